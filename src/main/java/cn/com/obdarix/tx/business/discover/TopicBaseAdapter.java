/*
 * Binds the fields every TopicBase item shares into a row: avatar, user name, date, comment and
 * like counts, like state and content; subclasses extend convert for views specific to their type.
 */
package cn.com.obdarix.tx.business.discover;

import android.widget.TextView;

import cn.com.obdarix.tx.R;
import cn.com.obdarix.tx.factory.discover.TopicBase;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenveren.common.view.recyclerview.BaseQuickAdapter;
import com.zenveren.common.view.recyclerview.BaseViewHolder;
import com.zenveren.utils.AvatarHelper;

import java.util.List;

public class TopicBaseAdapter<P extends TopicBase> extends BaseQuickAdapter<P> {

    AvatarHelper avatarHelper = new AvatarHelper();
    public TopicBaseAdapter(int layoutId, List<P> data) {
        super(layoutId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, P item) {

        SimpleDraweeView avatar = (SimpleDraweeView) helper.getView(R.id.imgPic);
        avatarHelper.initAvatar(avatar, item.getAvatar());

        helper.setText(R.id.textSpeakUserName, item.getUserName());
        helper.setText(R.id.textSpeakTime, item.getDate());

        // btn_operate is shown only when stickied equals 1.
        if (item.getStickied()==1) {
            helper.setVisible(R.id.btn_operate, true);
        } else {
            helper.setVisible(R.id.btn_operate, false);
        }

        // Counts are turned into strings because an int passed to TextView.setText is read as a
        // resource id.
        helper.setText(R.id.imgComment, String.valueOf(item.getCommentCount()));
        TextView imgSupport = (TextView) helper.getView(R.id.imgSupport);
        imgSupport.setText(String.valueOf(item.getLikeCount()));

        // Marks the support view selected only when like equals 1.
        imgSupport.setSelected(item.getLike() == 1);

        final TextView textSpeakContent = (TextView) helper.getView(R.id.textSpeakContent);
        textSpeakContent.setText(item.getContent());
    }

}

/*
 * Binds each Reply to a list row: the sender's avatar, name, date and content, with the operate
 * button hidden. Below them it adds a single nested line showing the target user's name and the
 * reminded content.
 */
package cn.com.obdarix.tx.business.discover;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.obdarix.tx.R;
import cn.com.obdarix.tx.factory.discover.Reply;
import cn.com.obdarix.tx.utils.ReplyCommonUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenveren.common.view.recyclerview.BaseQuickAdapter;
import com.zenveren.common.view.recyclerview.BaseViewHolder;
import com.zenveren.utils.AvatarHelper;

import java.util.List;

public class MyReplyAdapter extends BaseQuickAdapter<Reply> {
    AvatarHelper avatarHelper = new AvatarHelper();

    public MyReplyAdapter(List<Reply> data) {
        super(R.layout.open_reply1_list_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Reply item) {

        SimpleDraweeView avatar = helper.getView(R.id.imgPic);
        avatarHelper.initAvatar(avatar, item.getFromUserAvatar());
        helper.setText(R.id.textSpeakUserName, item.getFromUserName());
        helper.setText(R.id.textSpeakTime, item.getFromCommentDate());
        // This list only shows replies, so the per-row operate button is always hidden.
        helper.setVisible(R.id.btn_operate, false);
        helper.setText(R.id.textSpeakContent, item.getContent());

        TextView tv_reply;
        LinearLayout llReply = helper.getView(R.id.ll_reply);
        // Rows are recycled, so the reply view is inflated only once per row and its TextView is
        // kept in the view's tag. Later binds reuse child 0 instead of adding another child.
        if (llReply.getChildCount() == 0) {   //避免因为复用布局
            View ReplyView = View.inflate(mContext, R.layout.item_reply, null);
            tv_reply = (TextView) ReplyView.findViewById(R.id.tv_reply);
            ReplyView.setTag(tv_reply);
            llReply.addView(ReplyView);
        } else {
            tv_reply = (TextView) llReply.getChildAt(0).getTag();
        }
        // Adds a colon after the target user's name and passes it, with the remind content, to
        // ReplyCommonUtils, which fills tv_reply.
        ReplyCommonUtils.initEva(mContext, item.getToUserName() + ":", "0", null, null, item.getRemindContent(),
                null, tv_reply);
    }
}

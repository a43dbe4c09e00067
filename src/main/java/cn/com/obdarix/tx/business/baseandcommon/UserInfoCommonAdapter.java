/*
 * Binds each user-posted item into a list row: avatar, user name, an optional role label, date and
 * content, each found by a fixed view id in the row layout. Subclasses can clear isNeedRole to
 * skip the role label.
 */
package cn.com.obdarix.tx.business.baseandcommon;

import android.widget.TextView;

import cn.com.obdarix.tx.R;
import cn.com.obdarix.tx.factory.base.UserCommonInfo;
import cn.com.obdarix.tx.utils.CommityUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenveren.common.view.recyclerview.BaseQuickAdapter;
import com.zenveren.common.view.recyclerview.BaseViewHolder;
import com.zenveren.utils.AvatarHelper;

import java.util.List;

public class UserInfoCommonAdapter<P extends UserCommonInfo > extends BaseQuickAdapter<P> {

    AvatarHelper avatarHelper= new AvatarHelper();

    /**
     * When false, top_role_tv is never looked up or changed.
     */
    protected boolean isNeedRole=true;



    public UserInfoCommonAdapter(int layoutResId, List<P> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, P item) {
        // The cast requires imgPic to be a SimpleDraweeView in the layout; any other view type
        // throws ClassCastException.
        SimpleDraweeView view= (SimpleDraweeView) helper.getView(R.id.imgPic);
        avatarHelper.initAvatar(view,item.getAvatar());

        helper.setText(R.id.textSpeakUserName, item.getUserName());
        if(isNeedRole) {
            CommityUtils.setRole((TextView) helper.getView(R.id.top_role_tv), item.getRole());
        }
        helper.setText(R.id.textSpeakTime, item.getDate());
        helper.setText(R.id.textSpeakContent, item.getContent());

    }
}

/*
 * Binds each topic reply row. The base adapter fills the user fields, then this adapter sets the
 * reply text, lists up to two nested comments under it and wires a report action. The operate
 * button carries the row's item as its tag, and one shared listener reads it back and reports that
 * comment under the topic id given at construction.
 */
package cn.com.obdarix.tx.business.discover;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.obdarix.tx.R;
import cn.com.obdarix.tx.business.baseandcommon.UserInfoCommonAdapter;
import cn.com.obdarix.tx.factory.discover.Reply1;
import cn.com.obdarix.tx.helpers.CircleCommonHelper;
import cn.com.obdarix.tx.utils.ReplyCommonUtils;

import com.zenveren.common.view.recyclerview.BaseViewHolder;

import java.util.List;

public class Replay1ListAdapter extends UserInfoCommonAdapter<Reply1> {

    String topicId;

    public Replay1ListAdapter(List<Reply1> data, String topicId) {
        super(R.layout.open_reply1_list_item, data);
        this.topicId = topicId;
        // Clears the base adapter's isNeedRole flag for every row of this list.
        isNeedRole = false;
    }


    @Override
    protected void convert(BaseViewHolder helper, Reply1 item) {
        super.convert(helper, item);
        helper.setText(R.id.textSpeakContent, item.getContent());
        List<Reply1> comments = item.getComments();
        LinearLayout linearLayout = (LinearLayout) helper.getView(R.id.ll_reply);


        // The see-more link shows when there are two or more comments; with exactly 2, both
        // comment rows and the link appear. getComments must not return null.
        if (comments.size() > 1) {
            helper.setVisible(R.id.tv_see_more, true);
        } else {
            helper.setVisible(R.id.tv_see_more, false);
        }

        // Rows are recycled, so old comment views are cleared before new ones are added; without
        // this they would pile up across bindings.
        linearLayout.removeAllViews();
        // At most the first two comments are shown.
        for (int i = 0; i < comments.size() && i < 2; i++) {
            View view = View.inflate(mContext, R.layout.item_reply, null);
            TextView tv = (TextView) view.findViewById(R.id.tv_reply);
            linearLayout.addView(view);
            Reply1 replayItem = comments.get(i);

            ReplyCommonUtils.initEva(mContext, replayItem.userRealName, String.valueOf(replayItem.getUserId()), replayItem.replyUserRealName
                    , String.valueOf(replayItem.replyUserId), replayItem.getContent(), replayItem.time, tv);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }


        // One helper is created on the first bind and shared by every row.
        if (circleCommonHelper == null) {
            circleCommonHelper = new CircleCommonHelper();
        }

        View viewById = helper.getView(R.id.btn_operate);
        // The tag lets the single shared listener find which row's item was tapped.
        viewById.setTag(item);
        viewById.setOnClickListener(operateClick);
    }

    CircleCommonHelper circleCommonHelper;

    View.OnClickListener operateClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Reply1 comment = (Reply1) v.getTag();
            // The adapter context is cast to Activity, so the adapter must be built with an
            // activity context.
            circleCommonHelper.report((Activity) mContext, comment.getCommentId(), topicId);
        }
    };
}

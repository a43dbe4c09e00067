/*
 * Binds a discussion comment row with its content, a report button and up to two nested replies.
 * Each bind rebuilds the nested reply views from the bean's subComments. A "see more" view is
 * shown only when there is more than one nested reply. The report button carries its bean as a
 * view tag, so one shared listener serves every row and reports that comment under the topicId
 * given to the constructor.
 */
package cn.com.obdarix.tx.business.disscuss;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.obdarix.tx.R;
import cn.com.obdarix.tx.business.baseandcommon.UserInfoCommonAdapter;
import cn.com.obdarix.tx.factory.discover.DisscussTopicBean;
import cn.com.obdarix.tx.helpers.CircleCommonHelper;
import cn.com.obdarix.tx.utils.ReplyCommonUtils;

import com.zenveren.common.view.recyclerview.BaseViewHolder;

import java.util.List;

public class TopicReply1Adapter extends UserInfoCommonAdapter<DisscussTopicBean> {
    CircleCommonHelper circleCommonHelper; //  圈子评论

    /**
     * Topic the reported comments belong to; passed with each report.
     */
    String topicId;

    /**
     * 三级评论
     *
     * @param datas
     */
    public TopicReply1Adapter(List<DisscussTopicBean> datas, String topicId) {
        super(R.layout.open_reply1_list_item, datas);
        this.topicId = topicId;
        isNeedRole = false;
    }

    @Override
    protected void convert(final BaseViewHolder holder, DisscussTopicBean bean) {
        super.convert(holder, bean);
        // Created on first bind; operateClick depends on it, which works because a button can only
        // be clicked after some row has been bound.
        if (circleCommonHelper == null) {
            circleCommonHelper = new CircleCommonHelper();
        }
        View view = holder.getView(R.id.btn_operate);
        // The bean travels on the view tag so the shared operateClick knows which comment was
        // pressed.
        view.setTag(bean);
        view.setOnClickListener(operateClick);

        holder.setText(R.id.textSpeakContent, bean.getContent());

        List<DisscussTopicBean> listData = bean.getSubComments();
        LinearLayout ll_reply = holder.getView(R.id.ll_reply);
        // Recycled rows still hold the reply views of their previous bean, so those views are
        // removed before new ones are added.
        ll_reply.removeAllViews();
        if (listData == null || listData.isEmpty()) {
            holder.setVisible(R.id.tv_see_more, false);
        } else {

            // For example, five replies show two rows with "see more" visible, two replies show
            // both rows with it visible, and one reply shows one row with it hidden.
            holder.setVisible(R.id.tv_see_more, listData.size() > 1);

            for (int i = 0; i < listData.size(); i++) {
                // Stops after indices 0 and 1, so at most two replies are inflated per row.
                if (i > 1) {
                    break;
                }

                final DisscussTopicBean dto = listData.get(i);
                View childView = View.inflate(mContext, R.layout.item_reply, null);
                final TextView tv_reply = ((TextView) childView.findViewById(R.id.tv_reply));
                ll_reply.addView(childView);
                //回复显示
                ReplyCommonUtils.initEva(mContext, dto.realName, dto.getUserId(),
                        dto.replyRealName, String.valueOf(dto.replyUserId), dto.getContent(), dto.createTime, tv_reply);
                tv_reply.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
            }

        }

    }

    View.OnClickListener operateClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            DisscussTopicBean mDiscussGroup = (DisscussTopicBean) v
                    .getTag();
            // The cast assumes the adapter was created with an Activity as its context.
            circleCommonHelper.report((Activity) mContext, mDiscussGroup.getCommentId(), topicId);
        }

    };



}

/*
 * Shows one discussion comment as a list header and its replies as a paged list, and lets the user
 * send a reply to the comment or to one of its replies. The Activity builds the list and hands its
 * load-more container to the presenter as loadMoreDefault. The presenter sends the list and
 * add-comment requests and calls back updateList or addCommentSuccess. The replies live in
 * reply2s, which the adapter and the load-more helper share. After each list update, onBack puts
 * reply1, carrying those replies, into the result intent. initView must run before initData,
 * because initData needs the adapter and the presenter's loadMoreDefault.
 */
package cn.com.obdarix.tx.business.disscuss;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.obdarix.tx.R;
import cn.com.obdarix.tx.business.baseandcommon.BaseActivity;
import cn.com.obdarix.tx.factory.discover.DisscussTopicBean;
import cn.com.obdarix.tx.factory.discover.Reply1;
import cn.com.obdarix.tx.helpers.CircleCommonHelper;
import cn.com.obdarix.tx.utils.ReplyCommonUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenveren.adapter.OnionRecycleAdapter;
import com.zenveren.common.view.recyclerview.BaseQuickAdapter;
import com.zenveren.common.view.recyclerview.BaseViewHolder;
import com.zenveren.common.view.recyclerview.loadmore.LoadMoreContainer;
import com.zenveren.common.view.recyclerview.loadmore.LoadMoreHandler;
import com.zenveren.presenter.RequiresPresenter;
import com.zenveren.utils.InputNullException;
import com.zenveren.utils.KeyBoardUtils;
import com.zenveren.utils.OpenLoadMoreSpeak;
import com.zenveren.utils.StrUtils;
import com.zenveren.utils.TwoFrontPagerAble;

import java.util.ArrayList;

import rx.functions.Action1;
import rx.functions.Action2;

@RequiresPresenter(DisscussComment2Presenter.class)
@Deprecated
public class DisscussComment2Activity extends BaseActivity<DisscussComment2Presenter> {

    String title;
    /**
     * The comment whose replies are shown; initData passes this same object to the presenter as
     * broadSpeak, so the presenter's changes to it appear here too.
     */
    private DisscussTopicBean reply1;
    /**
     * Reply that the next send answers; null means the send answers reply1 itself.
     */
    private DisscussTopicBean currentReply2;
    /**
     * Rows shown by the adapter; the same list is passed to OpenLoadMoreSpeak and written back
     * into reply1 by onBack.
     */
    private ArrayList reply2s = new ArrayList();
    private CircleCommonHelper circleCommonHelper;
    private String stepId;
    OnionRecycleAdapter<DisscussTopicBean> adapter;
    View headview = null;
    RecyclerView rv_reply;
    private EditText et_input;
    private TextView btn_send;
    private LinearLayout tv_see_more_up = null;
    private long topicId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reply);
        // Extras: "params1" is the parent comment, "params2" the step id sent with new replies,
        // "intentstring" the title.
        reply1 = (DisscussTopicBean) getIntent().getSerializableExtra("params1");
        stepId = getIntent().getStringExtra("params2");
        title = getIntent().getStringExtra("intentstring");
        // Order matters: initView creates the adapter and sets the presenter's loadMoreDefault,
        // and initData then depends on both.
        initView();
        initData();
        initTitle(title);
        circleCommonHelper = new CircleCommonHelper();
    }

    /**
     * Stores the current reply list in reply1 and sets it as the OK result without finishing; it
     * runs after every list update, so the result holds the latest loaded replies.
     */
    private void onBack() {
        Intent intent = new Intent();
        reply1.setSubComments(reply2s);
        intent.putExtra("params1", reply1);
        setResult(RESULT_OK, intent);
    }

    private void initRecycleView() {

        // Header inflated without a parent; it shows reply1's author, content and time and holds
        // the tv_see_more_up view.
        headview = View.inflate(this, R.layout.item_userinfo_common, null);
        rv_reply = (RecyclerView) findViewById(R.id.rv_reply);
        tv_see_more_up = headview.findViewById(R.id.tv_see_more_up);
        rv_reply.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new OnionRecycleAdapter<>(R.layout.item_reply, reply2s);
        adapter.addHeaderView(headview);
        long orderId = getIntent().getLongExtra("orderId",0l);
        OpenLoadMoreSpeak loadMoreSpeak = new OpenLoadMoreSpeak(this, reply2s, tv_see_more_up,orderId);
        loadMoreSpeak.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                getListData();
            }
        });
        // The presenter reads pagerAble from this object on every getList, so it must be set
        // before the first load.
        getPresenter().loadMoreDefault = loadMoreSpeak;
        adapter.openLoadAnimation();
        adapter.setLoadMoreContainer(loadMoreSpeak);
        // Each row's text is built from the author, the replied-to user's name and id, the content
        // and the time.
        adapter.setCallBack(new Action2<BaseViewHolder, DisscussTopicBean>() {
            @Override
            public void call(BaseViewHolder viewHolder, DisscussTopicBean baseReply) {
                TextView tv_reply = (TextView) viewHolder.getView(R.id.tv_reply);
                ReplyCommonUtils.initEva(mContext, baseReply.realName, baseReply.getUserId(), baseReply.replyRealName, String.valueOf(baseReply.replyUserId), baseReply.getContent(), baseReply.createTime, tv_reply);
            }
        });
        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Tapping a row makes it the reply target and puts its author's name in the input
                // hint.
                currentReply2 = (DisscussTopicBean) reply2s.get(position);
                et_input.setHint("回复:" + currentReply2.realName);
                KeyBoardUtils.openKeybord(et_input, DisscussComment2Activity.this);
            }
        });
        adapter.setOnRecyclerViewItemLongClickListener(new BaseQuickAdapter.OnRecyclerViewItemLongClickListener() {
            @Override
            public boolean onItemLongClick(View view, int position) {
                Reply1 reply = (Reply1) reply2s.get(position);
                circleCommonHelper.report(DisscussComment2Activity.this, reply.getCommentId(), String.valueOf(topicId));
                return true;
            }
        });
        rv_reply.setAdapter(adapter);
        rv_reply.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The event is passed on so the list still scrolls, then consumed; any touch
                // closes the keyboard and resets the target back to reply1.
                v.onTouchEvent(event);
                KeyBoardUtils.closeKeybord(DisscussComment2Activity.this);
                currentReply2 = null;
                et_input.setHint("请输入评论内容");
                return true;
            }
        });
        loadMoreSpeak.onLoading();
    }

    private void setHeadViewData() {
        SimpleDraweeView avatar = headview.findViewById(R.id.imgPic);
        // Concatenating with "" turns a null avatar into the string "null" instead of passing null
        // to Uri.parse.
        avatar.setImageURI(Uri.parse("" + reply1.getAvatar()));
        setText(R.id.textSpeakUserName, reply1.getUserName());
        setText(R.id.textSpeakContent, reply1.getContent());
        setText(R.id.textSpeakTime, reply1.getDate());
        ImageView btn_operate = headview.findViewById(R.id.btn_operate);
        btn_operate.setOnClickListener(onClickListener);
    }

    private void initView() {
        // Without reply1 or its user name nothing is built, so adapter stays null and initData
        // stops after handing reply1 to the presenter.
        if (reply1 == null || reply1.getUserName() == null) return;

        initRecycleView();
        setHeadViewData();
        initPullRefresh();

        et_input = (EditText) findViewById(R.id.et_input);
        btn_send = (TextView) findViewById(R.id.btn_send);
        btn_send.setOnClickListener(onClickListener);

    }

    private void initPullRefresh() {
        initPtrFrameLayout(new Action1<String>() {
            @Override
            public void call(String s) {
                // Clearing the anchor makes the pull-to-refresh reload start paging over from the
                // beginning.
                getPresenter().loadMoreDefault.pagerAble.anchor = null;
                getListData();
            }
        });
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // One listener serves the header's operate button, the send button and the see-more-up
            // view.
            switch (view.getId()) {
                case R.id.btn_operate:
                    CircleCommonHelper circleCommonHelper = new CircleCommonHelper();
                    circleCommonHelper.report(DisscussComment2Activity.this, reply1.getCommentId(), String.valueOf(topicId));
                    break;
                case R.id.btn_send:
                    try {
                        // A blank input throws with the given message; a length check of < 501
                        // lets 500 characters pass and makes 501 throw, and the catch below shows
                        // that message as a toast.
                        String content = StrUtils.checkEditString(et_input, "请输入发帖内容");
                        StrUtils.checkString(content.length() < 501, "发帖不能超过500字");
                        // A reply to a tapped row uses that row's id as parent; otherwise reply1's
                        // id is the parent.
                        if (currentReply2 != null) {
                            getPresenter().addComment(stepId, reply1.getCommentGUID(), currentReply2.getCommentId(), content);
                        } else {
                            getPresenter().addComment(stepId, reply1.getCommentGUID(), reply1.getCommentId(), content);
                        }
                    } catch (InputNullException e) {
                        showToast(e.getMessage());
                    }
                    // The keyboard closes whether or not validation passed.
                    KeyBoardUtils.closeKeybord(DisscussComment2Activity.this);
                    break;
                case R.id.tv_see_more_up:
                    // Puts reply1's earlier sub-comments in front of the loaded rows, then scrolls
                    // by their count plus one to skip the header.
                    adapter.getData().addAll(0, reply1.getSubComments());
                    adapter.notifyItemChanged(reply1.subComments.size());
                    rv_reply.scrollToPosition(reply1.subComments.size() + 1);
                    break;
            }
        }
    };

    private void initData() {
        getPresenter().setBroadSpeak(reply1);
        if (adapter == null) return;

        // Before the first request, the list is seeded with the sub-comments reply1 already
        // carries, so they show while the fetch runs.
        reply2s.clear();
        if (reply1.subComments != null) {
            reply2s.addAll(reply1.subComments);
            adapter.notifyDataSetChanged();
        }

        getListData();
    }

    /**
     * Looks the view up inside the header, not in the activity layout.
     */
    private void setText(int resId, String text) {
        TextView textView = (TextView) headview.findViewById(resId);
        textView.setText(text);
    }

    public void updateList() {
        OpenLoadMoreSpeak loadMoreDefault = getPresenter().loadMoreDefault;
        // An UP load scrolls to the number of new rows plus one for the header; any other
        // direction counts as a refresh, so the pull-to-refresh indicator is closed.
        if (loadMoreDefault.pagerAble.direction == TwoFrontPagerAble.Direction.UP) {
            adapter.notifyDataSetChanged();
            rv_reply.smoothScrollToPosition(loadMoreDefault.updateSize + 1);
        } else {
            mPtrFrame.refreshComplete();
            adapter.notifyDataSetChanged();
        }
        // Keeps the result intent in step with the list just shown.
        onBack();
    }

    public void addCommentSuccess() {
        showToast("回复成功");
        mPtrFrame.autoRefresh();
        et_input.getText().clear();
        // Position 1 is the first reply, just below the header.
        rv_reply.smoothScrollToPosition(1);
        // The presenter's addCommentCallView also calls getList after this returns, with the
        // anchor cleared and the direction set to DOWN.
        getListData();
    }

    private void getListData() {
        getPresenter().getList();
    }

}

/*
 * Shows one top-level comment as a list header with its second-level replies below it, and lets
 * the user post a reply either to that comment or to one of its replies. The top comment arrives
 * as a serialized extra or, when that is missing, is fetched by id through ReplyPresenter, which
 * then calls initReply. Views are built only once a comment is known. The reply list reply2s is
 * shared by the adapter and the OpenLoadMoreSpeak pager, and the presenter's list callback hands
 * each page to that pager before calling updateList. currentReply2 carries the reply target from a
 * list-item tap to the send click.
 */
package cn.com.obdarix.tx.business.discover;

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
import com.zenveren.utils.DialogManager;
import com.zenveren.utils.InputNullException;
import com.zenveren.utils.KeyBoardUtils;
import com.zenveren.utils.OpenLoadMoreSpeak;
import com.zenveren.utils.StrUtils;
import com.zenveren.utils.TwoFrontPagerAble;

import java.util.ArrayList;

import rx.functions.Action1;
import rx.functions.Action2;

@RequiresPresenter(ReplyPresenter.class)
public class Reply2Activity extends BaseActivity<ReplyPresenter> {

    /**
     * The top-level comment shown in the header; its comment id is the parent id for every list
     * request and every send.
     */
    private Reply1 reply1;
    private long topicId;
    RecyclerView rv_reply;
    OnionRecycleAdapter<Reply1> adapter;
    View headview = null;
    private TextView btn_send;
    private EditText et_input;
    private CircleCommonHelper circleCommonHelper;

    /**
     * Raw list shared by reference with the adapter and the load-more pager, so changes to it
     * appear after a notify call; onBack also hands it back as reply1's comments.
     */
    private ArrayList reply2s = new ArrayList();
    private LinearLayout tv_see_more_up = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reply);
        reply1 = (Reply1) getIntent().getSerializableExtra("params1");
        // topicId is copied into the presenter as well, because its list request sends it as a
        // parameter; it is 0 when the extra is missing.
        topicId = getPresenter().topicId = getIntent().getLongExtra("params2", 0);
        // Without a passed comment, the one with id params3 is fetched, and ReplyPresenter's reply
        // callback then calls initReply to build the views; with one, the views are built right
        // away.
        if (reply1 == null) {
            getPresenter().getReply(getIntent().getLongExtra("params3", 0));
            DialogManager.showNetLoadingView(this);
        } else {
            initView();
            initData();
        }
        initTitle(getResources().getString(R.string.topic_comment));
        // The long-click listener reads this field only when a long click happens, so creating it
        // after initView is still in time.
        circleCommonHelper = new CircleCommonHelper();
    }

    /**
     * Returns reply1 together with the current second-level list as the OK result. updateList
     * calls this after every load, so the caller always gets the latest list.
     */
    private void onBack() {
        Intent intent = new Intent();
        reply1.setComments(reply2s);
        intent.putExtra("params1", reply1);
        setResult(RESULT_OK, intent);
    }

    /**
     * Called by ReplyPresenter once the comment requested by getReply arrives; it runs the same
     * setup that onCreate runs for a passed comment.
     */
    public void initReply(Reply1 reply1) {
        this.reply1 = reply1;
        initView();
        initData();
    }

    /**
     * Builds the header, adapter and pager. It must run before setHeadViewData, which reads
     * headview, and before any list request, which needs the presenter's loadMoreDefault that is
     * set here.
     */
    private void initRecycleView() {
        headview = View.inflate(this, R.layout.headview_reply2, null);
        rv_reply = findViewById(R.id.rv_reply);
        tv_see_more_up = headview.findViewById(R.id.tv_see_more_up);
        rv_reply.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new OnionRecycleAdapter<Reply1>(R.layout.item_reply, reply2s);
        adapter.addHeaderView(headview);//添加头部布局
        long orderId = getIntent().getLongExtra("orderId", 0);
        // The pager works on the same reply2s list and on the header's see-more view; orderId
        // comes from the launching intent and is 0 if absent.
        final OpenLoadMoreSpeak loadmore = new OpenLoadMoreSpeak(this, reply2s, tv_see_more_up, orderId);
        loadmore.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                getListData();
            }
        });
        // The presenter's list callbacks report pages and errors through this same object.
        getPresenter().loadMoreDefault = loadmore;
        adapter.openLoadAnimation();//开启加载动画
        adapter.setLoadMoreContainer(loadmore);
        adapter.setCallBack(new Action2<BaseViewHolder, Reply1>() {

            @Override
            public void call(BaseViewHolder baseViewHolder, Reply1 reply2) {
                TextView textView = (TextView) baseViewHolder.getView(R.id.tv_reply);
                ReplyCommonUtils.initEva(Reply2Activity.this, reply2.userRealName, String.valueOf(reply2.userId),
                        reply2.replyUserRealName, String.valueOf(reply2.replyUserId), reply2.getContent(), reply2.time, textView);
            }
        });
        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Remembering the tapped reply makes the next send target its author and comment
                // id; the hint shows whom the reply goes to.
                currentReply2 = (Reply1) reply2s.get(position);
                et_input.setHint("回复:" + currentReply2.userRealName);
                KeyBoardUtils.openKeybord(et_input, Reply2Activity.this);
            }
        });
        adapter.setOnRecyclerViewItemLongClickListener(new BaseQuickAdapter.OnRecyclerViewItemLongClickListener() {
            @Override
            public boolean onItemLongClick(View view, int position) {
                Reply1 reply1 = (Reply1) reply2s.get(position);
                circleCommonHelper.report(Reply2Activity.this, reply1.getCommentId(), String.valueOf(topicId));
                return true;
            }
        });
        rv_reply.setAdapter(adapter);
        rv_reply.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {

                // The list still scrolls because the event reaches the view itself first, and
                // returning true then consumes it. Any touch also clears the reply target, so a
                // later send goes to the top comment.
                view.onTouchEvent(event);    //让专用view先处理
                KeyBoardUtils.closeKeybord(Reply2Activity.this);
                currentReply2 = null;
                et_input.setHint("请输入评论内容");
                return true;
            }
        });
        loadmore.onLoading();
    }

    /**
     * @Description: 设置headview数据
     */
    private void setHeadViewData() {
        SimpleDraweeView user = headview.findViewById(R.id.imgPic);
        // Concatenating with an empty string turns a null avatar into the text "null" instead of
        // passing null to Uri.parse.
        user.setImageURI(Uri.parse("" + reply1.getAvatar()));
        setText(R.id.textSpeakUserName, reply1.getUserName());
        setText(R.id.textSpeakContent, reply1.getContent());
        setText(R.id.textSpeakTime, reply1.getDate());
        ImageView btn_operate = headview.findViewById(R.id.btn_operate);
        btn_operate.setOnClickListener(onClickListener);
    }

    /**
     * Shared click handler for send, the header's operate button and see-more, chosen by view id.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String s;
            switch (v.getId()) {
                case R.id.btn_send:
                    try {
                        // Both checks throw InputNullException with their message, so an empty box
                        // or more than 500 characters ends in the toast and sends no request; 500
                        // characters pass and 501 fail.
                        s = StrUtils.checkEditString(et_input, "请输入发帖内容");
                        StrUtils.checkString(s.length() < 501, "发帖不能超过500字");
                        // With a selected reply, its author id and comment id are sent along;
                        // otherwise both are null and only the top comment's id identifies the
                        // target.
                        if (currentReply2 != null) {
                            getPresenter().addCommentRequest(topicId, s, reply1.getCommentId(), currentReply2.getUserId(), String.valueOf(currentReply2.getCommentId()));
                        } else
                            getPresenter().addCommentRequest(topicId, s, reply1.getCommentId(), null, null);
                    } catch (InputNullException e) {
                        showToast(e.getMessage());
                    }
                    // The keyboard closes whether the request was sent or the input was rejected.
                    KeyBoardUtils.closeKeybord(Reply2Activity.this);
                    break;
                case R.id.btn_operate:
                    CircleCommonHelper circleCommonHelper = new CircleCommonHelper();
                    circleCommonHelper.report(Reply2Activity.this, reply1.getCommentId(), String.valueOf(topicId));
                    break;
                case R.id.tv_see_more_up:
                    // Prepends the comments reply1 carried. Example: 3 of them take data positions
                    // 0 to 2, and scrolling to 4 counts the header row at 0, so it lands on the
                    // first row that was shown before.
                    adapter.getData().addAll(0, reply1.comments);
                    adapter.notifyItemChanged(reply1.comments.size());
                    rv_reply.scrollToPosition(reply1.comments.size()+1);
                    break;
                default:
                    break;
            }
        }
    };
    private Reply1 currentReply2;

    private void initView() {
        // Without a comment or its user name nothing is built; adapter stays null, so initData
        // then returns early.
        if (reply1 == null || reply1.getUserName() == null){
            return;
        }
        initRecycleView();
        setHeadViewData();
        initPullRefresh();
        // The listeners use et_input only when they fire, so finding it after initRecycleView is
        // soon enough.
        et_input = (EditText) findViewById(R.id.et_input);
        btn_send = findViewById(R.id.btn_send);
        btn_send.setOnClickListener(onClickListener);
    }

    private void initPullRefresh() {
        // 下拉刷新
        initPtrFrameLayout(new Action1<String>() {
            @Override
            public void call(String s) {
                // Dropping the anchor keeps the pull-down request from paging on from the last
                // anchor.
                getPresenter().loadMoreDefault.pagerAble.anchor = null;
                getListData();
            }
        });
    }

    private void initData() {
        // Shows the comments carried by reply1 at once, before the server list arrives.
        // Nothing is loaded when initView built no views.
        if (adapter == null)
            return;
        reply2s.clear();
        if (reply1.comments != null)
            reply2s.addAll(reply1.comments);
        adapter.notifyDataSetChanged();
        getListData();
    }

    /**
     * 设置textView的值
     */
    private void setText(int id, String text) {
        // The lookup runs in headview, so only ids inside the header layout work here.
        TextView viewById = headview.findViewById(id);
        viewById.setText(text);
    }

    public void updateList() {
        OpenLoadMoreSpeak loadMoreDefault = getPresenter().loadMoreDefault;
        // After an upward page the list scrolls to updateSize plus one for the header row; with
        // updateSize 10 the target is adapter position 11. Other directions end the
        // pull-to-refresh instead.
        if (loadMoreDefault.pagerAble.direction == TwoFrontPagerAble.Direction.UP) {
            adapter.notifyDataSetChanged();
            rv_reply.smoothScrollToPosition(loadMoreDefault.updateSize + 1);
        } else {
            mPtrFrame.refreshComplete();
            adapter.notifyDataSetChanged();
        }
        onBack();
    }

    /**
     * Called by ReplyPresenter after a send succeeds, with its pager already reset to no anchor
     * and direction DOWN; position 1 is the first row under the header.
     */
    public void addCommentSuccess() {
        showToast("回复成功");
        mPtrFrame.autoRefresh();
        et_input.getText().clear();
        rv_reply.smoothScrollToPosition(1);
        getListData();
    }

    /**
     * @Description: 获得列表
     */
    private void getListData() {
        // The top comment's id is the parent id; the presenter adds topicId and starts the list
        // request.
        getPresenter().getSpeakList(reply1.getCommentId());
    }
}

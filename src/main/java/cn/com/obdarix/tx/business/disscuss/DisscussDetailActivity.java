/*
 * Shows one discussion comment in a header (avatar, name, time, content, like and reply counts)
 * above a paged list of its replies, and lets the user like it, report it and post a reply.
 * onCreate either takes the comment passed in the intent and builds the screen at once, or asks
 * the presenter to fetch it by id and waits for initBroadSpeak to build it. The presenter keeps
 * the paging state in the loadMoreDefault that initList hands it, and calls updateList and
 * addCommentSuccess when its requests finish. broadSpeak must be set before initView runs, because
 * the header, the list adapter and every action read it.
 */
package cn.com.obdarix.tx.business.disscuss;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.obdarix.tx.R;
import cn.com.obdarix.tx.business.baseandcommon.BaseActivity;
import cn.com.obdarix.tx.factory.discover.DisscussTopicBean;
import cn.com.obdarix.tx.helpers.CircleCommonHelper;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenveren.common.view.EmptyView;
import com.zenveren.common.view.recyclerview.BaseQuickAdapter;
import com.zenveren.common.view.recyclerview.DividerItemDecoration;
import com.zenveren.common.view.recyclerview.loadmore.LoadMoreContainer;
import com.zenveren.common.view.recyclerview.loadmore.LoadMoreHandler;
import com.zenveren.presenter.RequiresPresenter;
import com.zenveren.utils.AvatarHelper;
import com.zenveren.utils.DialogManager;
import com.zenveren.utils.InputNullException;
import com.zenveren.utils.KeyBoardUtils;
import com.zenveren.utils.MaxLengthFilter;
import com.zenveren.utils.OpenLoadMoreDefault;
import com.zenveren.utils.StrUtils;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * 评论列表
 */
@RequiresPresenter(DisscussDetailPresenter.class)
public class DisscussDetailActivity extends BaseActivity<DisscussDetailPresenter> {

    /**
     * Stays null until initList runs; initView checks it so that the list is built only once.
     */
    RecyclerView rv_reply;
    View headView=null;
    private TopicReply1Adapter adapter;
    /**
     * The adapter and the load-more helper share this list, so rows that the load-more helper puts
     * into it are the rows the adapter shows.
     */
    private List reply1s= new ArrayList();
    /**
     * The comment in the header; the report, like and reply actions and the presenter's reply
     * requests all use it.
     */
    private DisscussTopicBean broadSpeak;
    private CircleCommonHelper circleCommonHelper;
    private TextView tv_see_more_up;
    /**
     * The reply whose edited copy onActivityResult puts back into the list; the old row is found
     * by equality through indexOf.
     */
    private DisscussTopicBean currentReply;
    /**
     * Sent with every reply that is posted from this screen.
     */
    private String stepId;
    private TextView tv_imgComment,tv_imgSupport;//回复数,点赞数
    private EditText et_input;//输入框
    private TextView btn_send;//回复按钮
    String title;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speakdetail);
        // The intent can carry the full comment in "params1", a step id in "params2" and the
        // screen title in "intentstring".
        broadSpeak= (DisscussTopicBean) getIntent().getSerializableExtra("params1");
        stepId=getIntent().getStringExtra("params2");
        title=getIntent().getStringExtra("intentstring");
        //如果外部传入了实例数据，这里只需要刷新列表，否则重新从网络获取
        if(broadSpeak!=null){
            // The presenter keeps its own reference because getList and the reply callback read
            // the comment's GUID, id and reply count.
            getPresenter().setBroadSpeak(broadSpeak);
            initView();
            getListData();
        }else {
            // With no comment passed in, its id is read from "params3", with -1 as the default;
            // the loading dialog stays up until initBroadSpeak dismisses it.
            getPresenter().getBroadSpeak(getIntent().getLongExtra("params3",-1));
            DialogManager.showNetLoadingView(this);
        }
    }

    /**
     * 初始化列表
     */
    private void initList(){
        //列表
        rv_reply = (RecyclerView) findViewById(R.id.rv_reply);
        rv_reply.setLayoutManager(new LinearLayoutManager(this));
        //加分割线
        rv_reply.addItemDecoration(new DividerItemDecoration(this, 1));
        // The header is inflated without a parent and becomes adapter position 0, so replies start
        // at position 1.
        headView= View.inflate(this,R.layout.open_speak_detail_headview,null);
        headView.findViewById(R.id.imgReport).setOnClickListener(onClickListener);//举报
        tv_see_more_up = (TextView) headView.findViewById(R.id.tv_see_more_up);
        tv_see_more_up.setVisibility(View.GONE);
        getIntent().getLongExtra("orderId",0);
        // The adapter receives the comment id as a string, together with the shared reply list.
        adapter =new TopicReply1Adapter(reply1s,String.valueOf(broadSpeak.getCommentId()));
        EmptyView emptyView=new EmptyView(this);
        emptyView.setEmptyText(getResources().getString(R.string.speak_list_empty_tips));
        emptyView.setIcon(getResources().getDrawable(R.mipmap.none_nor2));
        // Wraps the same reply1s list and shows emptyView when no replies are loaded.
        OpenLoadMoreDefault loadMoreDefault = new OpenLoadMoreDefault<>(this, reply1s, emptyView);
        loadMoreDefault.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                getListData();
            }
        });
        // The presenter takes the pagination from this helper (pagerAble) and resets and finishes
        // it in its updateList.
        getPresenter ().loadMoreDefault=loadMoreDefault;
        adapter.setLoadMoreContainer(loadMoreDefault);
        adapter.openLoadAnimation();
        adapter.addHeaderView(headView);
        rv_reply.setAdapter(adapter);
        ((ImageView) headView.findViewById(R.id.btn_operate)).setVisibility(View.GONE);
        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
            }
        });
        // The event is passed to the list so that it still scrolls, then the keyboard is closed;
        // returning true stops any further handling of the touch.
        rv_reply.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.onTouchEvent(event);
                KeyBoardUtils.closeKeybord(DisscussDetailActivity.this);
                return true;
            }
        });
    }

    private void getListData() {
        getPresenter ().getList();
    }

    /**
     * One listener handles the report button, the like and reply counters in the header and the
     * send button.
     */
    View.OnClickListener onClickListener=new View.OnClickListener() {
        @Override public void onClick(View view) {
            switch (view.getId()){
                case R.id.imgReport://举报
                    circleCommonHelper=new CircleCommonHelper();
                    circleCommonHelper.report(DisscussDetailActivity.this,null,broadSpeak.getTopicBaseId());
                    break;
                case R.id.imgSupport://赞
                    // The tapped counter view goes to the presenter with the comment, so the like
                    // can be shown on that view.
                    getPresenter ().viewLike(broadSpeak, (TextView) view);
                    break;
                case R.id.imgComment://回复
                    // et_input is assigned in initView, which runs before any header counter gets
                    // this listener.
                    KeyBoardUtils.openKeybord(et_input,DisscussDetailActivity.this);
                    break;
                case R.id.btn_send://回复
                    try {
                        //防止同时点击多次,一秒后恢复可点
                        btn_send.setClickable(false);
                        // Re-enables the send button one second after the tap, so taps in that
                        // second are ignored.
                        btn_send.postDelayed(new Runnable() {
                            @Override public void run() {
                                btn_send.setClickable(true);
                            }
                        }, 1000);

                        // Each check reports bad input by throwing InputNullException with the
                        // given message; the catch shows that message as a toast and nothing is
                        // posted.
                        String input=StrUtils.checkEditString(et_input,
                            getResources().getString(R.string.comment_edit_text_non_tips));
                        // 150 characters is the same limit the MaxLengthFilter in initView puts on
                        // the field.
                        StrUtils.checkString(input.length() <= 150,
                            getResources().getString(R.string.comment_edit_text_tips));
                        //网络发布
                        getPresenter ().addComment(stepId,broadSpeak.getCommentGUID(),broadSpeak.commentId, input);
                    } catch (InputNullException e) {
                        showToast(e.getMessage());
                    }
                    // Runs whether or not the reply was posted.
                    KeyBoardUtils.closeKeybord(DisscussDetailActivity.this);
                    break;
                default:
                    break;
            }

        }
    };

    private void setHeadViewData(){
        SimpleDraweeView imgPic=(SimpleDraweeView) headView.findViewById(R.id.imgPic);
        new AvatarHelper().initAvatar(imgPic,broadSpeak.getAvatar());
        ((TextView) headView.findViewById(R.id.textSpeakUserName)).setText(broadSpeak.getUserName());//姓名
        ((TextView) headView.findViewById(R.id.textSpeakTime)).setText(broadSpeak.getDate());
        ((TextView) headView.findViewById(R.id.textSpeakContent)).setText(broadSpeak.getContent());//内容
        tv_imgComment=(TextView) headView.findViewById(R.id.imgComment);
        tv_imgSupport=(TextView) headView.findViewById(R.id.imgSupport);
        // The counts are numbers, so they are joined to an empty string to set them as text.
        tv_imgSupport.setText(""+broadSpeak.getLikeCount());//点赞数
        tv_imgComment.setText(""+broadSpeak.getCommentCount());//评论数
        // A praiseFlag of 1 shows the like counter in its selected state.
        tv_imgSupport.setSelected(broadSpeak.praiseFlag==1);//是否已经点赞
        tv_imgSupport.setOnClickListener(onClickListener);
        tv_imgComment.setOnClickListener(onClickListener);
    }

    private void initView(){
        // The title is set even when there is no comment yet.
        initTitle(title);
        if (broadSpeak==null) return;
        // initView runs again after a fetch, so this guard keeps the list and header from being
        // built twice.
        if(rv_reply==null){
            initList();
        }
        setHeadViewData();
        initPullRefresh();
        et_input=((EditText)findViewById(R.id.et_input));
        btn_send=((TextView)findViewById(R.id.btn_send));
        btn_send.setOnClickListener(onClickListener);
        // Caps the input at 150 characters and passes the same tip text that the send check shows.
        et_input.setFilters(new InputFilter[]{new MaxLengthFilter(150, mContext,
            getResources().getString(R.string.comment_edit_text_tips))});
    }

    private void initPullRefresh() {
        initPtrFrameLayout(new Action1<String>() {
            @Override
            public void call(String s) {
                // A pull-to-refresh first resets the helper's paging with refresh(), so the
                // following request loads from the start.
                getPresenter ().loadMoreDefault.refresh();
                getListData();
            }
        });
    }

    public void updateList() {
        // Called by the presenter after a page is stored; it ends the refresh animation and
        // redraws the rows.
        mPtrFrame.refreshComplete();
        adapter.notifyDataSetChanged();
    }

    public void addCommentSuccess() {
        showToast("回复成功 ");
        // autoRefresh starts the pull-refresh callback, which resets paging and reloads the
        // replies.
        mPtrFrame.autoRefresh();
        et_input.getText().clear();
        // replyNumber has just been raised by one in the presenter, so the counter shows the new
        // total.
        tv_imgComment.setText(String.valueOf(broadSpeak.replyNumber));
        // Position 1 is the first reply, because position 0 is the header.
        rv_reply.smoothScrollToPosition(1);//滚动到第一条回复
    }


    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK && currentReply != null && data != null){
            DisscussTopicBean topicReply1 = (DisscussTopicBean) data.getSerializableExtra("params1");
            // The edited reply takes the old row's place at the same index.
            int i = reply1s.indexOf(currentReply);
            reply1s.remove(i);
            reply1s.add(i, topicReply1);
            adapter.notifyDataSetChanged();
        }
    }
    public void initBroadSpeak(DisscussTopicBean broadSpeak) {
        // Called from the presenter's fetch callback; it builds the views with the fetched
        // comment, closes the loading dialog and loads the first page of replies.
        this.broadSpeak=broadSpeak;
        initView();
        DialogManager.dismissNetLoadingView();
        getListData();
    }

}

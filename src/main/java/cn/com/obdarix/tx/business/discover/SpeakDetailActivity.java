/*
 * Screen that shows one topic with its replies below it. The topic either comes serialized in the
 * intent extra "params1" or is fetched through the presenter using the id in "params2". The
 * fetched path returns through initBroadSpeak. Both paths then build the views and request the
 * first reply page. initList hands the presenter an OpenLoadMoreSpeak built over the same reply1s
 * list the adapter displays, so presenter callbacks fill the visible list. Pull-to-refresh,
 * load-more and a newly posted comment all request pages through getListData. A reply edited in
 * Reply2Activity is swapped back into its original position.
 */
package cn.com.obdarix.tx.business.discover;

import android.app.Activity;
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
import cn.com.obdarix.tx.factory.discover.BroadSpeak;
import cn.com.obdarix.tx.factory.discover.Reply1;
import cn.com.obdarix.tx.helpers.CircleCommonHelper;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenveren.common.view.ninegrid.ImageInfo;
import com.zenveren.common.view.ninegrid.NineGridView;
import com.zenveren.common.view.ninegrid.preview.NineGridViewClickAdapter;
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
import com.zenveren.utils.OpenLoadMoreSpeak;
import com.zenveren.utils.StrUtils;
import com.zenveren.utils.TwoFrontPagerAble;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

@RequiresPresenter(SpeakDetailPresenter.class)
public class SpeakDetailActivity extends BaseActivity<SpeakDetailPresenter> {


    RecyclerView rv_reply;
    private CircleCommonHelper circleCommonHelper;
    private TextView tv_see_more_up;
    boolean isCollect = false;
    private BroadSpeak broadSpeak;
    private View headView = null;
    private TextView tv_imgComment;
    private TextView tv_imgSupport;
    /**
     * One list is shared by the adapter and the load-more helper, which is how loaded pages reach
     * the screen.
     */
    private List reply1s = new ArrayList<>();
    private Replay1ListAdapter adapter;
    /**
     * Remembers the reply that was tapped so onActivityResult can find it and replace it.
     */
    private Reply1 currentReply;
    private EditText et_input;
    private TextView btn_send;



    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        setContentView(R.layout.activity_speakdetail);
        broadSpeak = (BroadSpeak) getIntent().getSerializableExtra("params1");
        if (broadSpeak != null) {
            getPresenter().setBroadSpeak(broadSpeak);
            initView();
            getListData();
        } else {
            // When the extra is missing the id falls back to -1. The loading dialog opened here is
            // closed in initBroadSpeak once the presenter delivers the topic.
            getPresenter().getBroadSpeak(getIntent().getLongExtra("params2", -1));
            DialogManager.showNetLoadingView(this);
        }
    }

    public void initBroadSpeak(BroadSpeak broadSpeak) {
        this.broadSpeak = broadSpeak;
        initView();
        DialogManager.dismissNetLoadingView();
        getListData();
    }

    private void initList() {
        rv_reply = (RecyclerView) findViewById(R.id.rv_reply);
        rv_reply.setLayoutManager(new LinearLayoutManager(this));
        rv_reply.addItemDecoration(new DividerItemDecoration(this, 1));
        headView = View.inflate(this, R.layout.open_speak_detail_headview, null);
        headView.findViewById(R.id.imgReport).setOnClickListener(onClickListener);
        tv_see_more_up = (TextView) headView.findViewById(R.id.tv_see_more_up);
        // orderId defaults to 0 when the extra is absent.
        long orderId = getIntent().getLongExtra("orderId", 0);
        adapter = new Replay1ListAdapter(reply1s,String.valueOf(broadSpeak.getTopicId()));
        OpenLoadMoreSpeak loadMoreSpeak = new OpenLoadMoreSpeak(this, reply1s, tv_see_more_up, orderId);
        loadMoreSpeak.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                getListData();
            }
        });
        // This must be assigned before getListData runs, because the presenter's getSpeakList
        // dereferences loadMoreDefault.
        getPresenter().loadMoreDefault = loadMoreSpeak;
        adapter.setLoadMoreContainer(loadMoreSpeak);
        adapter.openLoadAnimation();
        adapter.addHeaderView(headView);
        rv_reply.setAdapter(adapter);
        ((ImageView) headView.findViewById(R.id.btn_operate)).setVisibility(View.GONE);
        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                Intent intent = new Intent(SpeakDetailActivity.this,Reply2Activity.class);
                currentReply  = (Reply1)reply1s.get(i);
                intent.putExtra("params1",currentReply);
                intent.putExtra("params3",currentReply.commentId);
                intent.putExtra("params2",broadSpeak.getTopicId());
                // Request code 667 is not checked in onActivityResult, which reacts to any
                // RESULT_OK while currentReply is set.
                startActivityForResult(intent,667);
            }
        });
        rv_reply.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The event is passed on to the list so it still scrolls, then the keyboard is
                // closed. Returning true marks the event as consumed.
                v.onTouchEvent(event);
                KeyBoardUtils.closeKeybord(SpeakDetailActivity.this);
                return true;
            }
        });
        loadMoreSpeak.onLoading();
    }

    private void getListData() {
        getPresenter().getSpeakList();
    }

    private void setHeadViewData() {
        SimpleDraweeView imgPic = (SimpleDraweeView) headView.findViewById(R.id.imgPic);
        new AvatarHelper().initAvatar(imgPic, broadSpeak.getAvatar());
        ((TextView) headView.findViewById(R.id.textSpeakUserName)).setText(broadSpeak.getUserName());
        ((TextView) headView.findViewById(R.id.textSpeakTime)).setText(broadSpeak.getDate());
        ((TextView) headView.findViewById(R.id.textSpeakContent)).setText(broadSpeak.getContent());
        List<ImageInfo> pictures = broadSpeak.getPictures();
        NineGridView gv_pic = (NineGridView) headView.findViewById(R.id.gv_pic);
        // With no pictures the grid is made INVISIBLE, so it keeps its layout space rather than
        // collapsing as GONE would.
        if (pictures == null || pictures.isEmpty()) gv_pic.setVisibility(View.INVISIBLE);
        else {
            gv_pic.setVisibility(View.VISIBLE);
            gv_pic.setAdapter(new NineGridViewClickAdapter(this, pictures));
        }
        tv_imgComment = (TextView) headView.findViewById(R.id.imgComment);
        tv_imgSupport = (TextView)headView.findViewById(R.id.imgSupport);
        tv_imgSupport.setText("" + broadSpeak.getLikeCount());
        tv_imgComment.setText("" + broadSpeak.getCommentCount());
        // The like button shows as selected only when like equals 1.
        tv_imgSupport.setSelected(broadSpeak.like ==1);
        tv_imgSupport.setOnClickListener(onClickListener);
        tv_imgComment.setOnClickListener(onClickListener);
    }

    private void initView() {
        initTitle(getResources().getString(R.string.topic_title));
        // Everything below needs the topic, so without it only the title is set.
        if (broadSpeak==null) return;
        // rv_reply is assigned inside initList, so the header, adapter and load-more setup are
        // created only once even if initView runs again.
        if (rv_reply == null) initList();
        setHeadViewData();
        initPullRefresh();
        et_input = (EditText) findViewById(R.id.et_input);
        btn_send = (TextView) findViewById(R.id.btn_send);
        btn_send.setOnClickListener(onClickListener);
        // The filter limits input to 500 characters and shows the given message when that is
        // exceeded.
        et_input.setFilters(new InputFilter[]{new MaxLengthFilter(500, mContext, "评论最多500字")});
    }

    //初始化下拉刷新
    private void initPullRefresh() {
        initPtrFrameLayout(new Action1<String>() {
            @Override
            public void call(String s) {
                // A refresh resets paging to direction DOWN with no anchor, so the first page is
                // loaded again.
                getPresenter().loadMoreDefault.pagerAble.direction = TwoFrontPagerAble.Direction.DOWN;
                getPresenter().loadMoreDefault.pagerAble.anchor = null;
                getListData();
            }
        });
    }


    /**
     * Called by the presenter after each page load and also after a failed load.
     */
    public void updateList() {
        OpenLoadMoreSpeak loadMoreSpeak = getPresenter().loadMoreDefault;
        if (loadMoreSpeak.pagerAble.direction==TwoFrontPagerAble.Direction.UP) {
            adapter.notifyDataSetChanged();
            // In the UP direction the list scrolls to updateSize + 1. The extra 1 skips the header
            // view at adapter position 0.
            rv_reply.smoothScrollToPosition(loadMoreSpeak.updateSize + 1);
        } else {
            // In every other case the pull-to-refresh indicator is stopped, which is why the
            // presenter also calls this on error.
            mPtrFrame.refreshComplete();
            adapter.notifyDataSetChanged();
        }
    }
    public void addCommentSuccess() {
        showToast("回复成功 ");
        mPtrFrame.autoRefresh();
        et_input.getText().clear();
        // The presenter increments commentCount before calling this method, so the count shown
        // here already includes the new comment.
        tv_imgComment.setText(String.valueOf(broadSpeak.commentCount));
        // Position 1 is the first reply, directly below the header.
        rv_reply.smoothScrollToPosition(1);
    }


    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.imgSupport:
                    getPresenter().viewLike(broadSpeak, (TextView) v);
                    break;
                case R.id.btn_send:
                    try {
                        // Failures caught as InputNullException are shown as a toast, and nothing
                        // is sent. The keyboard is closed in either case.
                        String input = StrUtils.checkEditString(et_input, getResources().getString(R.string.comment_edit_text_non_tips));
                        StrUtils.checkString(input.length()<=500,"评论最多500字");
                        getPresenter().addCommentRequest(broadSpeak.getTopicId(), input,null,null,null);
                    } catch (InputNullException e) {
                        showToast(e.getMessage());
                    }
                    KeyBoardUtils.closeKeybord(SpeakDetailActivity.this);
                    break;
                case R.id.imgComment:
                    KeyBoardUtils.openKeybord(et_input, SpeakDetailActivity.this);
                    break;

                case R.id.imgReport:
                    circleCommonHelper = new CircleCommonHelper();
                    circleCommonHelper.report(SpeakDetailActivity.this, null, broadSpeak.getTopicId() + "");
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The reply returned in "params1" is put back at the same index as the tapped one, so the
        // list order is kept.
        if (resultCode == Activity.RESULT_OK&&currentReply!=null){
            if(data==null) return;
            Reply1 reply1 = (Reply1) data.getSerializableExtra("params1");
            int i = reply1s.indexOf(currentReply);
            reply1s.remove(i);
            reply1s.add(i,reply1);
            adapter.notifyDataSetChanged();
        }
    }
}

/*
 * Shows one feedback question as a chat thread: the question fills a header view and its replies
 * fill a RecyclerView below it. onCreate reads the question id and type id from the launching
 * intent, builds the adapter over a shared list, and gives the presenter an OpenLoadMoreDefault
 * that wraps that same list before asking it for the detail and the replies. updateList and
 * loadDetailSucess are public entry points that redraw from that data, and nothing in this
 * activity calls them itself. Pull-to-refresh, load-more and a successful return from
 * IwantToFeedBackActivity each ask the presenter for the list again, and the first and last also
 * reset the load-more state first.
 */
package cn.com.obdarix.tx.business.feedback;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.obdarix.tx.R;
import cn.com.obdarix.tx.business.baseandcommon.BaseActivity;
import cn.com.obdarix.tx.business.baseandcommon.TApplication;
import cn.com.obdarix.tx.factory.user.FeedBackComment;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenveren.adapter.OnionRecycleAdapter;
import com.zenveren.common.view.ninegrid.NineGridView;
import com.zenveren.common.view.ninegrid.preview.NineGridViewClickAdapter;
import com.zenveren.common.view.recyclerview.BaseViewHolder;
import com.zenveren.common.view.recyclerview.DividerItemDecoration;
import com.zenveren.common.view.recyclerview.loadmore.LoadMoreContainer;
import com.zenveren.common.view.recyclerview.loadmore.LoadMoreHandler;
import com.zenveren.presenter.RequiresPresenter;
import com.zenveren.utils.AvatarHelper;
import com.zenveren.utils.DialogManager;
import com.zenveren.utils.OpenLoadMoreDefault;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

@RequiresPresenter(FeedBackDetailPresenter.class)
public class FeedBackDetailActivity extends BaseActivity<FeedBackDetailPresenter> {

    @BindView(R.id.allmember_list)
    RecyclerView allmemberList;
    @BindView(R.id.start_feedback)
    TextView start_feedback;

    /**
     * Shared by the adapter and the load-more helper through the same reference, so its contents
     * have to be changed in place; assigning a new list to this field would leave both of them
     * showing the old one.
     */
    List<FeedBackComment> feedbackListEntities = new ArrayList<>();
    private OnionRecycleAdapter<FeedBackComment> mAdapter;
    private String questionId;
    private String questionTypeId;
    /**
     * Numeric id of the signed-in user, compared with each reply's author id to choose which
     * bubble layout a row shows.
     */
    private long currentUserId;
    private AvatarHelper avatarHelper;
    /**
     * Inflated once in onCreate and reused by loadDetailSucess, which fills it in; it is null
     * until onCreate runs.
     */
    View headview = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back_detail);
        initTitle("反馈");
        ButterKnife.bind(this);
        // Both extras are read as strings; FeedBackListActivity builds them with + "", so
        // getStringExtra finds them. A missing extra leaves the field null, and it is passed on to
        // the presenter as is.
        questionId = getIntent().getStringExtra("params1");
        questionTypeId = getIntent().getStringExtra("params2");

        // Long.parseLong throws NumberFormatException on a null or non-numeric id, so this screen
        // needs a signed-in user whose id is numeric.
        currentUserId = Long.parseLong(TApplication.getInstance().userBean.getUserId());
        avatarHelper = new AvatarHelper();

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        allmemberList.addItemDecoration(new DividerItemDecoration(
                this, DividerItemDecoration.VERTICAL));
        allmemberList.setLayoutManager(layoutManager);
        // Inflated with no parent and added below as the adapter's header, so the question sits
        // above every reply.
        headview = View.inflate(this, R.layout.feedchat_send, null);

        mAdapter = new OnionRecycleAdapter<FeedBackComment>(R.layout.feedbacklist_chat_item, feedbackListEntities) {
            @Override
            protected void convert(BaseViewHolder holder, FeedBackComment item) {
                // Own messages use the send layout, others the receive layout
                long userId = item.getUserId();
                // Both layouts get a visibility in both branches because row holders are recycled.
                // Setting only one would leave the other as a previous row left it. Example: with
                // the signed-in id 42 and a reply by 42, send_layout shows and receive_layout is
                // gone.
                if (currentUserId == userId) {
                    holder.getView(R.id.send_layout).setVisibility(View.VISIBLE);
                    holder.getView(R.id.receive_layout).setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.send_layout).setVisibility(View.GONE);
                    holder.getView(R.id.receive_layout).setVisibility(View.VISIBLE);
                }
                holder.setText(R.id.timestamp, item.getTime());
                holder.setText(R.id.tv_chat, item.getContent());
                avatarHelper.initAvatar((SimpleDraweeView) holder.getView(R.id.iv_userhead), item.getUserAvatar());
                NineGridView nineImage = holder.getView(R.id.gv_pic);
                // A new grid adapter is made on every bind, so a recycled row never keeps the
                // pictures of the item it showed before.
                NineGridViewClickAdapter adapter = new NineGridViewClickAdapter(mContext, item.getPictures());
                nineImage.setAdapter(adapter);
            }
        };
        allmemberList.setAdapter(mAdapter);
        mAdapter.addHeaderView(headview);

        // Inflated with a null root and handed to the load-more helper together with the shared
        // list.
        View emptyView = LayoutInflater.from(mContext).inflate(R.layout.layout_feedchat_empty, null);
        final OpenLoadMoreDefault<FeedBackComment> loadMoreDefault = new OpenLoadMoreDefault<>(this,
                feedbackListEntities, emptyView);
        // Load-more sends only questionId; any paging state lives in the presenter and in
        // loadMoreDefault, not here.
        loadMoreDefault.setLoadMoreHandler(new LoadMoreHandler() {

            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                getPresenter().getFeedbackList(questionId);
            }
        });
        // Set before the first request below, so it is already in place when that request is made.
        getPresenter().loadMoreDefault = loadMoreDefault;
        mAdapter.setLoadMoreContainer(loadMoreDefault);
        mAdapter.openLoadAnimation();
        // Shows a loading view before the two requests; nothing in this activity hides it.
        DialogManager.showNetLoadingView(this);

        getPresenter().getFeedbackList(questionId);

        // Detail and list are requested separately, and this code does not fix the order in which
        // they complete.
        getPresenter().getFeedbackDetail(questionId);
        // Pull-to-refresh resets the load-more state and reloads only the reply list; the header's
        // detail is not fetched again.
        initPtrFrameLayout(new Action1<String>() {
            @Override
            public void call(String s) {
                getPresenter().loadMoreDefault.refresh();
                getPresenter().getFeedbackList(questionId);
            }
        });
    }

    /**
     * Ends the pull-to-refresh indicator and redraws every row from the shared list, so it has to
     * run on the main thread.
     */
    public void updateList() {
        mPtrFrame.refreshComplete();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Fills the header with the question, looking its views up by id on every call. Because the
     * avatar is concatenated onto "", a null avatar becomes the text "null" instead of throwing.
     */
    public void loadDetailSucess(FeedBackComment feedbackItem) {
        SimpleDraweeView head = (SimpleDraweeView) headview.findViewById(R.id.iv_userhead);
        TextView tvChat = (TextView) headview.findViewById(R.id.tv_chat);
        TextView time = (TextView) headview.findViewById(R.id.timestamp);
        time.setText(feedbackItem.getTime());
        tvChat.setText(feedbackItem.getContent());
        head.setImageURI(Uri.parse("" + feedbackItem.getUserAvatar()));
        NineGridView nineImage = headview.findViewById(R.id.gv_pic);
        NineGridViewClickAdapter adapter = new NineGridViewClickAdapter(mContext, feedbackItem.getPictures());
        nineImage.setAdapter(adapter);
    }

    /**
     * The back area closes the screen. start_feedback opens the compose screen with the same two
     * extras under request code 1, which onActivityResult matches.
     */
    @OnClick({ R.id.title_left_layout, R.id.start_feedback })
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.title_left_layout:
            finish();
            break;

        case R.id.start_feedback:
            Intent intent = new Intent(this, IwantToFeedBackActivity.class);
            intent.putExtra("params1", questionId);
            intent.putExtra("params2", questionTypeId);
            startActivityForResult(intent, 1);
            break;
        }
    }

    /**
     * Only RESULT_OK with request code 1 reloads the screen: the load-more state is reset, then
     * the detail and the list are requested again. Any other result is ignored.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            case 1:
                getPresenter().loadMoreDefault.refresh();
                getPresenter().getFeedbackDetail(questionId);
                getPresenter().getFeedbackList(questionId);
                break;
            }
        }
    }
}

/*
 * Lists the user's submitted feedback questions, each showing its text, time and picture grid.
 * Tapping a row opens FeedBackDetailActivity for that question. The adapter and an
 * OpenLoadMoreDefault share one list, and that helper is handed to the presenter before the first
 * request. Pull-to-refresh and a successful return from IwantToFeedBackActivity reset the
 * load-more state and request the list again, and updateList is the public entry point that
 * redraws it.
 */
package cn.com.obdarix.tx.business.feedback;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.obdarix.tx.R;
import cn.com.obdarix.tx.business.baseandcommon.BaseActivity;
import cn.com.obdarix.tx.factory.user.FeedbackListEntity;

import com.zenveren.adapter.OnionRecycleAdapter;
import com.zenveren.common.view.EmptyView;
import com.zenveren.common.view.ninegrid.NineGridView;
import com.zenveren.common.view.ninegrid.preview.NineGridViewClickAdapter;
import com.zenveren.common.view.recyclerview.BaseQuickAdapter;
import com.zenveren.common.view.recyclerview.BaseViewHolder;
import com.zenveren.common.view.recyclerview.DividerItemDecoration;
import com.zenveren.common.view.recyclerview.loadmore.LoadMoreContainer;
import com.zenveren.common.view.recyclerview.loadmore.LoadMoreHandler;
import com.zenveren.presenter.RequiresPresenter;
import com.zenveren.utils.DensityUtils;
import com.zenveren.utils.DialogManager;
import com.zenveren.utils.OpenLoadMoreDefault;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

@RequiresPresenter(FeedBackPresenter.class)
public class FeedBackListActivity extends BaseActivity<FeedBackPresenter> {

    @BindView(R.id.allmember_list)
    RecyclerView allmemberList;
    @BindView(R.id.start_feedback)
    TextView start_feedback;

    /**
     * Shared by reference with the adapter and the load-more helper, so it has to be changed in
     * place and never reassigned.
     */
    List<FeedbackListEntity> feedbackListEntities = new ArrayList<>();
    private OnionRecycleAdapter<FeedbackListEntity> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        initTitle("反馈");
        ButterKnife.bind(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        allmemberList.addItemDecoration(new DividerItemDecoration(
                this, DividerItemDecoration.VERTICAL));
        // The adapter is assigned to mAdapter inside the expression, so the field is set before
        // the click listener is attached to it.
        allmemberList.setLayoutManager(layoutManager);
        (mAdapter = new OnionRecycleAdapter<FeedbackListEntity>(
                R.layout.feedbacklist_item, feedbackListEntities) {
            @Override
            protected void convert(BaseViewHolder holder, FeedbackListEntity item) {

                // A new grid adapter is made on every bind, so recycled rows show only the
                // pictures of the current item.
                holder.setText(R.id.fb_text, item.getContent());
                holder.setText(R.id.fb_time, item.getTime());
                NineGridView nineImage = holder.getView(R.id.gv_pic);
                NineGridViewClickAdapter adapter = new NineGridViewClickAdapter(mContext, item.getPictures());
                nineImage.setAdapter(adapter);
            }
        }).setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Uses the click position directly as a list index. That holds here because this
                // adapter adds no header, unlike the detail screen.
                FeedbackListEntity entity = feedbackListEntities.get(position);
                Intent intent = new Intent(mContext, FeedBackDetailActivity.class);
                // + "" turns both ids into strings, matching the getStringExtra reads in
                // FeedBackDetailActivity.
                intent.putExtra("params1", entity.getQuestionId() + "");
                intent.putExtra("params2", entity.getQuestionTypeId() + "");
                startActivity(intent);
            }
        });
        allmemberList.setAdapter(mAdapter);

        // Padded by 100 dp from the top, converted to pixels for this device; the value returned
        // by setEmptyText is what the helper receives.
        EmptyView emptyView = new EmptyView(mContext);
        emptyView.setPadding(0, DensityUtils.dip2px(this, 100), 0,0);
        final OpenLoadMoreDefault<FeedbackListEntity> loadMoreDefault = new OpenLoadMoreDefault<>(this,
                feedbackListEntities, emptyView.setEmptyText("还没有反馈过任何问题哦~"));
        // Load-more calls the same request without arguments; any paging state lives outside this
        // activity.
        loadMoreDefault.setLoadMoreHandler(new LoadMoreHandler() {

            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                getPresenter().getFeedbackList();
            }
        });
        // Set before the first request below, so it is in place when that request is made.
        getPresenter().loadMoreDefault = loadMoreDefault;
        mAdapter.setLoadMoreContainer(loadMoreDefault);
        mAdapter.openLoadAnimation();
        // Shows a loading view before the first request; nothing in this activity hides it.
        DialogManager.showNetLoadingView(this);

        getPresenter().getFeedbackList();
        // Pull-to-refresh resets the load-more state before it requests the list again.
        initPtrFrameLayout(new Action1<String>() {
            @Override
            public void call(String s) {
                getPresenter().loadMoreDefault.refresh();
                getPresenter().getFeedbackList();
            }
        });
    }

    @OnClick({R.id.title_left_layout, R.id.start_feedback})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_left_layout:
                finish();
                break;

            case R.id.start_feedback:
                // Opens the compose screen with no question extras, unlike the detail screen.
                // Request code 1 is matched in onActivityResult.
                Intent intent = new Intent(this, IwantToFeedBackActivity.class);
                startActivityForResult(intent, 1);
                break;
        }
    }

    /**
     * Ends the pull-to-refresh indicator and redraws every row from the shared list; it touches
     * views, so it must run on the main thread.
     */
    public void updateList() {
        mPtrFrame.refreshComplete();
        mAdapter.notifyDataSetChanged();
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with request code 1 reloads the list. case 1 has no break, but it is the
        // last case, so nothing falls through.
        if (resultCode == RESULT_OK) {
            switch (requestCode)
            {
                case 1:
                    getPresenter().loadMoreDefault.refresh();
                    getPresenter().getFeedbackList();
            }
        }
    }
}

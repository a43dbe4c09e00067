/*
 * Shows notices in a list that loads in pages, refreshes on pull-down and opens a notice's detail
 * on tap. The same list, mList, is handed to both the adapter and the OpenLoadMoreDefault helper,
 * and the helper is also stored on the presenter. Three paths call getPresenter().getNoticeList():
 * the first load at the end of setPaging, the helper's load-more callback and the pull-to-refresh
 * callback. updateList stops the pull indicator and redraws the adapter from mList.
 */
package cn.com.obdarix.tx.business.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.obdarix.tx.R;
import cn.com.obdarix.tx.business.baseandcommon.BaseActivity;
import cn.com.obdarix.tx.factory.notice.NoticeBean;

import com.zenveren.adapter.OnionRecycleAdapter;
import com.zenveren.common.view.recyclerview.BaseQuickAdapter;
import com.zenveren.common.view.recyclerview.BaseViewHolder;
import com.zenveren.common.view.recyclerview.DividerItemDecoration;
import com.zenveren.common.view.recyclerview.loadmore.LoadMoreContainer;
import com.zenveren.common.view.recyclerview.loadmore.LoadMoreHandler;
import com.zenveren.presenter.RequiresPresenter;
import com.zenveren.utils.ActivityUtils;
import com.zenveren.utils.DialogManager;
import com.zenveren.utils.OpenLoadMoreDefault;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * 公告列表 (the project's notices), in the form of BriefActivity.
 */
@RequiresPresenter(NotifyNoticePresenter.class)
public class NotifyNoticeActivty extends BaseActivity<NotifyNoticePresenter> {

    private List<NoticeBean> mList = new ArrayList<>();
    private OnionRecycleAdapter<NoticeBean> mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brief);
        // The title bar's left area closes the screen.
        findViewById(R.id.title_left_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initTitle("公告");
        // setPaging needs the layout in place, because it looks up the recycler view and sends the
        // first request.
        setPaging();
    }

    /**
     *  分页
     */
    private void setPaging() {
        RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.brief_recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.VERTICAL, false));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
        // Each row shows a NoticeBean's title, creator's real name, begin time and type name,
        // after the base convert has run.
        mAdapter = new OnionRecycleAdapter<NoticeBean>(R.layout.item_brief_layout, mList) {

            @Override
            protected void convert(BaseViewHolder helper, NoticeBean item) {
                super.convert(helper, item);
                ((TextView) helper.getView(R.id.item_brief_title)).setText(item.title);
                ((TextView) helper.getView(R.id.item_brief_name)).setText(item.createUserRealname);
                ((TextView) helper.getView(R.id.item_brief_date)).setText(item.beginTime);
                ((TextView) helper.getView(R.id.type_name_tv)).setText(item.typeName);
            }
        };
        OpenLoadMoreDefault<NoticeBean> olmd = new OpenLoadMoreDefault<>(this, mList);
        olmd.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                getPresenter().getNoticeList();
            }
        });
        // The presenter reads loadMoreDefault.pagerAble, so it is set before the first request.
        getPresenter().loadMoreDefault = olmd;
        // Connects the helper to the adapter so the adapter can drive the load-more callback set
        // above.
        mAdapter.setLoadMoreContainer(olmd);
        mAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(NotifyNoticeActivty.this, NotifyNoticeDetailActivity.class);
                // The tapped position indexes mList directly, so adapter positions must match list
                // indexes. The detail screen receives the notice id as "params1" and its title as
                // "params2".
                intent.putExtra("params1", mList.get(position).announcementId);
                intent.putExtra("params2", "公告详情");
                ActivityUtils.startWithAnim(NotifyNoticeActivty.this, intent);
            }
        });
        mAdapter.openLoadAnimation();
        mRecyclerView.setAdapter(mAdapter);
        //下拉刷新数据的加载
        initPtrFrameLayout(new Action1<String>() {
            @Override
            public void call(String s) {
                // The helper is refreshed before the fetch; this call is all that separates a
                // pull-to-refresh from a load-more, which calls getNoticeList alone.
                getPresenter().loadMoreDefault.refresh();
                getPresenter().getNoticeList();
            }
        });
        // Only the first fetch shows the loading view; load-more and pull-to-refresh requests do
        // not open it.
        DialogManager.showNetLoadingView(this);
        getPresenter().getNoticeList();
    }

    /**
     *   列表数据的刷新
     */
    public void updateList() {
        // Every list update also ends any pending pull-to-refresh, and mList must already hold the
        // new rows when this is called.
        mPtrFrame.refreshComplete();
        mAdapter.notifyDataSetChanged();
    }
}

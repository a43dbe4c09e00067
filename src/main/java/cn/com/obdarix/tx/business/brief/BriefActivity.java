/*
 * Shows a paged, pull-to-refresh list of briefs held in mList and opens a detail screen when a row
 * is tapped. onCreate binds views and calls setPaging, which wires the adapter, hands a shared
 * OpenLoadMoreDefault to the presenter and issues the first getList request behind a loading
 * dialog. The presenter fills the list through that load-more helper and then calls updateList, so
 * the list, the helper and the adapter all work on the same list instance. First load, load-more
 * and pull-down refresh all end in the same getPresenter().getList() call.
 */
package cn.com.obdarix.tx.business.brief;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.obdarix.tx.R;
import cn.com.obdarix.tx.business.baseandcommon.BaseActivity;
import cn.com.obdarix.tx.business.main.NotifyNoticeDetailActivity;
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
 *
 * 简报列表
 */
@RequiresPresenter(BriefPresenter.class)
public class BriefActivity extends BaseActivity<BriefPresenter> {

    /**
     * Backing list shared by the adapter and the load-more helper; row clicks index into it by
     * adapter position, so it must stay the instance the adapter shows.
     */
    private List<NoticeBean> mList = new ArrayList<>();
    private OnionRecycleAdapter<NoticeBean> mAdapter;
    @BindView(R.id.brief_recyclerview)
    RecyclerView mRecyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brief);
        // Binding has to happen before initView, because setPaging dereferences mRecyclerView.
        ButterKnife.bind(this);
        initView();
    }


    /**
     * 初始化View
     */
    private void initView() {
        initTitle("简报");
        setPaging();

    }

    /**
     *  分页
     */
    private void setPaging() {

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.VERTICAL, false));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
        //数据的填充
        mAdapter = new OnionRecycleAdapter<NoticeBean>(R.layout.item_brief_layout, mList) {

            @Override
            protected void convert(BaseViewHolder helper, NoticeBean item) {
                // Fills the four text views of item_brief_layout from one NoticeBean: title,
                // creator's real name, begin time and type name.
                super.convert(helper, item);
                TextView titleTv= (TextView) helper.getView(R.id.item_brief_title);
                TextView nameTv = (TextView) helper.getView(R.id.item_brief_name);
                TextView dateTv = (TextView) helper.getView(R.id.item_brief_date);
                TextView typeTv = (TextView) helper.getView(R.id.type_name_tv);
                titleTv.setText(item.title);
                nameTv.setText(item.createUserRealname);
                dateTv.setText(item.beginTime);
                typeTv.setText(item.typeName);
            }
        };
        // The helper wraps the same mList and is stored on the presenter before any getList call,
        // since getList writes into the helper's pagerAble map.
        OpenLoadMoreDefault olmd = new OpenLoadMoreDefault<>(this, mList);
        olmd.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // Reaching the bottom asks for the next page; the paging parameters come from the
                // shared helper, not from this handler.
                getPresenter().getList();
            }
        });
        getPresenter().loadMoreDefault = olmd;
        //设置底部view
        mAdapter.setLoadMoreContainer(olmd);

        mAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(BriefActivity.this, NotifyNoticeDetailActivity.class);
                // Position is used directly as an index into mList, so rows must match mList
                // order; "params1" carries the announcement id and "params2" the title for the
                // detail screen.
                intent.putExtra("params1",mList.get(position).announcementId);
                intent.putExtra("params2","简报详情");
                ActivityUtils.startWithAnim(BriefActivity.this, intent);
            }
        });
        //item动画效果
        mAdapter.openLoadAnimation();
        mRecyclerView.setAdapter(mAdapter);

        //item动画效果
        mAdapter.openLoadAnimation();
        //下拉刷新数据的加载
        initPtrFrameLayout(new Action1<String>() {
            @Override
            public void call(String s) {
                // refresh is called on the shared helper before the request, so getList reads the
                // helper's paging state as it stands after the refresh.
                getPresenter().loadMoreDefault.refresh();
                getPresenter().getList();
            }
        });
        // The dialog shown here is dismissed by the presenter in both its success and error
        // callbacks.
        DialogManager.showNetLoadingView(this);
        getPresenter().getList();
    }





    /**
     * 点击返回
     */
    @OnClick(R.id.title_left_layout)
    public void leftImageBack() {
        finish();
    }


    /**
     *   列表数据的刷新
     */
    public void updateList() {
        // Called by the presenter once a page has arrived; it stops the pull-down spinner and
        // redraws every row from mList.
        mPtrFrame.refreshComplete();
        mAdapter.notifyDataSetChanged();
    }
}

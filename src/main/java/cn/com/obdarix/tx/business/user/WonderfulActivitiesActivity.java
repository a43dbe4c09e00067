/*
 * Lists activity posters for the point id "ACTIVITY" and opens a tapped poster's link in
 * BrowserActivity. onCreate wires the row adapter, the load-more helper, the item click and
 * pull-to-refresh. It then shows a loading view and asks the presenter for the first page. The
 * adapter and the helper are built over the same mList. The presenter reports each page to the
 * helper and then calls updateList, which ends the refresh indicator and redraws the rows.
 */
package cn.com.obdarix.tx.business.user;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.obdarix.tx.R;
import cn.com.obdarix.tx.business.baseandcommon.BaseActivity;
import cn.com.obdarix.tx.factory.BannerBean;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenveren.adapter.OnionRecycleAdapter;
import com.zenveren.base.BrowserActivity;
import com.zenveren.common.view.recyclerview.BaseQuickAdapter;
import com.zenveren.common.view.recyclerview.BaseViewHolder;
import com.zenveren.common.view.recyclerview.loadmore.LoadMoreContainer;
import com.zenveren.common.view.recyclerview.loadmore.LoadMoreHandler;
import com.zenveren.presenter.RequiresPresenter;
import com.zenveren.utils.ActivityUtils;
import com.zenveren.utils.DialogManager;
import com.zenveren.utils.EmptyUtil;
import com.zenveren.utils.OpenLoadMoreDefault;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * 精彩活动: the activity posters (adverts of the point "ACTIVITY"), paged; a row opens its link.
 */
@RequiresPresenter(WonderfulActivitiesPresenter.class)
public class WonderfulActivitiesActivity extends BaseActivity<WonderfulActivitiesPresenter> {

    /**
     * Passed with every request, whether initial, refresh or load-more.
     */
    private static final String POINT_ID = "ACTIVITY";
    /**
     * The adapter and the helper hold this very instance, so the list must be changed in place,
     * never replaced.
     */
    private final List<BannerBean> mList = new ArrayList<>();
    private OnionRecycleAdapter<BannerBean> mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wonderful_activities);
        initTitle("精彩活动");
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.activities_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new OnionRecycleAdapter<BannerBean>(R.layout.item_wonderful_activity, mList) {
            @Override
            protected void convert(BaseViewHolder helper, BannerBean item) {
                super.convert(helper, item);
                helper.setText(R.id.activity_title_tv, item.getTitle());
                SimpleDraweeView poster = helper.getView(R.id.activity_poster_iv);
                // An empty image clears the poster, so a reused row does not keep a previous
                // item's picture.
                if (!EmptyUtil.isEmpty(item.getFaceImage())) {
                    poster.setImageURI(Uri.parse(item.getFaceImage()));
                } else {
                    poster.setImageURI((Uri) null);
                }
            }
        };
        // The presenter reads pagerAble of this helper and reports each page back to it.
        OpenLoadMoreDefault<BannerBean> olmd = new OpenLoadMoreDefault<>(this, mList);
        olmd.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // Load-more repeats the same request; which page comes next is decided through the
                // helper's paging state.
                getPresenter().getActivitsList(POINT_ID);
            }
        });
        // The helper must be on the presenter before the first request below, because both the
        // refresh path and the load-more path use it.
        getPresenter().loadMoreDefault = olmd;
        mAdapter.setLoadMoreContainer(olmd);
        mAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes mList directly, the same list the adapter draws.
                BannerBean bean = mList.get(position);
                // A poster without a link ignores the tap.
                if (EmptyUtil.isEmpty(bean.getLinkPage())) {
                    return;
                }
                Intent intent = new Intent(WonderfulActivitiesActivity.this, BrowserActivity.class);
                // BrowserActivity receives the link as params1 and the title as params2.
                intent.putExtra("params1", bean.getLinkPage());
                intent.putExtra("params2", bean.getTitle());
                ActivityUtils.startWithAnim(WonderfulActivitiesActivity.this, intent);
            }
        });
        recyclerView.setAdapter(mAdapter);
        initPtrFrameLayout(new Action1<String>() {
            @Override
            public void call(String s) {
                // The helper is reset through refresh() before asking again, so the request does
                // not continue the old paging.
                getPresenter().loadMoreDefault.refresh();
                getPresenter().getActivitsList(POINT_ID);
            }
        });
        // The loading view is shown only for the first load; pull-to-refresh uses its own
        // indicator.
        DialogManager.showNetLoadingView(this);
        getPresenter().getActivitsList(POINT_ID);
    }

    /**
     * Called by the presenter after a page arrived in mList.
     */
    public void updateList() {
        // Both the pull-to-refresh indicator and the whole list are updated, whatever kind of
        // request delivered the page.
        mPtrFrame.refreshComplete();
        mAdapter.notifyDataSetChanged();
    }
}

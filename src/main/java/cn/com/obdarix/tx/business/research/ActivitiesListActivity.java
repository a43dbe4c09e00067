/*
 * Shows a pull-to-refresh, load-more list of activities with dividers between rows. The list is
 * filled locally with five generated entries at creation, and that same list backs both the
 * adapter and the load-more helper. Load-more asks the presenter for more data, and
 * pull-to-refresh resets the helper and redraws through updateList. The right title icon opens
 * ActivitiesIntroduceActivity.
 */
package cn.com.obdarix.tx.business.research;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.obdarix.tx.R;
import cn.com.obdarix.tx.business.baseandcommon.BaseActivity;
import cn.com.obdarix.tx.factory.HomeListEntity;

import com.zenveren.common.view.recyclerview.BaseQuickAdapter;
import com.zenveren.common.view.recyclerview.DividerItemDecoration;
import com.zenveren.common.view.recyclerview.loadmore.LoadMoreContainer;
import com.zenveren.common.view.recyclerview.loadmore.LoadMoreHandler;
import com.zenveren.presenter.RequiresPresenter;
import com.zenveren.utils.DateUtil;
import com.zenveren.utils.OpenLoadMoreDefault;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

@RequiresPresenter(ActivitiesListPresenter.class)
public class ActivitiesListActivity extends BaseActivity<ActivitiesListPresenter> {
    @BindView(R.id.rv_group)
    RecyclerView mRecyclerView;
    @BindView(R.id.ll_empty_view)
    LinearLayout ll_empty_view;
    private ActivitiesListAdapter researchListAdapter;
    /**
     * Shared by the adapter and OpenLoadMoreDefault, so both work on the same entries.
     */
    List<HomeListEntity> homeListEntities = new ArrayList();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_huodonglist);
        initTitle("集体活动");
        ButterKnife.bind(this);
        setTitleRigthIcon(R.mipmap.arrow_down,new rx.functions.Action1<View>() {
            @Override
            public void call(View view) {
                Intent intent = new Intent(ActivitiesListActivity.this, ActivitiesIntroduceActivity.class);
                startActivity(intent);
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, 1));


        // Builds five rows, i = 0 to 4, each with a prefixed title and index and today's date. The
        // adapter shows only the user name and clazzes fields.
        for (int i=0;i<5;i++){
            HomeListEntity homeListEntity = new HomeListEntity();
            homeListEntity.setUserName("标题"+i);
            homeListEntity.setCourseName(DateUtil.getYyyyMmDd());
            homeListEntity.setContent("日常活动"+i);
            homeListEntity.setClazzes("项目管理员"+i);
            homeListEntities.add(homeListEntity);
        }
        researchListAdapter = new ActivitiesListAdapter(homeListEntities, this);
        OpenLoadMoreDefault olmd = new OpenLoadMoreDefault(this, homeListEntities);
        olmd.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                getPresenter().getList();
            }
        });
        // Handing the helper to the presenter lets the refresh callback reach it through
        // getPresenter().
        getPresenter().loadMoreDefault = olmd;
        researchListAdapter.setLoadMoreContainer(olmd);
        researchListAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
            }
        });
        researchListAdapter.openLoadAnimation();
        mRecyclerView.setAdapter(researchListAdapter);
        researchListAdapter.openLoadAnimation();
        initPtrFrameLayout(new Action1<String>() {
            @Override
            public void call(String s) {
                // Refresh resets the load-more helper and redraws the current list at once; no
                // data is requested here.
                getPresenter().loadMoreDefault.refresh();
                updateList();
            }
        });
    }

    /**
     * Stops the pull-to-refresh indicator and redraws every row from the shared list.
     */
    public void updateList() {
        mPtrFrame.refreshComplete();
        researchListAdapter.notifyDataSetChanged();
    }
}

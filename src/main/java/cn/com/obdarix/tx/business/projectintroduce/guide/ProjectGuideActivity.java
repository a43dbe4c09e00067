/*
 * Lists notices of the announcement type given in the "params1" extra, with paging and
 * pull-to-refresh, and opens a notice's detail on tap. initView picks the title and empty text
 * from the type and builds the adapter over noticeBeanList. It creates an OpenLoadMoreDefault on
 * the same list, hands it to AnnouncementPresenter, and then starts the first load. The initial
 * load, load-more and refresh all call getNoticeList with the same type. The presenter answers
 * through updateList.
 */
package cn.com.obdarix.tx.business.projectintroduce.guide;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.obdarix.tx.R;
import cn.com.obdarix.tx.business.baseandcommon.AppConstant;
import cn.com.obdarix.tx.business.baseandcommon.BaseActivity;
import cn.com.obdarix.tx.business.main.NotifyNoticeDetailActivity;
import cn.com.obdarix.tx.factory.notice.NoticeBean;

import com.zenveren.adapter.OnionRecycleAdapter;
import com.zenveren.common.view.EmptyView;
import com.zenveren.common.view.recyclerview.BaseQuickAdapter;
import com.zenveren.common.view.recyclerview.BaseViewHolder;
import com.zenveren.common.view.recyclerview.loadmore.LoadMoreContainer;
import com.zenveren.common.view.recyclerview.loadmore.LoadMoreHandler;
import com.zenveren.presenter.RequiresPresenter;
import com.zenveren.utils.DialogManager;
import com.zenveren.utils.OpenLoadMoreDefault;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

@RequiresPresenter(AnnouncementPresenter.class)
public class ProjectGuideActivity extends BaseActivity<AnnouncementPresenter> {

    @BindView(R.id.project_guide_recycler)
    RecyclerView mRecyclerView;
    private OnionRecycleAdapter<NoticeBean> mAdapter;
    /**
     * The adapter and loadMoreDefault both hold this same instance, so it is changed in place and
     * never replaced.
     */
    private List<NoticeBean> noticeBeanList = new ArrayList<>();

    String intentType;

    String intentTitleString;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_guide);
        ButterKnife.bind(this);
        // Read before initView, whose title and every request depend on it.
        intentType = getIntent().getStringExtra("params1");
        initView();
    }

    private void initView() {
        EmptyView emptyView = new EmptyView(mContext);

        // Any type other than SS_TYPE and CZ_TYPE gets "考核方案". For example, the KH_TYPE sent by
        // ProjectIntroduceActivity's project_kaohe_fangan row lands in the else branch.
        if(intentType.equals(AppConstant.announcementType.SS_TYPE.toString())){
            intentTitleString = "实施方案";
        }else if(intentType.equals(AppConstant.announcementType.CZ_TYPE.toString())){
            intentTitleString = "操作指南";
        }else {
            intentTitleString = "考核方案";
        }
        emptyView.setEmptyText("还没有"+intentTitleString+"哦");

        initTitle(intentTitleString);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // convert only calls super, so row binding for NoticeBean is left to OnionRecycleAdapter.
        mAdapter = new OnionRecycleAdapter<NoticeBean>(R.layout.item_guide_layout, noticeBeanList) {
            @Override
            protected void convert(BaseViewHolder helper, NoticeBean item) {
                super.convert(helper, item);
            }
        };
        mAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // The position indexes noticeBeanList directly because it is the adapter's backing
                // list. The detail screen receives the notice's announcementId and this screen's
                // title.
                Intent intent = new Intent(ProjectGuideActivity.this, NotifyNoticeDetailActivity.class)
                        .putExtra("params1", noticeBeanList.get(position).announcementId)
                        .putExtra("params2", intentTitleString);
                startActivity(intent);
            }
        });
        mRecyclerView.setAdapter(mAdapter);

        //加载更多
        OpenLoadMoreDefault<NoticeBean> loadMoreDefault = new OpenLoadMoreDefault<NoticeBean>(this, noticeBeanList, emptyView);
        // Each load-more repeats getNoticeList with the current type. Which page it asks for comes
        // from the paging state inside loadMoreDefault.
        loadMoreDefault.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                getPresenter().getNoticeList(intentType);
            }
        });
        // Must happen before the first getNoticeList below, because the presenter reads
        // loadMoreDefault both when building and when handling the request.
        getPresenter().loadMoreDefault = loadMoreDefault;
        mAdapter.setLoadMoreContainer(loadMoreDefault);
        mAdapter.openLoadAnimation();



        // The loading view is shown before the first request starts.
        DialogManager.showNetLoadingView(this);
        getPresenter().getNoticeList(intentType);

        // 下拉刷新
        initPtrFrameLayout(new Action1<String>() {
            @Override
            public void call(String s) {
                // refresh runs before the request, so the request is built from the paging state
                // that refresh leaves behind.
                getPresenter().loadMoreDefault.refresh();
                getPresenter().getNoticeList(intentType);

            }
        });
    }

    /**
     * Called by the presenter after a successful load. It ends the pull-to-refresh indicator and
     * redraws the rows from noticeBeanList.
     */
    public void  updateList() {
        mPtrFrame.refreshComplete();
        mAdapter.notifyDataSetChanged();
    }

    @OnClick(R.id.title_left_layout)
    public void leftImageBack() {
        finish();
    }
}

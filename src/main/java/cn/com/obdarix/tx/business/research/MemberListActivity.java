/*
 * Shows the full participant list of one activity, whose id comes from the "params1" extra. Each
 * row shows a user's real name in a vertical list with dividers, pull-to-refresh and load-more.
 * Both the refresh callback and the load-more handler ask the presenter for the list with the
 * stored id, and refresh first resets the load-more helper. The screen starts a refresh on open,
 * and updateList ends it and redraws.
 */
package cn.com.obdarix.tx.business.research;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.obdarix.tx.R;
import cn.com.obdarix.tx.business.baseandcommon.BaseActivity;
import cn.com.obdarix.tx.factory.login.UserBean;

import com.zenveren.adapter.OnionRecycleAdapter;
import com.zenveren.common.view.recyclerview.BaseViewHolder;
import com.zenveren.common.view.recyclerview.DividerItemDecoration;
import com.zenveren.common.view.recyclerview.loadmore.LoadMoreContainer;
import com.zenveren.common.view.recyclerview.loadmore.LoadMoreHandler;
import com.zenveren.presenter.RequiresPresenter;
import com.zenveren.utils.AvatarHelper;
import com.zenveren.utils.LogUtil;
import com.zenveren.utils.OpenLoadMoreDefault;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;
import rx.functions.Action2;

@RequiresPresenter(MemberListPresenter.class)
public class MemberListActivity extends BaseActivity<MemberListPresenter> {
    private OnionRecycleAdapter<UserBean> mAdapter;
    @BindView(R.id.allmember_list)
    RecyclerView allmemberList;
    /**
     * Shared by the adapter and OpenLoadMoreDefault, so entries added through the helper show up
     * in the list.
     */
    List<UserBean> userList = new ArrayList<>();
    private AvatarHelper avatarHelper;
    private String activityId;

    @OnClick(R.id.title_left_layout)
    public void leftImageBack() {
        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityId = getIntent().getStringExtra("params1");
        setContentView(R.layout.activity_member_list);
        ButterKnife.bind(this);
        initView();
    }
    private void initView(){
        initTitle("参与人员");
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(this);
        layoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        allmemberList.addItemDecoration(new DividerItemDecoration(MemberListActivity.this, 1));
        allmemberList.setLayoutManager(layoutManager1);
        allmemberList.setLayoutManager(layoutManager1);
        mAdapter = new OnionRecycleAdapter<UserBean>(R.layout.membermanagment_horizonta_item, userList) {
            @Override
            protected void convert(BaseViewHolder holder, UserBean item) {
                ((TextView)holder.getView(R.id.member_name)).setText(item.realName);
            }
        };
        OpenLoadMoreDefault olmd = new OpenLoadMoreDefault(this, userList);
        // Must be set on the presenter before any refresh runs, because the refresh callback
        // reaches the helper through getPresenter().loadMoreDefault.
        getPresenter().loadMoreDefault = olmd;
        olmd.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                LogUtil.i("onLoadMore");
                getPresenter().getList(activityId);
            }
        });
        mAdapter.setLoadMoreContainer(olmd);
        mAdapter.setCallBack(new Action2<BaseViewHolder, UserBean>() {
            @Override
            public void call(BaseViewHolder baseViewHolder, UserBean userBean) {

            }
        });
        initPtrFrameLayout(new Action1<String>() {
            @Override
            public void call(String o) {
                // Resets the load-more helper, then fetches again with the same activity id.
                getPresenter().loadMoreDefault.refresh();
                getPresenter().getList(activityId);
            }
        });
        mAdapter.openLoadAnimation();
        allmemberList.setAdapter(mAdapter);
        // Starts pull-to-refresh at once, so the first fetch happens without a user gesture. It
        // comes after the adapter, helper and callback are set up because the refresh path uses
        // them.
        mPtrFrame.autoRefresh();
    }
    /**
     * Stops the refresh indicator and redraws all rows from userList.
     */
    public void updateList() {
        mPtrFrame.refreshComplete();
        mAdapter.notifyDataSetChanged();
    }
}

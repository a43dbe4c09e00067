/*
 * Shows the research activities of the user's default project as a list. initView builds the
 * RecyclerView and adapter over the presenter's mList, shows a loading view and requests data. The
 * presenter answers through showResearchList, or through showEmpty when there is no result.
 * Tapping a row opens ResearchStepActivity for that activity.
 */
package cn.com.obdarix.tx.business.research;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.com.obdarix.tx.R;
import cn.com.obdarix.tx.business.baseandcommon.BaseFragment;
import cn.com.obdarix.tx.factory.ResearchList;
import cn.com.obdarix.tx.factory.studytask.ActiveBean;

import com.zenveren.adapter.OnionRecycleAdapter;
import com.zenveren.common.view.TViewUtil;
import com.zenveren.common.view.recyclerview.BaseQuickAdapter;
import com.zenveren.common.view.recyclerview.BaseViewHolder;
import com.zenveren.common.view.recyclerview.DividerItemDecoration;
import com.zenveren.presenter.RequiresPresenter;
import com.zenveren.utils.DialogManager;
import com.zenveren.utils.SpannableHelper;

@RequiresPresenter(ResearchListPresenter.class)
public class ResearchFragment extends BaseFragment<ResearchListPresenter> {
    private OnionRecycleAdapter<ActiveBean> mAdapter;
    @BindView(R.id.rv_group)
    RecyclerView mRecyclerView;
    @BindView(R.id.research_layout)
    LinearLayout mRootView;
    @BindView(R.id.title_note)
    TextView title_note;
    TViewUtil.EmptyViewBuilder builder;
    /**
     * Holds 0 until the first onResume and 1 afterwards; its only use is to skip the reload on
     * that first resume.
     */
    private int isFrist;

    @Override
    protected int createViewByLayoutId() {
        return R.layout.fragment_research;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 1));
        // The adapter starts on the presenter's list; showResearchList later swaps in a new list
        // through setNewData.
        mAdapter = new OnionRecycleAdapter<ActiveBean>(R.layout.research_item_layout, getPresenter().mList) {
            @Override
            protected void convert(BaseViewHolder helper, ActiveBean item) {
                super.convert(helper, item);

                int type = item.getActivityType();
                // Only types 2 and 3 get a label; any other type leaves the period line as
                // begin-end followed by a space.
                String stIndex = "";
                if (2 == type)
                    stIndex = "考核活动";
                else if (3 == type)
                    stIndex = "日常活动";
                int activityStatus = item.getActivityStatus();
                ImageView status = helper.getView(R.id.research_status);
                setStute(activityStatus, status);
                helper.setText(R.id.research_title, item.getActivityName())
                        .setText(R.id.research_zhouqi, item.getBeginDate() + "-" + item.getEndDate() + " " + stIndex)
                        .setText(R.id.research_faqiren, item.getCreateUser())
                        .setText(R.id.research_faqishijian, item.getCreateDate());
            }
        };
        mAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                // Indexes the presenter's current mList, which is the list showResearchList gave
                // the adapter, so position i matches the tapped row.
                ActiveBean item = getPresenter().mList.get(i);
                Intent intent = new Intent(getActivity(), ResearchStepActivity.class);
                intent.putExtra("params1", item.getActivityId());
                intent.putExtra("params2", item.getActivityName());
                startActivity(intent);
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        DialogManager.showNetLoadingView(getActivity());
        getPresenter().getList();
    }

    /**
     * Maps activity status 0 to 3 onto four stage icons. Any other status leaves icon at 0, which
     * setImageResource treats as no image.
     */
    private void setStute(int activityStatus, ImageView status) {
        int icon = 0;
        if (activityStatus == 0) {
            icon = R.mipmap.img_link_nostart;
        } else if (activityStatus == 1) {
            icon = R.mipmap.img_link_ing;
        } else if (activityStatus == 2) {
            icon = R.mipmap.img_link_over;
        } else if (activityStatus == 3) {
            icon = R.mipmap.img_link_ed;
        }
        status.setImageResource(icon);
    }

    public void showResearchList(ResearchList data) {
        // Fills the research_hint format string with the lowest completion count and then the
        // total completion score, and colors the result through SpannableHelper with the red text
        // color.
        String text = getResources().getString(R.string.research_hint);
        text = String.format(text, data.getLowestCompleteNum(),data.getTotalCompleteScore());
        title_note.setText(new SpannableHelper(text)
                .partNumColor(getResources().getColor(R.color.text_red))
                );

        // Replacing mList, not just the adapter data, keeps the click handler's lookups in step
        // with the rows on screen.
        getPresenter().mList = data.getActivityList();
        mAdapter.setNewData(getPresenter().mList);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume follows initView, which has already requested the list, so only later
        // resumes reload it, for example after returning from ResearchStepActivity.
        if (isFrist!=0){
            getPresenter().getList();
        }
        isFrist = 1;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unBindRootEmptyView();
    }

    public void showEmpty() {
        builder = TViewUtil.EmptyViewBuilder.getInstance(getActivity())
                .setEmptyText("暂无数据")
                .setActionText("我再试试")
                .setShowButton(true);
        builder.setAction(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The retry removes the empty view first and then requests again. A
                        // still-empty result calls showEmpty, which binds a new empty view.
                        builder.unBindRootEmptyView(mRootView);
                        getPresenter().getList();
                    }
                });
        builder.bindRootEmptyView(mRootView);
    }

    public void unBindRootEmptyView() {
        // These checks cover three cases: showEmpty never ran, the empty view is already removed,
        // or the root view is unbound.
        if (null != builder && builder.isBindView() && null != mRootView) {
            builder.unBindRootEmptyView(mRootView);
        }
    }
}

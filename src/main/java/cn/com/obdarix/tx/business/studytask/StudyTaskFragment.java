/*
 * Shows learning stages as tabs. On creation the fragment shows a loading view and asks its
 * presenter for the stage list, and the presenter answers with either a StageListBean or the empty
 * state. A non-empty list becomes one StudyFragment page and title per stage, placed in a
 * ViewPager with a tab strip and opened on the in-progress stage. The empty state offers a retry
 * button that fetches the list again through the presenter's other request.
 */
package cn.com.obdarix.tx.business.studytask;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import cn.com.obdarix.tx.R;
import cn.com.obdarix.tx.business.baseandcommon.TableFragment;
import cn.com.obdarix.tx.business.studytask.study.StudyFragment;
import cn.com.obdarix.tx.factory.studytask.StageBean;
import cn.com.obdarix.tx.factory.studytask.StageListBean;
import cn.com.obdarix.tx.utils.PreferencesHelper;

import com.zenveren.common.view.PagerSlidingTabStrip;
import com.zenveren.common.view.TViewUtil;
import com.zenveren.presenter.RequiresPresenter;
import com.zenveren.utils.DialogManager;

import java.util.ArrayList;
import java.util.List;

@RequiresPresenter(StudyTaskPresenter.class)
public class StudyTaskFragment extends TableFragment<StudyTaskPresenter> {
    Fragment[] mFragments;
    @BindView(R.id.study_layout)
    LinearLayout mRootView;
    /**
     * Set afresh from each response before initTab turns it into a zero-based page index, so
     * repeated responses don't compound the decrement.
     */
    private int processStageIndex;
    String[] titles;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        // The loading view is dismissed by the presenter's stage-list callbacks, on success and on
        // error alike.
        DialogManager.showNetLoadingView(getActivity());
        getPresenter().getStageList();
    }

    public void showSuccess(StageListBean data) {
        this.processStageIndex = data.getProcessStageIndex();
        // An empty stage list gets the same retry view as a failed request.
        if (data.getStageList().size() == 0) {
            showEmpty();
        } else {
            initFragments(data.getStageList());
        }
    }

    public void initFragments(List<StageBean> stageList) {
        int size = stageList.size();
        this.titles = new String[size];
        this.mFragments = new Fragment[size];
        for (int i = 0; i < size; i++) {
            // Each page gets its position and the stage's id; titles line up with fragments by
            // index.
            this.mFragments[i] = StudyFragment.newInstance(0, i, stageList.get(i).stageId);
            this.titles[i] = stageList.get(i).stageName;
        }
        initTab(this.titles, this.mFragments);
    }

    @Override
    protected void initTab(String[] titles, Fragment[] fragments) {
        // A null or empty array, or arrays of different lengths, leave the tabs untouched.
        // contentMap, tabs and pager come from TableFragment; the map is cleared first so that
        // pages from an earlier response don't linger.
        if (titles != null && titles.length >= 1 && fragments != null && titles.length == fragments.length) {
            this.contentMap.clear();
            ArrayList<String> mTitles = new ArrayList<>();
            for (int i = 0; i < titles.length; i++) {
                this.contentMap.put(i, fragments[i]);
                mTitles.add(titles[i]);
            }
            this.tabs = (PagerSlidingTabStrip) findViewById(R.id.study_task_tabs);
            this.tabs.setSelectedTabTextBackground(R.drawable.icon_tasks_current, R.drawable.icon_tasks_last);
            this.tabs.setTabTextBackground(true);
            this.pager = (ViewPager) findViewById(R.id.pager);
            this.pager.setAdapter(new TableFragment.MyAdapter(getActivity().getSupportFragmentManager(), mTitles));
            this.tabs.setViewPager(this.pager);
            // the server's stage index is 1-based
            if (this.processStageIndex != 0) {
                this.processStageIndex--;
            }
            setCurrentStudy(this.processStageIndex);
            // Only page changes made after this point are saved; the initial setCurrentStudy runs
            // before the listener is attached.
            this.pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    PreferencesHelper.getInstance().saveCurrentPosition(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }
    }

    public void setCurrentStudy(int index) {
        this.pager.setCurrentItem(index);
    }

    public void showEmpty() {
        // The retry action removes the empty view from the root layout before asking again, so a
        // fresh empty view can be bound if the retry also fails.
        final TViewUtil.EmptyViewBuilder emptyViewBuilder = TViewUtil.EmptyViewBuilder.getInstance(getActivity()).setEmptyText("暂无数据").setActionText("我再试试").setShowButton(true);
        emptyViewBuilder.setAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emptyViewBuilder.unBindRootEmptyView(StudyTaskFragment.this.mRootView);
                StudyTaskFragment.this.getPresenter().getAllList();
            }
        });
        emptyViewBuilder.bindRootEmptyView(this.mRootView);
    }

    @Override
    protected int createViewByLayoutId() {
        return R.layout.fragment_study_task_tabs;
    }
}

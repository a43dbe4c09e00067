/*
 * Shows the public courses the user has chosen, with a swipe-revealed delete button on each row,
 * tap-through to a course's detail, and a title button that opens course selection. The list is
 * fetched again on every resume, so it reflects changes made in the selection screen. showList
 * swaps in fetched data and binds an empty-state view, and deleteCourseSucess refetches after a
 * removal. Views are bound through ButterKnife before initView uses them.
 */
package cn.com.obdarix.tx.business.discover;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.obdarix.tx.R;
import cn.com.obdarix.tx.business.baseandcommon.BaseActivity;
import cn.com.obdarix.tx.factory.publiccourse.PublicCourseBean;

import com.zenveren.adapter.OnionRecycleAdapter;
import com.zenveren.common.view.TViewUtil;
import com.zenveren.common.view.recyclerview.BaseQuickAdapter;
import com.zenveren.common.view.recyclerview.BaseViewHolder;
import com.zenveren.common.view.recyclerview.DividerItemDecoration;
import com.zenveren.common.view.swipeview.SwipeMenuLayout;
import com.zenveren.common.view.swipeview.SwipeMenuRecyclerView;
import com.zenveren.presenter.RequiresPresenter;
import com.zenveren.utils.Config;
import com.zenveren.utils.DialogManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 公开课列表
 */

@RequiresPresenter(PublicCoursePresenter.class)
public class PublicCourseActivity extends BaseActivity<PublicCoursePresenter> {

    @BindView(R.id.open_course_recycler)
    SwipeMenuRecyclerView mSWRecyclerView;
    OnionRecycleAdapter<PublicCourseBean> mAdapter;
    /**
     * Replaced as a whole by showList; the item click handler reads this field, so it sees the
     * latest list.
     */
    List<PublicCourseBean> publicCourseBeanList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opencourse);
        // Binding must come before initView, which uses mSWRecyclerView.
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each resume, including the first, so coming back from the selection screen
        // reloads the list behind a loading view.
        DialogManager.showNetLoadingView(this);
        getPresenter().getCourseList();
    }

    @OnClick(R.id.title_left_layout)
    public void leftImageBack() {
        finish();
    }

    @OnClick(R.id.title_right_layout)
    public void chooseCourse() {//跳到选课
        startActivity(new Intent(this, ChoosePublicCourseActivity.class));
    }

    private void initView() {
        //初始化标题
        setTitleLeftIcon(R.mipmap.back_arrow, null);
        initTitle("公开课");
        setTitleRightText("去选课", null);

        mSWRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        //添加上下clas分隔线
        mSWRecyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
        mSWRecyclerView.setHasFixedSize(true);
        mSWRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // Rows use the shared lesson display options and show the user count with a suffix. The
        // delete button is wired per row, so it captures that row's course.
        mAdapter = new OnionRecycleAdapter<PublicCourseBean>(R.layout.item_open_course, publicCourseBeanList, Config.lessonOptions) {
            @Override
            protected void convert(BaseViewHolder helper, final PublicCourseBean item) {
                super.convert(helper, item);
                helper.setText(R.id.open_course_number, item.getUserCount() + "人");
                TextView mDeleteButton = helper.getView(R.id.right_view);
                final SwipeMenuLayout swipe_layout = helper.getView(R.id.swipe_layout);
                mDeleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Shows loading, asks the presenter to delete by course id, and closes the
                        // swipe menu at once without waiting for the result.
                        DialogManager.showNetLoadingView(mContext);
                        getPresenter().deletePublicCoure(item.getId());
                        swipe_layout.smoothCloseMenu();
                    }
                });
            }
        };
        mAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Only the course id is passed to the detail screen, as params1.
                String pvbId = publicCourseBeanList.get(position).getId();
                Intent intent = new Intent(mContext, PublicCourseDetailActivity.class);
                intent.putExtra("params1", pvbId);
                startActivity(intent);
            }
        });
        mSWRecyclerView.setAdapter(mAdapter);
    }

    /*添加数据到列表*/
    public void showList(List<PublicCourseBean> newList) {
        // The field is replaced rather than filled, so the adapter and the click handler both work
        // on the new list object.
        this.publicCourseBeanList = newList;
        mAdapter.setNewData(publicCourseBeanList);
        //显示空状态
        TViewUtil.EmptyViewBuilder.getInstance(mContext)
                .setEmptyText("还没有选择公开课哦~")
                .bindView(mSWRecyclerView);
    }

    /**
     * Reloads the list after a successful delete so the removed course disappears.
     */
    public void deleteCourseSucess() {
        showToast("取消添加成功");
        getPresenter().getCourseList();
    }
}

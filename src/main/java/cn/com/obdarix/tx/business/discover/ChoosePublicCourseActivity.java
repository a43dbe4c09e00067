/*
 * Lets the user browse public courses, add or drop each one, and open a course's detail or a
 * search screen. onCreate builds the list, then requests the first page with the current keyword
 * behind a loading dialog. The adapter, the load-more helper and the presenter share
 * publicCourseBeanList, and both load-more and pull-down call searchCourseList(keyWord). Each
 * row's button depends on isChecked: 1 shows a minus icon that drops the course, any other value a
 * plus icon that adds it. The tapped bean is kept in selectPublicCourseBean so the presenter's
 * success callback can flip its flag and redraw.
 */
package cn.com.obdarix.tx.business.discover;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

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
import com.zenveren.common.view.recyclerview.loadmore.LoadMoreContainer;
import com.zenveren.common.view.recyclerview.loadmore.LoadMoreHandler;
import com.zenveren.presenter.RequiresPresenter;
import com.zenveren.utils.Config;
import com.zenveren.utils.DialogManager;
import com.zenveren.utils.OpenLoadMoreDefault;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 *
 * 选公开课
 */

@RequiresPresenter(ChoosePublicCoursePresenter.class)
public class ChoosePublicCourseActivity extends BaseActivity<ChoosePublicCoursePresenter> {
    @BindView(R.id.choose_open_recyclerview)
    RecyclerView mRecyclerView;
    OnionRecycleAdapter<PublicCourseBean> mAdapter;

    private List<PublicCourseBean> publicCourseBeanList = new ArrayList<>();
    /**
     * Set by a row button just before an add or delete request; the success callbacks read it, so
     * it always refers to the most recently tapped row.
     */
    private PublicCourseBean selectPublicCourseBean;
    /**
     * Never reassigned in this class, so every list request sends an empty name.
     */
    private String keyWord = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_open_course);
        ButterKnife.bind(this);
        initView();
        DialogManager.showNetLoadingView(ChoosePublicCourseActivity.this);
        // Requested after initView, because searchCourseList needs the load-more helper that
        // initView stores on the presenter.
        getPresenter().searchCourseList(keyWord);
    }

    /**
     * 初始化View
     */
    private void initView() {
        setTitleLeftIcon(R.mipmap.back_arrow,null);
        initTitle("选课");
        setTitleRigthIcon(R.mipmap.icon_course_search,null);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.VERTICAL, false));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
        //数据填充
        mAdapter = new OnionRecycleAdapter<PublicCourseBean>(R.layout.item_choose_open_course, publicCourseBeanList, Config.lessonOptions) {
            @Override
            protected void convert(BaseViewHolder helper, final PublicCourseBean item) {
                super.convert(helper, item);
                ImageView  chooseOpenBtn = (ImageView) helper.getView(R.id.choose_open_btn);
                    helper.setText(R.id.choose_open_content, item.getDescription());
                    helper.setText(R.id.choose_open_number, item.getUserCount() + "人");
                    // Example: a course with isChecked 1 shows the minus icon; a tap remembers it
                    // and calls deletePublicCoure with its id, and on success deleteCourseSucess
                    // sets the flag to 0, so the redraw shows the plus icon with the add listener.
                    if (item.getIsChecked() == 1) {
                        chooseOpenBtn.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.icon_course_minus));
                        chooseOpenBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                selectPublicCourseBean = item;
                                DialogManager.showNetLoadingView(mContext);
                                getPresenter().deletePublicCoure(item.getId());

                            }
                        });
                    } else {
                        chooseOpenBtn.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_course_add));
                        chooseOpenBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                selectPublicCourseBean = item;
                                DialogManager.showNetLoadingView(mContext);
                                getPresenter().addPublicCoure(item.getId());
                            }
                        });
                    }
            }
        };
        //分页
        OpenLoadMoreDefault olmd = new OpenLoadMoreDefault<>(this, publicCourseBeanList);
        olmd.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                getPresenter().searchCourseList(keyWord);
            }
        });
        getPresenter().loadMoreDefault = olmd;
        //设置底部view
        mAdapter.setLoadMoreContainer(olmd);

        mAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes publicCourseBeanList to get the course id, which is passed
                // as "params1" to the detail screen.
                String id = publicCourseBeanList.get(position).getId();
                Intent intent = new Intent(mContext, PublicCourseDetailActivity.class);
                intent.putExtra("params1",id);
                startActivity(intent);
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        //下拉数据刷新
        initPtrFrameLayout(new Action1<String>() {
            @Override
            public void call(String s) {
                getPresenter().loadMoreDefault.refresh();
                getPresenter().searchCourseList(keyWord);
            }
        });
    }

    /**
     * Replaces both the field and the adapter's data with the given list, then binds an empty view
     * with a "no public courses found" message to the RecyclerView.
     */
    public void showList(List<PublicCourseBean> noticeBeans) {
        this.publicCourseBeanList = noticeBeans;
        mAdapter.setNewData(noticeBeans);
        TViewUtil.EmptyViewBuilder.getInstance(mContext)
                .setEmptyText("您搜索的公开课为空")
                .bindView(mRecyclerView);
    }


    public void addCourseSucess() {
        showToast("添加选课成功");
        // The bean is changed in place; notifyDataSetChanged re-runs convert, which swaps the icon
        // and the click listener to the drop action.
        selectPublicCourseBean.setIsChecked(1);
        mAdapter.notifyDataSetChanged();


    }

    public void deleteCourseSucess() {
        showToast("取消选课成功");
        // Clearing the flag makes the next convert show the plus icon and attach the add listener.
        selectPublicCourseBean.setIsChecked(0);
        mAdapter.notifyDataSetChanged();
    }

    /**
     *  点击进行页面的跳转
     */
    @OnClick(R.id.title_right_layout)
    public void searchCourse(){
        // Opens the search screen; the keyword used on this screen stays unchanged.
        startActivity(new Intent(this,SearchCourseActivity.class));
    }

    /**
     *  数据列表的刷新
     */
    public void updateList() {
        // Called by the presenter after a page arrives; it stops the pull-down spinner and rebinds
        // every row.
        mPtrFrame.refreshComplete();
        mAdapter.notifyDataSetChanged();
    }
}

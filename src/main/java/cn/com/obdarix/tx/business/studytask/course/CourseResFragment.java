/*
 * Shows a course step's resources as an expandable tree inside a container view. newInstance puts
 * the step bean and a status int into the arguments bundle, and onCreate reads them back,
 * registers with EventBus and builds the tree. To build it, the presenter turns the resource list
 * into a TreeNode root, which is wrapped in an AndroidTreeView. The presenter also keeps the
 * holders of nested items, and the "pointAction" string event uses that shared list to change
 * their center icon. Registering in onCreate is paired with unregistering in onDestroy.
 */
package cn.com.obdarix.tx.business.studytask.course;

import android.os.Bundle;
import android.view.ViewGroup;

import butterknife.BindView;

import cn.com.obdarix.tx.R;
import cn.com.obdarix.tx.business.baseandcommon.BaseFragment;
import cn.com.obdarix.tx.business.studytask.course.holder.TreeOneItemHolder;
import cn.com.obdarix.tx.factory.studytask.CourseRes;
import cn.com.obdarix.tx.factory.studytask.CourseResBean;

import com.zenveren.common.view.treeview.AndroidTreeView;
import com.zenveren.common.view.treeview.TreeNode;
import com.zenveren.presenter.RequiresPresenter;
import com.zenveren.utils.LogUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@RequiresPresenter(CourseResPresenter.class)
public class CourseResFragment extends BaseFragment<CourseResPresenter> {

    @BindView(R.id.course_res_container)
    ViewGroup mContainerRoot;
    private CourseResBean mCourseResBean;
    private int stepStatus;

    private AndroidTreeView mTreeView;

    /**
     * The keys "params1" and "params2" must match the ones read in onCreate; stepStatus is stored
     * as a boxed Integer and read back with getInt.
     */
    public static CourseResFragment newInstance(CourseResBean courseResBean, int stepStatus) {
        CourseResFragment fragment = new CourseResFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("params1", courseResBean);
        bundle.putSerializable("params2", stepStatus);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = this.getArguments();
        if (arguments != null) {
            try {
                mCourseResBean = (CourseResBean) arguments.getSerializable("params1");
                // Falls back to 0 when the status key is missing.
                stepStatus = arguments.getInt("params2", 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        EventBus.getDefault().register(this);
        this.initView();
    }

    /**
     * Receives every String posted on the default bus but acts only on "pointAction". Holders
     * whose views have not been created yet have a null mCenterIv and are skipped.
     */
    @Subscribe
    public void onEvent(String event) {
        if ("pointAction".equals(event)) {
            LogUtil.i("onEvent : " + event);
            List<TreeOneItemHolder> list = getPresenter().getTreeOneList();
            for (int i = 0; i < list.size(); i++) {
                TreeOneItemHolder itemHolder = list.get(i);
                if (itemHolder.mCenterIv != null) {
                    itemHolder.mCenterIv.setImageResource(R.mipmap.img_resource_minor);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        // Nothing is added to the container when the bean is missing or has no resources, so the
        // container stays empty.
        if (mCourseResBean == null) return;
        if (mCourseResBean.getResourceList().size() == 0) return;
        List<CourseRes> recourceList = mCourseResBean.getResourceList();
        final TreeNode root = getPresenter().getTreeNode(stepStatus, recourceList, mCourseResBean.reportLearnTimeFlag, mCourseResBean.stepId+"", getActivity());
        mTreeView = new AndroidTreeView(getActivity(), root);
        mTreeView.setDefaultAnimation(true);
        mContainerRoot.addView(mTreeView.getView());
    }

    @Override
    protected int createViewByLayoutId() {
        return R.layout.fragment_course_res;
    }

    public void showCourseList() {

    }

}

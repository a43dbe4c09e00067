/*
 * Shows the steps of one study stage, or of one activity, as a list of rows, and opens the screen
 * that matches a step when it is tapped. onCreate reads the arguments and asks StudyPresenter for
 * either the stage's steps or the activity's list. The presenter's callback hands the result back
 * through showList, which swaps the adapter's data. The presenter's step list is shared: the
 * adapter starts from it and clicks index into it. The two stay matched because each callback
 * stores the list in the presenter before calling showList. Every resume after the first repeats
 * the same request.
 */
package cn.com.obdarix.tx.business.studytask.study;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.com.obdarix.tx.R;
import cn.com.obdarix.tx.business.baseandcommon.BaseFragment;
import cn.com.obdarix.tx.business.disscuss.DisscussActivity;
import cn.com.obdarix.tx.business.studytask.choosecourse.ChooseCourseActivity;
import cn.com.obdarix.tx.business.studytask.course.CourseActivity;
import cn.com.obdarix.tx.business.studytask.guide.StudyGuideInfoActivity;
import cn.com.obdarix.tx.business.studytask.homework.DoHomeWorkActivity;
import cn.com.obdarix.tx.business.studytask.progress.CourseProgressActivity;
import cn.com.obdarix.tx.factory.studytask.StageBean;
import cn.com.obdarix.tx.factory.studytask.StepBean;
import cn.com.obdarix.tx.utils.PreferencesHelper;

import com.zenveren.adapter.OnionRecycleAdapter;
import com.zenveren.common.view.recyclerview.BaseQuickAdapter;
import com.zenveren.common.view.recyclerview.BaseViewHolder;
import com.zenveren.common.view.recyclerview.DividerItemDecoration;
import com.zenveren.presenter.RequiresPresenter;
import com.zenveren.utils.LogUtil;
import com.zenveren.utils.SpannableHelper;

import java.util.List;

@RequiresPresenter(StudyPresenter.class)
public class StudyFragment extends BaseFragment<StudyPresenter> {

    @BindView(R.id.study_recyclerview)
    RecyclerView mRecyclerView;
    /**
     * Row adapter over StepBean items; created in initView and refilled by showList.
     */
    private OnionRecycleAdapter<StepBean> mAdapter;

    private int type;//0阶段数据，1,活动获取的数据
    private String mActivityId = ""; //活动id
    /**
     * Index stored by the stage overloads of newInstance; here it is only written to the onResume
     * log.
     */
    private int position;
    /**
     * Stage id read from "params1" when type is 0, and sent again on each later resume.
     */
    private String stageId ;
    /**
     * Stays 0 until the first onResume ends, then 1; this lets onResume skip the request that
     * onCreate already made.
     */
    private int isFrist;

    /**
     * Stores the stage's id under "params1", where onCreate reads it. "params3" is not set, so
     * onCreate takes the stage branch.
     */
    public static StudyFragment newInstance(int position, StageBean bean) {
        StudyFragment fragment = new StudyFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("params1", bean.stageId);
        bundle.putInt("position",position);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Stores the same keys as the StageBean overload, so the fragment loads by stage id and
     * onCreate takes the stage branch.
     */
    public static StudyFragment newInstance(int type, int position, String stageId) {
        StudyFragment fragment = new StudyFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("params1", stageId);
        bundle.putInt("position",position);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Stores the activity id and type. onCreate loads by activity only when type is nonzero, so a
     * type of 0 here falls into the stage branch with no "params1" and a null stage id.
     */
    public static StudyFragment newInstance(int type, String activityId) {
        StudyFragment fragment = new StudyFragment();
        Bundle bundle = new Bundle();
        bundle.putString("params2", activityId);
        bundle.putInt("params3", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if(bundle != null){
            // A failure while reading arguments or starting a request is printed and swallowed, so
            // initView still runs afterwards.
            try {
                type = bundle.getInt("params3", 0);
                if(type != 0){
                    mActivityId = bundle.getString("params2");
                    getPresenter().getList(mActivityId);
                }else{
                    position = bundle.getInt("position");
                    stageId = bundle.getString("params1");
                    getPresenter().getStep(stageId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.i("position= "+position +" CurrentPosition= "+getCurrentPos());
        // The first resume follows onCreate, which has already started a request. Only later
        // resumes reload, such as coming back after a tapped step's screen closes.
        if(isFrist != 0){
            if(type != 0){
                getPresenter().getList(mActivityId);
            }else{
                getPresenter().getStep(stageId);
            }
        }
        isFrist = 1;
    }

    @Override
    protected int createViewByLayoutId() {
        return R.layout.fragment_study;
    }

    private void initView() {
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 1));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // The adapter starts on the presenter's current list object; later results arrive through
        // showList.
        mAdapter = new OnionRecycleAdapter<StepBean>(R.layout.item_study, getPresenter().getStepList()) {
            @Override
            protected void convert(BaseViewHolder helper, StepBean item) {
                super.convert(helper, item);
                // This local TextView named type shadows the int field type inside convert.
                TextView type = helper.getView(R.id.study_type);
                TextView title = helper.getView(R.id.study_title);
                TextView content = helper.getView(R.id.study_content);
                ImageView lockIv = helper.getView(R.id.study_lock_iv);
                ImageView stateIv = helper.getView(R.id.study_state_iv);
                title.setText(item.stepName);
                content.setText(new SpannableHelper(item.processDesc).partNumColor(getResources().getColor(R.color.text_red)));

                int toolType = item.toolType;
                setToolType(toolType,type);

                int state = item.stepStatus;
                setStute(state,lockIv,stateIv);
            }
        };
        mAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Reads the tapped step from the presenter's list, not from the adapter. Both hold
                // the same list because each callback stores it in the presenter before calling
                // showList.
                StepBean bean = getPresenter().getStepList().get(position);
                doIntent(bean);
            }
        });

        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Picks the badge text and background for a tool type. Types 2 and 11 share one look, and any
     * type outside 1, 2, 3, 4, 8, 10 and 11 is drawn like type 1.
     */
    private void setToolType(int toolType,TextView type) {
        int drawable;
        String typestring;
        if (toolType == 1) {
            drawable = R.drawable.text_pink_shap;
            typestring = "阅";
        } else if (toolType == 2) {
            drawable = R.drawable.text_orange_shap;
            typestring = "课";
        } else if (toolType == 3) {
            drawable = R.drawable.text_green_shap;
            typestring = "选";
        } else if (toolType == 4) {
            drawable = R.drawable.text_blue_shap;
            typestring = "作";
        } else if (toolType == 8) {
            drawable = R.drawable.text_red_shap;
            typestring = "论";
        } else if (toolType == 10) {
            drawable = R.drawable.text_light_orange_shap;
            typestring = "时";
        } else if (toolType == 11) {
            drawable = R.drawable.text_orange_shap;
            typestring = "课";
        } else {
            drawable = R.drawable.text_pink_shap;
            typestring = "阅";
        }
        type.setText(typestring);
        type.setBackgroundResource(drawable);
    }

    /**
     * Picks the lock icon for step states 0 to 4; any other state leaves the icon as it was.
     */
    private void setStute(int state,ImageView lockIv,ImageView stateIv ) {
        if (state == 0) {
            lockIv.setImageResource(R.mipmap.img_tasks_lock);
        }else if(state == 1){
            lockIv.setImageResource(R.mipmap.img_link_ing);
        }else if(state == 2){
            lockIv.setImageResource(R.mipmap.img_link_over);
        }else if(state == 3){
            lockIv.setImageResource(R.mipmap.img_link_ed);
        } else if(state == 4){
            lockIv.setImageResource(R.mipmap.img_link_nostart);
        }
    }

    //分类点击
    private void doIntent(StepBean bean) {
        // Uses the same tool-type codes as setToolType, and types 2 and 11 both open
        // CourseActivity. For example, toolType 5 shows the type 1 badge in its row, but tapping
        // it starts nothing.
        int toolType = bean.toolType;
        Intent intent = null;
        if (toolType == 1) {
            intent = new Intent(getActivity(), StudyGuideInfoActivity.class);
        } else if (toolType == 2) {
            intent = new Intent(getActivity(), CourseActivity.class);
        } else if (toolType == 3) {
            intent = new Intent(getActivity(), ChooseCourseActivity.class);
        } else if (toolType == 4) {
            intent = new Intent(getActivity(), DoHomeWorkActivity.class);
        } else if (toolType == 8) {
            intent = new Intent(getActivity(), DisscussActivity.class);
        } else if (toolType == 10) {
            intent = new Intent(getActivity(), CourseProgressActivity.class);
        } else if (toolType == 11) {
            intent = new Intent(getActivity(), CourseActivity.class);
        }
        // unknown tool types have no target screen
        if (intent == null) {
            return;
        }
        // The target screen receives the step id, status and name under "params1" to "params3".
        intent.putExtra("params1", bean.stepId);
        intent.putExtra("params2", bean.stepStatus);
        intent.putExtra("params3", bean.stepName);
        startActivity(intent);
    }

    /**
     * Called from the presenter's success callbacks; replaces every row with data.
     */
    public void showList(List<StepBean> data) {
        mAdapter.setNewData(data);
    }

    /**
     * Reads the position saved in PreferencesHelper; this class uses it only in the onResume log.
     */
    public int getCurrentPos(){
        return PreferencesHelper.getInstance().getCurrentPosition();
    }
}

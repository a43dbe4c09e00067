/*
 * A reminder screen with two modes chosen by the int "params1" extra. A value of 0 shows the
 * evaluation texts and step image, and any other value shows the course-selection ones. Tapping
 * the right title text asks the presenter to check status for the current mode. Leaving the screen
 * clears the stored ProjectBean preference and, when a project came in through "params2", also
 * clears the app-wide current project.
 */
package cn.com.obdarix.tx.business.user;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.obdarix.tx.R;
import cn.com.obdarix.tx.business.baseandcommon.BaseActivity;
import cn.com.obdarix.tx.business.baseandcommon.TApplication;
import cn.com.obdarix.tx.factory.project.ProjectBean;
import cn.com.obdarix.tx.utils.PreferencesHelper;

import com.zenveren.presenter.RequiresPresenter;
import com.zenveren.utils.EmptyUtil;

import rx.functions.Action1;

@RequiresPresenter(EvaluationRemindPresenter.class)
public class EvaluationRemindActivity extends BaseActivity<EvaluationRemindPresenter> {

    @BindView(R.id.title_title_tv)
    TextView mTvTitle;
    @BindView(R.id.title_rigth_tv)
    TextView mTvTitleRight;
    @BindView(R.id.tv_second_step)
    TextView mTvSecondStep;
    @BindView(R.id.iv_tag)
    ImageView mIvTag;
    /**
     * Stays 0 when the extra is absent, because 0 is the default passed to getIntExtra.
     */
    public int type = 0;//0,评教   其他,选课
    /**
     * Null when "params2" is absent. Only whether it is empty matters, and only in onBackPressed.
     */
    ProjectBean defaultProject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluation_remind);
        ButterKnife.bind(this);
        type = getIntent().getIntExtra("params1",0);
        defaultProject = (ProjectBean) getIntent().getSerializableExtra("params2");
        renderView();

        setTitleLeftIcon(R.mipmap.back_arrow, new Action1<View>() {
            @Override
            public void call(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Makes the right title text visible in both modes. Each branch sets all four views, so
     * calling this again after changing type fully redraws the screen.
     */
    public void renderView() {
        mTvTitleRight.setVisibility(View.VISIBLE);
        if (type==0){
            mTvTitleRight.setText(R.string.already_complete);
            mTvSecondStep.setText(R.string.evaluation_remind_second_tip);
            mIvTag.setImageResource(R.mipmap.ic_evaluation_action_step_one);
            mTvTitle.setText(R.string.evaluation);
        }else {
            mTvTitleRight.setText(R.string.already_select);
            mTvSecondStep.setText(R.string.learn_remind_second_tip);
            mIvTag.setImageResource(R.mipmap.ic_evaluation_action_step_two);
            mTvTitle.setText(R.string.select_learn_task);
        }
    }

    @OnClick({R.id.title_rigth_tv})
    public void rightCLickAction() {
        // Passes the current type so the presenter knows which mode's status to check.
        getPresenter().isStatusChange(type);
    }

    @Override
    public void onBackPressed() {
        // The stored bean is cleared every time, while the in-memory current project is reset only
        // when a project was passed in. The back arrow in the title bar also calls this method, so
        // both ways out run the cleanup before super finishes the activity.
        PreferencesHelper.getInstance().clearBean(ProjectBean.class);
        if (!EmptyUtil.isEmpty(defaultProject)) {
            TApplication.getInstance().userBean.currentProject = null;
        }
        super.onBackPressed();
    }
}

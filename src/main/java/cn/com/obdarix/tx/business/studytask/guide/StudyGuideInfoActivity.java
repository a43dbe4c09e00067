/*
 * Shows the guidance material for one study step. The step id arrives in the intent extra
 * "params1" and goes to the presenter. The presenter answers through showData, which fills the
 * title, time range, completion requirement, description and HTML content. When comments are open,
 * a title icon leads to the discussion screen, gated by the step status. Tapping the header opens
 * a detail screen with the same fields, but only after data has arrived.
 */
package cn.com.obdarix.tx.business.studytask.guide;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.obdarix.tx.R;
import cn.com.obdarix.tx.business.baseandcommon.BaseActivity;
import cn.com.obdarix.tx.business.disscuss.DisscussActivity;
import cn.com.obdarix.tx.business.task.AskDetailActivity;
import cn.com.obdarix.tx.factory.studytask.InfomationBean;
import cn.com.obdarix.tx.helpers.views.MixView;

import com.zenveren.presenter.RequiresPresenter;
import com.zenveren.utils.ActivityUtils;
import com.zenveren.utils.DialogManager;
import com.zenveren.utils.EmptyUtil;
import com.zenveren.utils.LogUtil;

import rx.functions.Action1;

/**
 * 学习指导资料
 */
@RequiresPresenter(StudyGuideInfoPresenter.class)
public class StudyGuideInfoActivity extends BaseActivity<StudyGuideInfoPresenter>{


    @BindView(R.id.tv_first)
    TextView mCompletDateTv;
    @BindView(R.id.tv_second)
    TextView mAskTv;
    @BindView(R.id.tv_third)
    TextView mDesctibeTv;
    @BindView(R.id.mix_view)
    MixView mixView;

    /**
     * Read once in onCreate; it is used for the fetch and also forwarded to the discussion screen.
     */
    private String stepId;
    /**
     * Stays null until showData receives a non-empty bean; describe() checks for that before using
     * it.
     */
    InfomationBean mInfomationBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        stepId =    getIntent().getStringExtra("params1");
        LogUtil.i(" INTENT_PARAMS1 "+stepId);
        // The content view must be set before ButterKnife.bind, because binding looks the
        // annotated views up in this layout.
        setContentView(R.layout.activity_study_guide_info);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // The presenter's success and error callbacks both dismiss this loading view.
        DialogManager.showNetLoadingView(this);
        getPresenter().getInfomation(stepId);
    }


    /**
     * Called by the presenter on success, after it has already dismissed the loading view; an
     * empty bean returns here and leaves the screen unfilled.
     */
    public void showData(InfomationBean infomationBean) {
        if(EmptyUtil.isEmpty(infomationBean)){
            return;
        }
        // Evaluated once per load and captured by the click listener below, so the gate uses the
        // status from the load that installed the icon.
        boolean isLock = checkStepStatus(infomationBean.stepStatus);
        mInfomationBean = infomationBean;
        String toolName=  infomationBean.toolName;
        // The title falls back to stepName when toolName is null or empty.
        if(!TextUtils.isEmpty(toolName)){
            initTitle(toolName);
        }else {
            initTitle(mInfomationBean.stepName);
        }
        // The discussion icon is added only when isOpenComment equals exactly 1.
        if (mInfomationBean.isOpenComment == 1) {
            setTitleRigthIcon(R.mipmap.icon_taolun, new Action1<View>() {
                @Override
                public void call(View view) {
                    // When checkStepStatus returned false, the lock dialog is shown and the
                    // discussion screen is not opened.
                    if (!isLock){
                        showLockDialog();
                        return;
                    }
                    Intent intent = new Intent(StudyGuideInfoActivity.this, DisscussActivity.class);
                    intent.putExtra("params1", stepId);
                    intent.putExtra("params2", mInfomationBean.commentGUID);
                    ActivityUtils.startWithAnim(StudyGuideInfoActivity.this, intent);
                }
            });
        }
        // With beginTime "a" and endTime "b" this reads "环节时间:a-b"; a null field is concatenated
        // as the text "null".
        mCompletDateTv.setText("环节时间:"+infomationBean.beginTime+"-"+infomationBean.endTime);
        mAskTv.setText("完成要求:"+ infomationBean.completeConditionDesc);
        String describe = infomationBean.stepDesc;
        if(!EmptyUtil.isEmpty(describe)){
            mDesctibeTv.setText("环节描述:"+describe);
        }else {
            // The description view is only ever hidden here, never made visible again, so a later
            // load that has a description still shows nothing.
            mDesctibeTv.setVisibility(View.GONE);
        }
        mixView.setData(infomationBean.htmlInfo,this);
    }

    @OnClick(R.id.title_left_layout)
    public void leftImageBack() {
        finish();
    }

    @OnClick(R.id.head_layout)
    public void describe() {
        // The intent is built before the check, but nothing is started while no data has loaded.
        Intent intent = new Intent(this, AskDetailActivity.class);
        if (EmptyUtil.isEmpty(mInfomationBean)){
            return;
        }
        intent.putExtra("params1", mInfomationBean.completeConditionDesc);
        intent.putExtra("params2", mInfomationBean.beginTime+"-"+mInfomationBean.endTime);
        intent.putExtra("params3", mInfomationBean.stepDesc);
        ActivityUtils.startWithAnim(this, intent);
    }


}

/*
 * Shows one homework task: title, deadline, assignment content with attachments and pictures, the
 * student's submission, score, recommendation, teacher remark and a submit button. The task id
 * comes from "params1" and the title from "params3". Data is requested on every onResume and on
 * pull-to-refresh. The presenter delivers it to setTaskDetail, which stops the refresh, stores the
 * bean and rebuilds the views. The submit button opens the submit screen with the stored bean and
 * a flag chosen by operateType.
 */
package cn.com.obdarix.tx.business.studytask.homework;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.obdarix.tx.R;
import cn.com.obdarix.tx.business.baseandcommon.BaseActivity;
import cn.com.obdarix.tx.factory.notice.NoticeDetailBean;
import cn.com.obdarix.tx.factory.notice.WorkFileEntity;
import cn.com.obdarix.tx.factory.studytask.TaskRequiredBaseBean;
import cn.com.obdarix.tx.helpers.beans.WorkFileEntityBean;
import cn.com.obdarix.tx.helpers.views.FileDownloadView;
import cn.com.obdarix.tx.utils.TextViewUtils;

import com.zenveren.common.view.ninegrid.NineGridView;
import com.zenveren.common.view.ninegrid.preview.NineGridViewClickAdapter;
import com.zenveren.presenter.RequiresPresenter;
import com.zenveren.utils.ActivityUtils;
import com.zenveren.utils.DialogManager;
import com.zenveren.utils.EmptyUtil;

import java.util.List;

import rx.functions.Action1;

@RequiresPresenter(DoHomeWorkPresenter.class)
public class DoHomeWorkActivity extends BaseActivity<DoHomeWorkPresenter> {

    @BindView(R.id.work_name)
    TextView workName;

    @BindView(R.id.work_deadlines)
    TextView workDeadLines;

    @BindView(R.id.work_required)
    TextView workRequired;
    @BindView(R.id.work_required_png)
    NineGridView workRequiredPng;
    @BindView(R.id.work_extras_task)
    LinearLayout workExtrasTask;

    @BindView(R.id.nominater_name)
    TextView nominaterName;
    @BindView(R.id.nominate_time)
    TextView nominateTime;
    @BindView(R.id.nominate_content)
    TextView nominateContent;
    @BindView(R.id.ll_remark)
    LinearLayout llRemark;

    @BindView(R.id.mine_work_title)
    LinearLayout mineWorkTitle;

    @BindView(R.id.work_png)
    NineGridView workPng;
    @BindView(R.id.work_txt)
    TextView workTxt;
    @BindView(R.id.work_extras)
    LinearLayout workExtras;
    @BindView(R.id.btn_submit)
    TextView btnSubmit;
    @BindView(R.id.work_status)
    TextView workStatus;
    @BindView(R.id.work_result)
    ImageView workResult;
    @BindView(R.id.work_nominate)
    ImageView workNominate;
    @BindView(R.id.rl_work_detail)
    RelativeLayout rlWorkDetail;

    /**
     * The last loaded bean, passed whole to the submit screen; it is null before the first load.
     */
    private TaskRequiredBaseBean taskDetail;

    /**
     * Defaults to 0 until a load arrives, and 0 makes the submit click do nothing.
     */
    private int operateType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_do_home_work);
        ButterKnife.bind(this);
        initTitle(getIntent().getStringExtra("params3"));
        getWindow().setBackgroundDrawable(null);
        initView();
    }


    private void initView() {
        DialogManager.showNetLoadingView(this);
        // Pull-to-refresh refetches with the same intent id that onResume uses.
        initPtrFrameLayout(new Action1<String>() {
            @Override
            public void call(String s) {
                getPresenter().getTaskRequired(getIntent().getStringExtra("params1"));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs after onCreate, so the first fetch comes from here. Returning from
        // the submit screen reloads the status as well.
        getPresenter().getTaskRequired(getIntent().getStringExtra("params1"));
    }

    @OnClick(R.id.btn_submit)
    public void submitClick(View v) {
        Intent intent = new Intent(this, SubmitChangeHomeWorkActivity.class);
        intent.putExtra("params2", taskDetail);
        // 1 starts the screen with flag true, 2 with flag false, and 0 starts nothing. Any other
        // value starts it without the flag extra.
        switch (operateType) {
            case 1://提交作业
                intent.putExtra("params1", true);
                ActivityUtils.startWithAnim(DoHomeWorkActivity.this, intent);
                break;
            case 0://查看作业
                break;
            case 2://过期补交
                intent.putExtra("params1", false);
                ActivityUtils.startWithAnim(DoHomeWorkActivity.this, intent);
                break;
            default:
                ActivityUtils.startWithAnim(DoHomeWorkActivity.this, intent);
                break;
        }
    }

    public void setTaskDetail(TaskRequiredBaseBean detail) {
        // The refresh is ended before the empty check, so the spinner stops even when no data came
        // back.
        mPtrFrame.refreshComplete();
        if (EmptyUtil.isEmpty(detail)) {
            return;
        }
        // These are stored before the status switch, so the submit click uses the new values even
        // when a locked or not-started task returns early.
        operateType = detail.operateType;
        taskDetail = detail;
        workName.setText(detail.title);
        workDeadLines.setText(detail.submitEndTime);
        NoticeDetailBean htmlInfo = detail.htmlInfo;
        if (!EmptyUtil.isEmpty(htmlInfo)) {
            //布置任务
            workRequired.setVisibility(EmptyUtil.isEmpty(htmlInfo.content)?View.GONE:View.VISIBLE);
            workRequired.setText(htmlInfo.content);
            List<WorkFileEntity> work_extras = htmlInfo.attachments;
            // Old attachment rows are removed first, so repeated loads from onResume or refresh do
            // not pile up duplicates.
            workExtrasTask.removeAllViews();
            for (int i = 0; i < work_extras.size(); i++) {
                WorkFileEntity whBean = work_extras.get(i);
                WorkFileEntityBean workFileEntityBean = new WorkFileEntityBean(whBean.name, whBean.size, whBean.url, whBean.type, whBean.byteSize);

                FileDownloadView fileDownloadView = new FileDownloadView(this, workFileEntityBean, whBean.name, 1);
                workExtrasTask.addView(fileDownloadView.getView());
            }
            workRequiredPng.setAdapter(new NineGridViewClickAdapter(DoHomeWorkActivity.this, htmlInfo.pictures));
        }

        int stepStatus = detail.stepStatus;
        // Status 0 (locked) and 4 (not started) hide the detail block and the button, set a blue
        // status label, show a warning dialog and return, skipping all later steps. Because loads
        // repeat on every onResume, the dialog also reappears each time the screen returns.
        switch (stepStatus) {
            case 0://被锁定
                rlWorkDetail.setVisibility(View.INVISIBLE);
                btnSubmit.setVisibility(View.INVISIBLE);
                workStatus.setText("未解锁");
                workStatus.setTextColor(getResources().getColor(R.color.color_5687e7));
                workStatus.setBackgroundResource(R.drawable.stroke_blue);
                DialogManager.showWarmDialog(this, R.mipmap.icon_img_remind, getResources().getString(R.string.warm_tips), getResources().getString(R.string.unlock_tips));
                return;
            case 4://未开始
                rlWorkDetail.setVisibility(View.INVISIBLE);
                btnSubmit.setVisibility(View.INVISIBLE);
                workStatus.setText("未开始");
                workStatus.setTextColor(getResources().getColor(R.color.color_5687e7));
                workStatus.setBackgroundResource(R.drawable.stroke_blue);
                DialogManager.showWarmDialog(this, R.mipmap.icon_img_remind, getResources().getString(R.string.warm_tips), getResources().getString(R.string.unstart_tips));
                return;
            default:
                break;
        }
        // Re-shown on each load because the early-return branches above leave them invisible.
        rlWorkDetail.setVisibility(View.VISIBLE);
        btnSubmit.setVisibility(View.VISIBLE);
        String buttonText = detail.operateBtnText;
        // Empty button text removes the button from the layout. Text containing "过期" gets the grey
        // background, which is never reset if a later load's text lacks that word.
        if (EmptyUtil.isEmpty(buttonText)) {
            btnSubmit.setVisibility(View.GONE);
        } else {
            btnSubmit.setText(buttonText);
            if (buttonText.contains("过期")) {
                btnSubmit.setBackgroundColor(getResources().getColor(R.color.text_c));
            }
        }
        int homeWorkStatus = detail.homeworkStatus;
        // Among non-zero statuses only 3 sets a label here, and it also hides the button even if
        // text was set above. Status 0 is labelled "未提交".
        if (homeWorkStatus != 0) {
            switch (homeWorkStatus) {
                case 3:
                    //已过期
                    btnSubmit.setVisibility(View.INVISIBLE);
                    workStatus.setText("已过期");
                    workStatus.setTextColor(getResources().getColor(R.color.color_fb796a));
                    workStatus.setBackgroundResource(R.drawable.stroke_orange);
                    break;
            }
        } else {
            //未提交
            workStatus.setText("未提交");
            workStatus.setTextColor(getResources().getColor(R.color.color_5687e7));
            workStatus.setBackgroundResource(R.drawable.stroke_blue);
        }
        // 作业模式 是否展示(禁用)阅读批阅   0=不开启,1=开启
        if (detail.isOpenReading == 0) {
            switch (detail.homeworkStatus) {
                case 4:
                    workStatus.setText("已提交");
                    workStatus.setTextColor(getResources().getColor(R.color.color_24aa6d));
                    workStatus.setBackgroundResource(R.drawable.stroke_green);
                    break;
            }
        } else {
            switch (detail.homeworkStatus) {
                case 2: //已批阅
                    workStatus.setText("已批阅");
                    workStatus.setTextColor(getResources().getColor(R.color.color_24aa6d));
                    workStatus.setBackgroundResource(R.drawable.stroke_green);
                    break;
                case 1://已提交未批阅
                    workStatus.setText("已提交未批阅");
                    workStatus.setTextColor(getResources().getColor(R.color.color_e138a5));
                    workStatus.setBackgroundResource(R.drawable.stroke_amaranth);
                    break;
            }
        }
        // 作业评分，-1 时不显示
        workResult.setVisibility(detail.homeworkScore == -1 ? View.INVISIBLE : View.VISIBLE);
        switch (detail.homeworkScore) {
            case 0:
                workResult.setBackgroundResource(R.mipmap.icon_img_task_excellent);
                break;
            case 1:
                workResult.setBackgroundResource(R.mipmap.icon_img_task_fine);
                break;
            case 2:
                workResult.setBackgroundResource(R.mipmap.icon_img_task_qualified);
                break;
            case 3:
                workResult.setBackgroundResource(R.mipmap.icon_img_task_notqualified);
                break;
        }
        // Any non-zero isRecommend shows the recommendation mark.
        workNominate.setVisibility(detail.isRecommend == 0 ? View.INVISIBLE : View.VISIBLE);

        NoticeDetailBean submitHtmlInfo = detail.submitHtmlInfo;
        if (!EmptyUtil.isEmpty(submitHtmlInfo)) {
            //我的作业
            TextViewUtils.setText(workTxt, submitHtmlInfo.content);
            List<WorkFileEntity> work_extras = submitHtmlInfo.attachments;
            // The submission attachments are cleared before rebuilding, for the same reason as the
            // assignment attachments.
            workExtras.removeAllViews();
            for (int i = 0; i < work_extras.size(); i++) {
                WorkFileEntity whBean = work_extras.get(i);
                WorkFileEntityBean workFileEntityBean = new WorkFileEntityBean(whBean.name, whBean.size, whBean.url, whBean.type, whBean.byteSize);

                FileDownloadView fileDownloadView = new FileDownloadView(this, workFileEntityBean, whBean.name, 1);
                workExtras.addView(fileDownloadView.getView());
            }
            workPng.setAdapter(new NineGridViewClickAdapter(DoHomeWorkActivity.this, submitHtmlInfo.pictures));
        }
        // The "my homework" title shows only when a submission exists; without one, the submission
        // views keep their earlier contents.
        mineWorkTitle.setVisibility(EmptyUtil.isEmpty(submitHtmlInfo) ? View.GONE : View.VISIBLE);

        //老师评语
        if (EmptyUtil.isEmpty(detail.homeworkRemark)) {
            llRemark.setVisibility(View.INVISIBLE);
        } else {
            llRemark.setVisibility(View.VISIBLE);
            nominaterName.setText(detail.remarkUser);
            nominateTime.setText(detail.remarkTime);
            nominateContent.setText(detail.homeworkRemark);
        }
    }


}

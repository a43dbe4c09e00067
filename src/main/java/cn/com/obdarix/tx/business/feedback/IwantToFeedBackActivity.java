/*
 * Screen for writing a new feedback entry or adding to an existing one. The intent extra params1
 * holds a question id. When it is present the screen is in add mode and submits through
 * addFeedback; otherwise it submits a new entry through sendFeedback with the chosen type.
 * onCreate asks the presenter for the type list, and getFeedBackSuccess stores it and, if params2
 * names a type, selects and locks that type. After either submit succeeds the presenter calls
 * sendFeedbackSucess, which sets RESULT_OK and closes the screen.
 */
package cn.com.obdarix.tx.business.feedback;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.obdarix.tx.R;
import cn.com.obdarix.tx.business.baseandcommon.TApplication;
import cn.com.obdarix.tx.factory.user.FeedbackListBase;
import cn.com.obdarix.tx.factory.user.FeedbackListEntity;
import cn.com.obdarix.tx.helpers.views.FeedBackTypePopWin;

import com.zenveren.base.ImgPickWithTxtActivity;
import com.zenveren.presenter.RequiresPresenter;
import com.zenveren.utils.DialogManager;
import com.zenveren.utils.EmptyUtil;

import java.util.List;

import rx.functions.Action1;

/**
 * @name 我要反馈
 */
@RequiresPresenter(IwantToFeedBackPresenter.class)
public class IwantToFeedBackActivity extends ImgPickWithTxtActivity<IwantToFeedBackPresenter> {

    @BindView(R.id.nice_spinner)
    TextView niceSpinner;
    @BindView(R.id.send_feedback)
    Button sendFeedback;
    @BindView(R.id.edit_speak_content)
    EditText editSpeakContent;
    FeedBackTypePopWin feedBackTypePopWin;
    private List<FeedbackListEntity> feedbackListEntities;//列表所有数据集合
    private FeedbackListEntity currentSystemTypeBean;//当前选择的数据项
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Set from params1. A non-empty value means add mode, which changes the title, the submit call
     * and the result intent.
     */
    String questionId;
    /**
     * Set from params2. When non-empty it must parse as a long, because getFeedBackSuccess passes
     * it to Long.valueOf.
     */
    String questionTypeId;

    @Override
    protected Action1<View> getMenuClick() {
        return null;
    }

    @Override
    protected int getCotentViewId() {
        return R.layout.activity_want_to_feed_back;
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        ButterKnife.bind(this);
        editSpeakContent.removeTextChangedListener(textWatcher);//先取消已有的文本监听
        TApplication.getInstance().changePickerMode(false, 1);
        rightImageView.setVisibility(View.GONE);
        questionId = getIntent().getStringExtra("params1");
        initTitle(EmptyUtil.isEmpty(questionId)? "我要反馈" : "补充反馈");
        questionTypeId = getIntent().getStringExtra("params2");
        // Types are fetched on every create. Until this request succeeds, a spinner tap only shows
        // a toast.
        getPresenter().getFeedBack();
    }

    @OnClick({R.id.send_feedback, R.id.title_left_layout, R.id.nice_spinner})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_left_layout:
                finish();
                break;

            case R.id.send_feedback://发送反馈

                String strContent = editSpeakContent.getText().toString();
                if (EmptyUtil.isEmpty(strContent)) {
                    showToast("请填写反馈内容");
                    return;
                }
                // The loading view opens only after the empty-content check, so a rejected tap
                // never shows it.
                DialogManager.showNetLoadingView(mContext);
                // In add mode only the text and questionId are sent, and any selected type is
                // ignored. In new mode, a type that was never chosen is sent as an empty string.
                if (!EmptyUtil.isEmpty(questionId)){//真,补充反馈
                    getPresenter().addFeedback(strContent,questionId);
                } else {//假,发送反馈
                    getPresenter().sendFeedback(strContent,
                            !EmptyUtil.isEmpty(currentSystemTypeBean) ? currentSystemTypeBean.getQuestionTypeId()+"" : "");
                }
                break;
            case R.id.nice_spinner:
                // Stays empty until getFeedBackSuccess runs with a non-empty result, for example
                // while the type request is still pending or after it failed.
                if (EmptyUtil.isEmpty(feedbackListEntities)) {
                    showToast("反馈类型为空");
                    return;
                }
                // The popup is built once, after the type list has arrived, and reused.
                if (EmptyUtil.isEmpty(feedBackTypePopWin)) {
                    feedBackTypePopWin = new FeedBackTypePopWin(this);
                    feedBackTypePopWin.attachDataSource(feedbackListEntities);
                    feedBackTypePopWin.addOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // position indexes the same list given to attachDataSource, so the
                            // chosen entry matches the row tapped.
                            currentSystemTypeBean = feedbackListEntities.get(position);
                            niceSpinner.setText(currentSystemTypeBean.getQuestionTypeName());
                        }
                    });
                }

                feedBackTypePopWin.showPopWin(IwantToFeedBackActivity.this);
                break;
        }
    }

    /**
     * 提交反馈成功,设置返回结果并关闭页面
     */
    public void sendFeedbackSucess() {
        showToast("提交反馈成功");
        // Both branches return RESULT_OK. Only the target class inside the result intent differs.
        if(!EmptyUtil.isEmpty(questionId)){//补充反馈,返回反馈详情页
            setResult(RESULT_OK,new Intent(mContext,FeedBackDetailActivity.class));
        } else {
            setResult(RESULT_OK,new Intent(mContext,FeedBackListActivity.class));
        }
        finish();
    }

    /**
     * 反馈类型回调函数
     */
    public void getFeedBackSuccess(FeedbackListBase feedbackListBase) {
        // An empty response changes nothing, so the spinner keeps showing its empty-type toast.
        if(EmptyUtil.isEmpty(feedbackListBase)) return;
        feedbackListEntities = feedbackListBase.getPager();
        //有指定的反馈类型时,选中并锁定该类型
        if(!EmptyUtil.isEmpty(questionTypeId)){
            for(FeedbackListEntity entity : feedbackListEntities){
                // Compares as long values. A params2 of "7" matches an entry whose
                // getQuestionTypeId() is 7, and a non-numeric params2 throws NumberFormatException
                // here.
                if(entity.getQuestionTypeId() == Long.valueOf(questionTypeId).longValue()){
                    currentSystemTypeBean = entity;
                    niceSpinner.setText(entity.getQuestionTypeName());
                    // Clearing the drawables and clickability stops the user from opening the type
                    // popup, so the preset type is the one sent.
                    niceSpinner.setCompoundDrawables(null,null,null,null);
                    niceSpinner.setClickable(false);
                    // Stops at the first match. If no entry matches, the spinner stays selectable
                    // and no type is preselected.
                    break;
                }
            }
        }
    }
}

/*
 * Screen for writing a homework answer as text and images. The "params1" boolean extra chooses
 * submit mode or change mode, and a missing extra means submit. The "params2" extra carries the
 * step's task details. In change mode the earlier text and pictures are preloaded, with the
 * pictures passed through the presenter so it records which ones are already on the server. The
 * title bar's right action and the menu click share one handler that checks the text and then
 * calls submitTask or changeTask. The left cancel action asks for confirmation before it closes
 * the screen.
 */
package cn.com.obdarix.tx.business.studytask.homework;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.obdarix.tx.R;
import cn.com.obdarix.tx.business.baseandcommon.TApplication;
import cn.com.obdarix.tx.factory.studytask.TaskRequiredBaseBean;

import com.zenveren.base.ImgPickWithTxtActivity;
import com.zenveren.common.view.ninegrid.ImageInfo;
import com.zenveren.presenter.RequiresPresenter;
import com.zenveren.utils.ActivityUtils;
import com.zenveren.utils.DialogManager;
import com.zenveren.utils.ToastUtils;

import java.util.List;

import rx.functions.Action1;

@RequiresPresenter(SubmitChangeHomeWorkPresenter.class)
public class SubmitChangeHomeWorkActivity extends ImgPickWithTxtActivity<SubmitChangeHomeWorkPresenter> {

    @BindView(R.id.edit_speak_content)
    EditText editSpeakContent;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.send_accessory)
    ImageView sendAccessory;


    /**
     * Read from the "params2" extra; the handlers use its stepId, userHomeworkId, homeworkLength
     * and submitHtmlInfo.
     */
    TaskRequiredBaseBean taskDetail;

    /**
     * Created in onCreate and also returned by getMenuClick, so both triggers run the same checks.
     */
    Action1<View> dealWork;

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        ButterKnife.bind(this);
        getWindow().setBackgroundDrawable(null);
        findViewById(R.id.title_left_iv).setVisibility(View.GONE);
        Intent intent = getIntent();
        boolean isSumbitTask = intent.getBooleanExtra("params1", true);
        String title = isSumbitTask ? "提交作业" : "修改作业";
        initTitle(title);
        // Detaches the inherited textWatcher from the input, so neither the preloaded text below
        // nor later typing reaches it.
        editSpeakContent.removeTextChangedListener(textWatcher);
        taskDetail = (TaskRequiredBaseBean)intent.getSerializableExtra("params2");
        // Change mode needs the "params2" task details to carry submitHtmlInfo with the earlier
        // content and pictures.
        if (!isSumbitTask) {
            editSpeakContent.setText(taskDetail.submitHtmlInfo.content);
            List<ImageInfo> imageInfoList = taskDetail.submitHtmlInfo.pictures;
            // getAlreadyImgs also marks each old picture as selected in imagePicker and records
            // its server id, which changeTask needs later to tell old images from new ones.
            adapter.setImages(getPresenter().getAlreadyImgs(imageInfoList, imagePicker));
        }

        dealWork = new Action1<View>() {
            @Override
            public void call(View view) {
                String str = editSpeakContent.getText().toString();
                if (TextUtils.isEmpty(str)) {
                    showToast("作业内容不能为空");
                } else if (taskDetail.homeworkLength > 0 && editSpeakContent.length() < taskDetail.homeworkLength) {
                    ToastUtils.showToastCenter(SubmitChangeHomeWorkActivity.this, "您提交的内容字数至少需要" + taskDetail.homeworkLength + "个字");
                } else {
                    // An empty image list in the adapter means every picture was removed, so the
                    // presenter's recorded server ids are cleared. A null list leaves them
                    // unchanged.
                    if (adapter.getImages() != null && adapter.getImages().isEmpty()) {
                        getPresenter().getNetImageIds().clear();
                    }
                    // isSumbitTask is read from the enclosing onCreate, so the mode stays fixed
                    // for the life of the handler.
                    if (isSumbitTask) {
                        getPresenter().submitTask(taskDetail.stepId, str, imagePicker);
                    } else {
                        getPresenter().changeTask(taskDetail.userHomeworkId, taskDetail.stepId, str, imagePicker);
                    }
                }
            }
        };
        setTitleRightText(isSumbitTask ? "提交" : "修改", dealWork, getResources().getColor(R.color.text_3));
        setTitleRigthIcon(0, null);
        setTitleLeftText("取消", new Action1<View>() {
            @Override
            public void call(View view) {
                DialogManager.showNormalDialog(SubmitChangeHomeWorkActivity.this, "提示", "要放弃这次编辑吗", "继续", "放弃", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // BUTTON_NEGATIVE closes the screen with the exit animation. Any other
                        // button only dismisses the dialog and keeps the edits.
                        if (i == DialogInterface.BUTTON_NEGATIVE) {
                            ActivityUtils.finishWithAnim(SubmitChangeHomeWorkActivity.this);
                        } else {
                            dialogInterface.dismiss();
                        }
                    }
                });
            }
        });
    }

    @Override
    protected int getCotentViewId() {
        return R.layout.activity_submit_change_home_work;
    }

    @Override
    protected Action1<View> getMenuClick() {
        // Returns the same handler as the right title action; it is null until onCreate assigns
        // it.
        return dealWork;
    }

    @OnClick(R.id.send_accessory)
    public void sendAccessory() {
        // Shows only a short toast from a string resource, using the application context.
        Toast.makeText(TApplication.getInstance().getApplicationContext(), getResources().getString(R.string.send_accessory), Toast.LENGTH_SHORT).show();
    }
}

/*
 * Shows a confirmation popup at the bottom of the activity before a topic or comment is reported,
 * then posts the report on confirmation. The pop_no button only dismisses the popup; pop_xi
 * dismisses it and calls sendReport. The keyboard is closed before the popup is shown. sendReport
 * sends the signed fields on an io thread and toasts on the main thread; failures go to
 * ExceptionToastUtil.
 */
package cn.com.obdarix.tx.helpers;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import cn.com.obdarix.tx.R;
import cn.com.obdarix.tx.business.baseandcommon.BasePresenter;
import cn.com.obdarix.tx.business.baseandcommon.TApplication;

import com.zenveren.common.view.MyPopWindow;
import com.zenveren.utils.ExceptionToastUtil;
import com.zenveren.utils.KeyBoardUtils;

import java.util.HashMap;

import okhttp3.FormBody;
import okhttp3.MultipartBody;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * post公共的函数
 */
public class CircleCommonHelper {
    /**
     * Holds the latest popup so its click handler can dismiss it; each report call replaces it.
     */
    MyPopWindow pop;

    /**
     * targetId may be null when a topic itself is reported; content is sent as the topic id.
     */
    public void report(final Activity context, final Long targetId, final String content) {

        pop = new MyPopWindow(context, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.pop_no:
                        pop.dismiss();
                        break;
                    case R.id.pop_xi:
                        pop.dismiss();
                        sendReport(context, targetId, content);
                        break;
                }
            }
        });
        pop.setMessage("举报", null, "取消");
        KeyBoardUtils.closeKeybord(context);
        // Resize mode makes the window shrink, rather than be covered, if the soft keyboard opens
        // again.
        pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        pop.showAtLocation(context.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

    }

    /**
     * Sends the report (topic id, and the comment id when a comment is reported) as a signed
     * multipart post; the thank-you toast shows on the answer.
     */
    private void sendReport(final Activity context, Long targetId, String content) {
        HashMap<String, String> map = new HashMap<>();
        map.put("topicId", content);
        if (targetId != null) {
            map.put("commentId", String.valueOf(targetId));
        }
        // Every name and value of the signed form, including any fields signPost adds, is copied
        // into a multipart body, since reportSpeak takes a MultipartBody.
        FormBody signed = BasePresenter.signPost(map);
        MultipartBody.Builder builder = new MultipartBody.Builder();
        for (int i = 0; i < signed.size(); i++) {
            builder.addFormDataPart(signed.name(i), signed.value(i));
        }
        TApplication.getServerAPI().reportSpeak(builder.build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        Toast.makeText(context, "感谢您的举报，我们会及时处理", Toast.LENGTH_SHORT).show();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ExceptionToastUtil.checkHttpException(throwable);
                    }
                });
    }
}

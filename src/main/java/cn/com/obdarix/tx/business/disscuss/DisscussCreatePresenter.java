/*
 * Sends a new top-level comment for a step and, once the server answers, sets RESULT_OK and closes
 * the screen. addComment signs the form and stores it in body, then starts the single restartable
 * request, whose factory reads body.
 */
package cn.com.obdarix.tx.business.disscuss;

import android.app.Activity;
import android.os.Bundle;

import cn.com.obdarix.tx.business.baseandcommon.BasePresenter;
import cn.com.obdarix.tx.business.baseandcommon.TApplication;

import com.zenveren.base.BaseToastNetError;
import com.zenveren.base.NetCompleteBack;
import com.zenveren.bean.OpenResponse;

import java.util.HashMap;

import okhttp3.FormBody;

import rx.Observable;
import rx.functions.Func0;

public class DisscussCreatePresenter extends BasePresenter<DisscussCreateActivity> {

    static final int REQUEST_REGIST = 2;
    /**
     * Signed form for the pending comment, set by addComment before start reads it.
     */
    FormBody body;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        restartableFirst(REQUEST_REGIST, new Func0<Observable<OpenResponse>>() {
            @Override
            public Observable<OpenResponse> call() {
                return TApplication.getServerAPI().addStepComment(body);
            }
        }, new NetCompleteBack<DisscussCreateActivity>() {
            @Override
            public void onComplete(DisscussCreateActivity activity, OpenResponse data) {
                // The caller receives only RESULT_OK, with no data intent.
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }
        }, new BaseToastNetError());
    }


    public void addComment(String stepId, String commentGUID, long topicId, String content) {
        HashMap<String, String> params = new HashMap<>();
        params.put("stepId", stepId);
        params.put("commentGUID", commentGUID);
        params.put("commentContent", content);
        // A zero id leaves out parentId.
        if (topicId != 0){
            params.put("parentId", String.valueOf(topicId));
        }
        body = signPost(params);
        start(REQUEST_REGIST);
    }

}

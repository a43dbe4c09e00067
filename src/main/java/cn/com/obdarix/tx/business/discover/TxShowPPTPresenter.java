/*
 * Submits a user's course study record as a signed form POST. submitRecord builds the form into
 * formBody and starts REQUEST_SUBMIT_RECORD, whose factory, registered in onCreate, reads formBody
 * when it runs, so the form must be set before start. Of the ResourceUserImp methods, only
 * submitRecord sends a request, and getLearnBean returns null.
 */
package cn.com.obdarix.tx.business.discover;

import android.os.Bundle;

import cn.com.obdarix.tx.business.baseandcommon.BasePresenter;
import cn.com.obdarix.tx.business.baseandcommon.TApplication;
import cn.com.obdarix.tx.factory.studytask.LearnBean;

import com.zenveren.base.BaseToastNetError;
import com.zenveren.base.NetCallBack;
import com.zenveren.bean.OpenResponse;

import java.util.HashMap;

import okhttp3.FormBody;

import rx.Observable;
import rx.functions.Func0;

public class TxShowPPTPresenter extends BasePresenter<TxShowPPTViewer> implements ResourceUserImp{
    /**
     * Id under which the submit call is registered in onCreate and triggered by submitRecord.
     */
    public static final int REQUEST_SUBMIT_RECORD = 4;

    FormBody formBody;
    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // The success callback ignores the response, and errors go through super.call to
        // BaseToastNetError's own handling.
        restartableFirst(REQUEST_SUBMIT_RECORD, new Func0<Observable<OpenResponse<String>>>() {
            @Override
            public Observable<OpenResponse<String>> call() {
                return TApplication.getServerAPI().submitRecrd(formBody);
            }
        }, new NetCallBack<TxShowPPTViewer, String>() {
            @Override
            public void callBack(final TxShowPPTViewer viewer, String data) {

            }
        }, new BaseToastNetError<TxShowPPTViewer>() {
            public void call(final TxShowPPTViewer viewer, Throwable throwable) {
                super.call(viewer, throwable);
            }
        });
    }

    @Override
    public LearnBean getLearnBean(String courseId, String lessonId,
                                  String chapterId, String userId, String type) {
        return null;
    }


    @Override
    public void submitRecord(String userId, String courseId) {

        HashMap<String, String> map = new HashMap<String, String>();
        // userId is sent under the key "id", together with courseId.
        map.put("id", userId);
        map.put("courseId", courseId);
        formBody = signPost(map);

        start(REQUEST_SUBMIT_RECORD);
    }

    @Override
    public void clearLearnTime(String userId) {

    }

    @Override
    public void reportBreakpoint(String chapterId, String lessonId, String userId,
                                 String videoUrl, String currentPosition, String courseId, String type) {
    }

    @Override
    public void reportLearntime(String chapterId, String lessonId, String userId,
                                String videoUrl) {

    }

    @Override
    public void saveBreakpoint() {

    }

    @Override
    public void saveLearntime(LearnBean learnBean) {

    }
}

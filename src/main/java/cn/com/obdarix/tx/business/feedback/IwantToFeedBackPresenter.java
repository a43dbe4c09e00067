/*
 * Presenter behind the write-feedback screen. It runs three restartable requests: fetching
 * feedback types, submitting a new entry and adding to an existing one. getFeedBack passes an
 * empty map through signGet into feed and starts the type request, whose result goes to
 * getFeedBackSuccess. sendFeedback and addFeedback build a text map and hand it, with their
 * request id, to setUploadBitmap from SendImgPresenter; the two submit factories send the
 * inherited body field. Both submit successes end in the same sendFeedbackSucess call, and the
 * activity tells them apart by its own questionId.
 */
package cn.com.obdarix.tx.business.feedback;

import android.os.Bundle;

import cn.com.obdarix.tx.business.baseandcommon.SendImgPresenter;
import cn.com.obdarix.tx.business.baseandcommon.TApplication;
import cn.com.obdarix.tx.factory.user.FeedbackListBase;

import com.zenveren.base.BaseToastNetError;
import com.zenveren.base.NetCallBack;
import com.zenveren.base.NetCompleteBack;
import com.zenveren.bean.OpenResponse;

import java.util.HashMap;

import rx.Observable;
import rx.functions.Func0;

/**
 * @name 我要反馈
 */
public class IwantToFeedBackPresenter extends SendImgPresenter<IwantToFeedBackActivity> {
    /**
     * Each id keys one registered request, so the three values must stay distinct.
     */
    final public int REQUEST_REGIST = 1, REQUEST_ADD = 2, REQUEST_TYPES = 3;
    /**
     * Kept apart from the inherited body, so loading types never overwrites the map that a submit
     * will send.
     */
    private HashMap<String, String> feed;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        restartableFirst(REQUEST_TYPES
                , new Func0<Observable<OpenResponse<FeedbackListBase>>>() {
                    @Override
                    public Observable<OpenResponse<FeedbackListBase>> call() {
                        // Reads feed at call time, so getFeedBack must assign it before calling
                        // start.
                        return TApplication.getServerAPI().getFeedbackTypes(feed);
                    }
                }, new NetCallBack<IwantToFeedBackActivity, FeedbackListBase>() {
                    @Override
                    public void callBack(IwantToFeedBackActivity iwantToFeedBackActivity, FeedbackListBase feedbackListBase) {
                        iwantToFeedBackActivity.getFeedBackSuccess(feedbackListBase);
                    }
                }, new BaseToastNetError<IwantToFeedBackActivity>() {
                    @Override
                    public void call(IwantToFeedBackActivity view, Throwable e) {
                        super.call(view, e);//如果是业务逻辑错误先启用基类默认提示框
                    }
                });

        restartableFirst(REQUEST_REGIST
                , new Func0<Observable<OpenResponse>>() {
                    @Override
                    public Observable<OpenResponse> call() {
                        // Sends body, not the textMap built in sendFeedback. The text reaches the
                        // server only through what setUploadBitmap does with that map.
                        return TApplication.getServerAPI()
                                .sendFeedback(body);
                    }
                }, new NetCompleteBack<IwantToFeedBackActivity>() {
                    @Override
                    public void onComplete(IwantToFeedBackActivity iwantToFeedBackActivity, OpenResponse openResponse) {
                        iwantToFeedBackActivity.sendFeedbackSucess();
                    }
                }, new BaseToastNetError<IwantToFeedBackActivity>() {
                    @Override
                    public void call(IwantToFeedBackActivity view, Throwable e) {
                        super.call(view, e);//如果是业务逻辑错误先启用基类默认提示框
                    }
                });


        restartableFirst(REQUEST_ADD
                , new Func0<Observable<OpenResponse>>() {
                    @Override
                    public Observable<OpenResponse> call() {
                        return TApplication.getServerAPI()
                                .addFeedback(body);
                    }
                }, new NetCompleteBack<IwantToFeedBackActivity>() {
                    @Override
                    public void onComplete(IwantToFeedBackActivity iwantToFeedBackActivity, OpenResponse openResponse) {
                        // Same callback as for a new entry. The activity's questionId decides
                        // which result intent it sets.
                        iwantToFeedBackActivity.sendFeedbackSucess();
                    }
                }, new BaseToastNetError<IwantToFeedBackActivity>() {
                    @Override
                    public void call(IwantToFeedBackActivity view, Throwable e) {
                        super.call(view, e);//如果是业务逻辑错误先启用基类默认提示框
                    }
                });
    }

    /**
     * 我要反馈
     */
    public void sendFeedback(String content, String questionTypeId) {
        HashMap<String, String> textMap = new HashMap<>();
        textMap.put("content", content);
        // An empty string here means no type was chosen on the screen.
        textMap.put("questionTypeId", questionTypeId);
        setUploadBitmap(textMap, REQUEST_REGIST);
    }

    /**
     * 补充反馈
     */
    public void addFeedback(String content, String questionId) {
        HashMap<String, String> textMap = new HashMap<>();
        textMap.put("content", content);
        // Carries questionId instead of questionTypeId, so an addition never sends a type.
        textMap.put("questionId", questionId);
        setUploadBitmap(textMap, REQUEST_ADD);
    }

    public void getFeedBack() {
        feed = signGet(new HashMap<>());
        start(REQUEST_TYPES);
    }
}

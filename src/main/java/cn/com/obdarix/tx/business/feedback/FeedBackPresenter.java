/*
 * Fetches the feedback list page by page for FeedBackListActivity. onCreate registers one
 * restartable request whose factory sends the body map. getFeedbackList builds body from
 * loadMoreDefault.pagerAble and starts that request. On success the page goes into loadMoreDefault
 * and the view redraws. On failure the base toast is shown and loadMoreDefault is told the load
 * failed.
 */
package cn.com.obdarix.tx.business.feedback;

import android.os.Bundle;

import cn.com.obdarix.tx.business.baseandcommon.BasePresenter;
import cn.com.obdarix.tx.business.baseandcommon.TApplication;
import cn.com.obdarix.tx.factory.user.FeedbackListBase;
import cn.com.obdarix.tx.factory.user.FeedbackListEntity;

import com.zenveren.base.BaseToastNetError;
import com.zenveren.base.NetCallBack;
import com.zenveren.bean.OpenResponse;
import com.zenveren.utils.OpenLoadMoreDefault;

import java.util.HashMap;

import rx.Observable;
import rx.functions.Func0;

/**
 * @name 反馈列表
 */
public class FeedBackPresenter extends BasePresenter<FeedBackListActivity> {


    final public int REQUEST_FEEDBACK =1;

    /**
     * Not assigned here, yet getFeedbackList and both callbacks read it, so it must be set before
     * the first request starts.
     */
    public OpenLoadMoreDefault<FeedbackListEntity> loadMoreDefault;
    HashMap<String, String> body;


    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        restartableFirst(REQUEST_FEEDBACK
                , new Func0<Observable<OpenResponse<FeedbackListBase>>>() {
                    @Override
                    public Observable<OpenResponse<FeedbackListBase>> call() {
                        return TApplication.getServerAPI().getFeedbackList(body);
                    }
                }, new NetCallBack<FeedBackListActivity, FeedbackListBase>() {
                    @Override
                    public void callBack(FeedBackListActivity feedBackActivity, FeedbackListBase feedWholeBase) {
                        loadMoreDefault.fixNumAndClear();
                        loadMoreDefault.loadMoreFinish(feedWholeBase.getPager());
                        feedBackActivity.updateList();
                    }
                }, new BaseToastNetError<FeedBackListActivity>() {
                    @Override
                    public void call(FeedBackListActivity view, Throwable e) {
                        super.call(view, e);//如果是业务逻辑错误先启用基类默认提示框
                        // Reports the failure to loadMoreDefault only after the base handler has
                        // run.
                        loadMoreDefault.loadMoreError();
                    }
                });
    }

    public void getFeedbackList() {
        body = signGet(loadMoreDefault.pagerAble);//请求条件封装
        start(REQUEST_FEEDBACK);
    }

}

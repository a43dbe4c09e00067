/*
 * Loads one feedback question and its comment list for the detail screen. onCreate registers two
 * restartable requests. Each one pairs a server call with a success handler that pushes the result
 * into FeedBackDetailActivity, and an error handler that shows the base toast. getFeedbackDetail
 * and getFeedbackList fill the shared body map, and the question id, before calling start. Each
 * factory reads those fields only when it runs. Because body is shared, the getter called most
 * recently decides what either request sends if it runs again.
 */
package cn.com.obdarix.tx.business.feedback;

import android.os.Bundle;

import cn.com.obdarix.tx.business.baseandcommon.BasePresenter;
import cn.com.obdarix.tx.business.baseandcommon.TApplication;
import cn.com.obdarix.tx.factory.user.FeedBackComment;
import cn.com.obdarix.tx.factory.user.FeedbackListCommentBase;

import com.zenveren.base.BaseToastNetError;
import com.zenveren.base.NetCallBack;
import com.zenveren.bean.OpenResponse;
import com.zenveren.utils.OpenLoadMoreDefault;

import java.util.HashMap;

import rx.Observable;
import rx.functions.Func0;

/**
 * @name 反馈详情
 */
public class FeedBackDetailPresenter extends BasePresenter<FeedBackDetailActivity> {

    /**
     * Request ids passed to restartableFirst and start. They must stay distinct within this
     * presenter because each id keys one registered request.
     */
    final public int REQUEST_REGIST = 1, REQUEST_FEEDBACK = 2;
    HashMap<String, String> body;
    String questionId;
    /**
     * Never assigned here, so it must be set before getFeedbackList runs or before the comment
     * callback fires; both dereference it.
     */
    public OpenLoadMoreDefault<FeedBackComment> loadMoreDefault;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        restartableFirst(REQUEST_REGIST
                , new Func0<Observable<OpenResponse<FeedBackComment>>>() {
                    @Override
                    public Observable<OpenResponse<FeedBackComment>> call() {
                        return TApplication.getServerAPI().getFeedbackDetail(questionId, body);
                    }
                }, new NetCallBack<FeedBackDetailActivity, FeedBackComment>() {
                    @Override
                    public void callBack(FeedBackDetailActivity feedBackDetailActivity, FeedBackComment feedBackComment) {
                        feedBackDetailActivity.loadDetailSucess(feedBackComment);
                    }
                }, new BaseToastNetError<FeedBackDetailActivity>() {
                    @Override
                    public void call(FeedBackDetailActivity view, Throwable e) {
                        super.call(view, e);//如果是业务逻辑错误先启用基类默认提示框
                    }
                });


        restartableFirst(REQUEST_FEEDBACK
                , new Func0<Observable<OpenResponse<FeedbackListCommentBase>>>() {
                    @Override
                    public Observable<OpenResponse<FeedbackListCommentBase>> call() {
                        return TApplication.getServerAPI().getFeedbackComment(body);
                    }
                }, new NetCallBack<FeedBackDetailActivity, FeedbackListCommentBase>() {
                    @Override
                    public void callBack(FeedBackDetailActivity feedBackActivity, FeedbackListCommentBase feedWholeBase) {
                        // Both paging calls run before updateList, so the view redraws from the
                        // already updated loadMoreDefault state.
                        loadMoreDefault.fixNumAndClear();
                        loadMoreDefault.loadMoreFinish(feedWholeBase.getPager());
                        feedBackActivity.updateList();
                    }
                }, new BaseToastNetError<FeedBackDetailActivity>() {
                    @Override
                    public void call(FeedBackDetailActivity view, Throwable e) {
                        super.call(view, e);//如果是业务逻辑错误先启用基类默认提示框
                    }
                });

    }

    public void getFeedbackDetail(String id) {
        questionId = id;
        body = signGet(new HashMap<>());
        start(REQUEST_REGIST);
    }

    public void getFeedbackList(String id) {
        // questionId is written into the paging map itself, so it stays in pagerAble for every
        // later page request built from that map.
        loadMoreDefault.pagerAble.put("questionId", id);
        body = signGet(loadMoreDefault.pagerAble);//请求条件封装
        start(REQUEST_FEEDBACK);
    }
}

/*
 * Presenter for SpeakDetailActivity that registers two requests: a page of comments for a topic
 * and the topic detail itself. getSpeakList and getBroadSpeak fill the signed parameter maps and
 * topicId that the request factories read, and then call start. Before getSpeakList runs,
 * broadSpeak must be set, either through setBroadSpeak or by the detail response. loadMoreDefault
 * must also have been assigned by the activity by then. A successful comment or like records the
 * updated topic as the activity's RESULT_OK data. After a comment it also reloads the list from
 * the newest page.
 */
package cn.com.obdarix.tx.business.discover;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.com.obdarix.tx.business.baseandcommon.TApplication;
import cn.com.obdarix.tx.factory.discover.BroadSpeak;
import cn.com.obdarix.tx.factory.discover.Reply1ListBean;

import com.zenveren.base.BaseToastNetError;
import com.zenveren.base.NetCallBack;
import com.zenveren.bean.OpenResponse;
import com.zenveren.utils.OpenLoadMoreSpeak;
import com.zenveren.utils.TwoFrontPagerAble;

import java.util.HashMap;

import rx.Observable;
import rx.functions.Func0;

public class SpeakDetailPresenter extends CommentAndLikePresenter<SpeakDetailActivity> {
    public final int REQUEST_LIST = 2;//评论列表
    public final int REQUEST_BOARDSPEAK = 3;//话题详情
    private BroadSpeak broadSpeak;
    public OpenLoadMoreSpeak loadMoreDefault;
    private HashMap<String,String> getlist;
    private HashMap<String,String> getBroadSpeak;
    long topicId;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        restartableFirst(REQUEST_LIST,
                new Func0<Observable<OpenResponse<Reply1ListBean>>>() {
                    @Override
                    public Observable<OpenResponse<Reply1ListBean>> call() {
                        // getlist is read when the request runs, so getSpeakList assigns it before
                        // start.
                        return TApplication.getServerAPI().getCommentList(getlist);
                    }
                },
                new NetCallBack<SpeakDetailActivity,Reply1ListBean>() {
                    @Override
                    public void callBack(SpeakDetailActivity activity,Reply1ListBean speakListBean) {
                        loadMoreDefault.fixNumAndClear();
                        loadMoreDefault.loadMoreFinish(speakListBean.getPager());
                        activity.updateList();
                    }

                   },
                new BaseToastNetError<SpeakDetailActivity>(){
                    @Override
                    public void call(SpeakDetailActivity activity, Throwable throwable) {
                        super.call(activity, throwable);
                        // updateList is also called on error so that a running pull-to-refresh
                        // indicator is stopped.
                        activity.updateList();
                        loadMoreDefault.loadMoreError();
                    }
                });

        restartableFirst(REQUEST_BOARDSPEAK,
                new Func0<Observable<OpenResponse<BroadSpeak>>>() {
                    @Override
                    public Observable<OpenResponse<BroadSpeak>> call() {
                        return TApplication.getServerAPI().getSpeakDetail(String.valueOf(topicId), getBroadSpeak);
                    }
                },
                new NetCallBack<SpeakDetailActivity,BroadSpeak>() {
                    @Override
                    public void callBack(SpeakDetailActivity activity, BroadSpeak speak) {
                        // The topic is stored before the activity initializes, because the
                        // activity then calls getListData, which reads broadSpeak.topicId.
                        broadSpeak = speak;
                        activity.initBroadSpeak(speak);
                    }
                },new BaseToastNetError<>());
    }

    public void setBroadSpeak(BroadSpeak broadSpeak) {
        this.broadSpeak = broadSpeak;
    }

    @Override
    public void addCommentCallView(SpeakDetailActivity activity,OpenResponse openResponse) {
        // The count is increased here so that addCommentSuccess and the result intent both carry
        // the new value.
        broadSpeak.commentCount+=1;
        activity.addCommentSuccess();
        Intent intent = new Intent();
        intent.putExtra("params1",broadSpeak);
        activity.setResult(Activity.RESULT_OK,intent);
        // The anchor is cleared and the direction set to DOWN, the same reset pull-to-refresh
        // uses, so the first page with the new comment is loaded.
        loadMoreDefault.pagerAble.anchor = null;
        loadMoreDefault.pagerAble.direction = TwoFrontPagerAble.Direction.DOWN;
        getSpeakList();
    }

    @Override
    public void likeCallView(SpeakDetailActivity activity,OpenResponse openResponse) {
        Intent intent = new Intent();
        intent.putExtra("params1",broadSpeak);
        activity.setResult(Activity.RESULT_OK,intent);
    }

    public void getSpeakList(){
        // topicId is taken from broadSpeak each time, which replaces any id set earlier by
        // getBroadSpeak.
        topicId = broadSpeak.topicId;
        HashMap<String, String> pagerParams = loadMoreDefault.pagerAble.getPagerParams();
        pagerParams.put("topicId",String.valueOf(topicId));
        getlist = signGet(pagerParams);
        start(REQUEST_LIST);
    }

    public void getBroadSpeak(long topicId){
        this.topicId = topicId;
        // The detail request is signed with no extra parameters, because the topic id travels as a
        // separate argument.
        getBroadSpeak = signGet(null);
        start(REQUEST_BOARDSPEAK);
    }
}

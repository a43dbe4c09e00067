/*
 * Abstract presenter that loads a paged list of speak items and hands each page to a subclass for
 * display. getSpeakList adds crowdId to the pager parameters, signs them into getListBody and
 * starts REQUEST_LIST. The request factory registered in onCreate passes that body to the
 * subclass's onCall. A cached response is shown first through loadCache. On success the load-more
 * helper is reset and given the new pager before updateList runs, and on error a toast is shown
 * and load-more is marked failed. setLoadMoreDefault must be called before getSpeakList or any
 * callback, because every one of them dereferences loadMoreDefault.
 */
package cn.com.obdarix.tx.business.discover;

import android.os.Bundle;
import android.util.Log;

import cn.com.obdarix.tx.factory.discover.BroadSpeak;
import cn.com.obdarix.tx.factory.discover.BroadSpeakListBean;

import com.zenveren.base.BaseToastNetError;
import com.zenveren.base.CacheAble;
import com.zenveren.base.NetCallBack;
import com.zenveren.bean.OpenResponse;
import com.zenveren.utils.OpenLoadMoreDefault;

import java.util.HashMap;

import rx.Observable;
import rx.functions.Action2;
import rx.functions.Func0;

public abstract  class SpeakBasePresenter<View> extends CommentAndLikePresenter<View> {
    public  final int REQUEST_LIST = 99;//话题列表
    public OpenLoadMoreDefault<BroadSpeak> loadMoreDefault;
    protected HashMap<String,String> getListBody;
    /**
     * Sent as the topicBoardId pager parameter; defaults to 1 until a caller changes it.
     */
    public long crowdId = 1;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        restartableFirst(REQUEST_LIST,
                new Func0<Observable<OpenResponse<BroadSpeakListBean>>>() {
                    @Override
                    public Observable<OpenResponse<BroadSpeakListBean>> call() {
                        // The body is read when the request is subscribed, so getSpeakList must
                        // assign getListBody before calling start.
                        return onCall(getListBody);
                    }
                },
                new NetCallBack<View,BroadSpeakListBean>() {
                    @Override
                    public void callBack(View activity, BroadSpeakListBean speakListBean) {
                        loadMoreDefault.fixNumAndClear();
                        loadMoreDefault.loadMoreFinish(speakListBean.getPager());
                        updateList(activity,speakListBean);
                    }
                },new BaseToastNetError<View>(){
                    @Override
                    public void call(View view, Throwable throwable) {
                        super.call(view, throwable);
                        loadMoreDefault.loadMoreError();
                    }
                }, CacheAble.CacheType.Before,new Action2<View, OpenResponse>(){
                    @Override
                    public void call(View activity,OpenResponse openResponse) {
                        try {
                            // Cache callback: the cached response is parsed and shown with
                            // loadCache before the network result arrives. A NullPointerException
                            // here is only logged, so the list simply stays empty instead of
                            // crashing.
                            BroadSpeakListBean speakListBean = (BroadSpeakListBean) openResponse.parseBean(BroadSpeakListBean.class);
                            loadMoreDefault.loadCache(speakListBean.getPager());
                            updateList(activity,speakListBean);
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                            Log.e("onion","NullPointerException"+e);
                        }
                    }
                });
    }

    public abstract Observable<OpenResponse<BroadSpeakListBean>> onCall(HashMap<String, String> getListBody);

    public void setLoadMoreDefault(OpenLoadMoreDefault loadMoreDefault) {
        this.loadMoreDefault = loadMoreDefault;
    }

   public void getSpeakList(){
        // This writes into the helper's shared pagerAble map, so the board id stays in place for
        // every later page request.
        loadMoreDefault.pagerAble.put("topicBoardId",String.valueOf(crowdId));
        getListBody =signGet(loadMoreDefault.pagerAble);
        start(REQUEST_LIST);
    }

    public abstract void updateList(View activity, BroadSpeakListBean speakListBean) ;

    @Override
    public void addCommentCallView(View activity, OpenResponse openResponse) {

    }

    @Override
    public void likeCallView(View activity, OpenResponse openResponse) {

    }
}

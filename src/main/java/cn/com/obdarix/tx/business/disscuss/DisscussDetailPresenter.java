/*
 * Presenter for the comment detail screen: it loads the comment by id through a restartable
 * request and hands it to initBroadSpeak, and it loads reply pages using the pagination held in
 * loadMoreDefault. After a like or a new reply it sets the screen's result to the current comment,
 * so the screen that opened it receives the updated copy. broadSpeak must come from setBroadSpeak
 * or from the fetch callback before getList is called.
 */
package cn.com.obdarix.tx.business.disscuss;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.com.obdarix.tx.business.baseandcommon.TApplication;
import cn.com.obdarix.tx.factory.discover.DisscussTopicBean;
import cn.com.obdarix.tx.factory.discover.DisscussTopicListBean;

import com.zenveren.base.BaseToastNetError;
import com.zenveren.base.NetCallBack;
import com.zenveren.bean.OpenResponse;
import com.zenveren.utils.OpenLoadMoreDefault;

import java.util.HashMap;

import rx.Observable;
import rx.functions.Func0;

public class DisscussDetailPresenter extends DisscussCommentAndLikePresenter<DisscussDetailActivity> {

    /**
     * Id that ties the start call in getBroadSpeak to the request registered in onCreate.
     */
    public final int REQUEST_BOARDSPEAK =3;
    /**
     * Signed parameters built by getBroadSpeak and read when the request starts.
     */
    private HashMap<String,String> getBroadSpeak;
    private DisscussTopicBean broadSpeak;
    public OpenLoadMoreDefault<DisscussTopicBean> loadMoreDefault;

    @Override protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Registers the fetch; it runs only after start(REQUEST_BOARDSPEAK) is called.
        restartableFirst(REQUEST_BOARDSPEAK, new Func0<Observable<OpenResponse<DisscussTopicBean>>>() {
            @Override public Observable<OpenResponse<DisscussTopicBean>> call() {
                return TApplication.getServerAPI().stepCommentDetail(getBroadSpeak);
            }
        }, new NetCallBack<DisscussDetailActivity, DisscussTopicBean>() {
            @Override
            public void callBack(DisscussDetailActivity view, DisscussTopicBean response) {
                broadSpeak=response;
                view.initBroadSpeak(response);
            }
        },new BaseToastNetError());
    }

    public void setBroadSpeak(DisscussTopicBean broadSpeak) {
        this.broadSpeak=broadSpeak;
    }


    @Override public void addCommentCallView(DisscussDetailActivity view, OpenResponse response) {
        // The count is raised before addCommentSuccess, which shows replyNumber in the header.
        broadSpeak.replyNumber+=1;
        view.addCommentSuccess();
        Intent intent=new Intent();
        intent.putExtra("params1",broadSpeak);
        // Returns the updated comment as the screen result.
        view.setResult(Activity.RESULT_OK,intent);
        getList();
    }

    @Override public void likeCallView(DisscussDetailActivity view, OpenResponse response) {
        Intent intent=new Intent();
        intent.putExtra("params1",broadSpeak);
        view.setResult(Activity.RESULT_OK,intent);
    }

    @Override public void updateList(DisscussDetailActivity view, DisscussTopicListBean disscussTopicListBean) {
        // Resets the load-more state before loadMoreFinish is given the new page's pager.
        loadMoreDefault.fixNumAndClear();
        loadMoreDefault.loadMoreFinish(disscussTopicListBean.getPager());
        view.updateList();
    }

    public void getList() {
        // pagerAble comes from the loadMoreDefault that the activity assigns in initList, so
        // initList must have run first.
        super.getList(broadSpeak.getCommentGUID(),broadSpeak.getCommentId(),loadMoreDefault.pagerAble);
    }

    public void getBroadSpeak(long topicId) {
        HashMap<String,String> params=new HashMap<>();
        params.put("commentId", String.valueOf(topicId));
        // Only the signed copy of the parameters is kept for the request.
        getBroadSpeak=signGet(params);
        start(REQUEST_BOARDSPEAK);
    }
}

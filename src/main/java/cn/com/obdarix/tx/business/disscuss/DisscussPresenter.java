/*
 * Presenter for DisscussActivity: it loads a step's discussion information through a restartable
 * request and passes it to view.update, and it loads reply pages with the pagination held in
 * loadMoreDefault. The callbacks for a new comment and a like do nothing here.
 */
package cn.com.obdarix.tx.business.disscuss;

import android.os.Bundle;

import cn.com.obdarix.tx.business.baseandcommon.TApplication;
import cn.com.obdarix.tx.factory.discover.DisscussTopicBean;
import cn.com.obdarix.tx.factory.discover.DisscussTopicListBean;
import cn.com.obdarix.tx.factory.studytask.InfomationBean;

import com.zenveren.base.BaseToastNetError;
import com.zenveren.base.NetCallBack;
import com.zenveren.bean.OpenResponse;
import com.zenveren.utils.DialogManager;
import com.zenveren.utils.OpenLoadMoreDefault;

import java.util.HashMap;

import rx.Observable;
import rx.functions.Func0;

public class DisscussPresenter extends DisscussCommentAndLikePresenter<DisscussActivity> {

    /**
     * Id that ties getDisscussInfo's start call to the request registered in onCreate.
     */
    static final int REQUEST_REGIST =2;
    public OpenLoadMoreDefault<DisscussTopicBean> loadMoreDefault;
    HashMap<String,String>params;

    @Override protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        restartableFirst(REQUEST_REGIST, new Func0<Observable<OpenResponse<InfomationBean>>>() {
            @Override public Observable<OpenResponse<InfomationBean>> call() {
                return TApplication.getServerAPI().subjectdiscuss(params);
            }
        }, new NetCallBack<DisscussActivity, InfomationBean>() {
            @Override
            public void callBack(DisscussActivity view, InfomationBean response) {
                view.update(response);
            }
        },new BaseToastNetError());
    }

    @Override
    public void updateList(DisscussActivity view, DisscussTopicListBean disscussTopicListBean) {
        // Each list result closes the loading dialog before the page is stored.
        DialogManager.dismissNetLoadingView();
        loadMoreDefault.fixNumAndClear();
        loadMoreDefault.loadMoreFinish(disscussTopicListBean.getPager());
        view.updateList();
    }

    /**
     * Nothing happens here after a comment is posted.
     */
    @Override public void addCommentCallView(DisscussActivity view, OpenResponse response) {
    }

    /**
     * Nothing happens here after a like.
     */
    @Override public void likeCallView(DisscussActivity view, OpenResponse response) {
    }

    public void getDisscussInfo(String topicId) {
        params =new HashMap<>();
        params.put("stepId",topicId);
        // params is replaced by its signed copy, and that copy is what the request sends.
        params=signGet(params);
        start(REQUEST_REGIST);
    }

    public void getList(String stepId){
        // Passes 0 as the comment id, so the list is requested for the step as a whole.
        getList(stepId,0L,loadMoreDefault.pagerAble);
    }
}

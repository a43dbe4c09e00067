/*
 * Supplies the post-list request for MySpeakFragment on top of SpeakBasePresenter. getSpeakList
 * adds the board id and the current user's id to the paging parameters, signs them into
 * getListBody and starts request 99. onCall sends the signed map to the server API's getSpeakList,
 * and updateList passes results to the fragment.
 */
package cn.com.obdarix.tx.business.discover;

import cn.com.obdarix.tx.business.baseandcommon.TApplication;
import cn.com.obdarix.tx.factory.discover.BroadSpeakListBean;

import com.zenveren.bean.OpenResponse;

import java.util.HashMap;

import rx.Observable;

public class MySpeakPresenter extends SpeakBasePresenter<MySpeakFragment> {


    @Override
    public void updateList(MySpeakFragment mv, BroadSpeakListBean s) {
        mv.updateList();
    }

    @Override
    public Observable<OpenResponse<BroadSpeakListBean>> onCall(HashMap<String, String> m) {
        return TApplication.getServerAPI().getSpeakList(m);
    }
    @Override
    public void getSpeakList(){
        loadMoreDefault.pagerAble.put("topicBoardId",String.valueOf(crowdId));
        loadMoreDefault.pagerAble.put("uuserId", String.valueOf(TApplication.getInstance().userBean.getUserId()));
        getListBody = this.signGet(loadMoreDefault.pagerAble);
        start(99);
    }
}

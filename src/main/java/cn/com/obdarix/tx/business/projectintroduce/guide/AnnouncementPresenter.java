/*
 * Loads pages of notices of one announcement type for ProjectGuideActivity. The activity must
 * assign loadMoreDefault before calling getNoticeList. getNoticeList writes the type into the
 * pager parameters, signs them into body and starts REQUEST_GET_DETAIL. The factory registered in
 * onCreate sends body to the server API's getNoticeList. On success the callback passes the
 * returned pager to loadMoreDefault and asks the activity to redraw its list.
 */
package cn.com.obdarix.tx.business.projectintroduce.guide;

import android.os.Bundle;

import cn.com.obdarix.tx.business.baseandcommon.BasePresenter;
import cn.com.obdarix.tx.business.baseandcommon.TApplication;
import cn.com.obdarix.tx.factory.notice.NoticeBean;
import cn.com.obdarix.tx.factory.notice.NoticeListBean;

import com.zenveren.base.BaseToastNetError;
import com.zenveren.base.NetCallBack;
import com.zenveren.bean.OpenResponse;
import com.zenveren.utils.OpenLoadMoreDefault;

import java.util.HashMap;

import rx.Observable;
import rx.functions.Func0;

public class AnnouncementPresenter extends BasePresenter<ProjectGuideActivity> {

    private static final int REQUEST_GET_DETAIL = 1;

    /**
     * Signed parameter map read by the request factory; each getNoticeList call replaces it.
     */
    HashMap body;
    /**
     * Assigned by the activity. While it is still null, getNoticeList or the success callback
     * would throw.
     */
    public OpenLoadMoreDefault<NoticeBean> loadMoreDefault;


    @Override
    protected void onCreate(Bundle savedState){
        super.onCreate(savedState);
        restartableFirst(REQUEST_GET_DETAIL, new Func0<Observable<OpenResponse<NoticeListBean>>>() {
                    @Override
                    public Observable<OpenResponse<NoticeListBean>> call() {
                        return TApplication.getServerAPI().getNoticeList(body);
                    }
                },
                new NetCallBack<ProjectGuideActivity, NoticeListBean>() {
                    @Override
                    public void callBack(ProjectGuideActivity v, NoticeListBean data) {
                        // loadMoreDefault was created around the same list the adapter shows. Its
                        // state is therefore settled before updateList, and updateList only has to
                        // notify the adapter.
                        loadMoreDefault.fixNumAndClear();
                        loadMoreDefault.loadMoreFinish(data.getPager());
                        v.updateList();
                    }
                },
                new BaseToastNetError<ProjectGuideActivity>() {
                    @Override
                    public void call(ProjectGuideActivity v, Throwable throwable) {
                        super.call(v, throwable);
                    }
                });
    }

    public void getNoticeList(String stype) {
        // The type is put into the same map that holds the paging state, overwriting any earlier
        // type under the same key.
        loadMoreDefault.pagerAble.put("announcementType", stype);
        body = signGet(loadMoreDefault.pagerAble);
        start(REQUEST_GET_DETAIL);
    }
}

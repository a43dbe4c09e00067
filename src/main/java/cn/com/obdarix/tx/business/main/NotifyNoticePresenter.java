/*
 * Loads the notice list page by page for the notice list activity. getNoticeList adds fixed filter
 * values to the paging map held by loadMoreDefault, signs it into body and starts the request,
 * whose factory sends body. Success dismisses the loading view, updates the paging helper from the
 * returned pager and asks the activity to refresh its list. Failure dismisses the view and shows
 * the base error toast.
 */
package cn.com.obdarix.tx.business.main;

import android.os.Bundle;

import cn.com.obdarix.tx.business.baseandcommon.BasePresenter;
import cn.com.obdarix.tx.business.baseandcommon.TApplication;
import cn.com.obdarix.tx.factory.notice.NoticeBean;
import cn.com.obdarix.tx.factory.notice.NoticeListBean;

import com.zenveren.base.BaseToastNetError;
import com.zenveren.base.NetCallBack;
import com.zenveren.bean.OpenResponse;
import com.zenveren.utils.DialogManager;
import com.zenveren.utils.OpenLoadMoreDefault;

import java.util.HashMap;

import rx.Observable;
import rx.functions.Func0;

public class NotifyNoticePresenter extends BasePresenter<NotifyNoticeActivty> {

    private final static int REQUEST_GET_NOTICE_lIST = 1;
    HashMap<String, String> body;

    /**
     * Must be assigned before getNoticeList runs, because both that method and the success
     * callback dereference it.
     */
    public OpenLoadMoreDefault<NoticeBean> loadMoreDefault;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        restartableFirst(REQUEST_GET_NOTICE_lIST, new Func0<Observable<OpenResponse<NoticeListBean>>>() {
            @Override
            public Observable<OpenResponse<NoticeListBean>> call() {
                return TApplication.getServerAPI().getNoticeList(body);
            }
        }, new NetCallBack<NotifyNoticeActivty, NoticeListBean>() {
            @Override
            public void callBack(NotifyNoticeActivty activty, NoticeListBean data) {
                DialogManager.dismissNetLoadingView();
                loadMoreDefault.fixNumAndClear();
                loadMoreDefault.loadMoreFinish(data.getPager());
                activty.updateList();
            }
        }, new BaseToastNetError<NotifyNoticeActivty>() {
            @Override
            public void call(NotifyNoticeActivty activty, Throwable throwable) {
                DialogManager.dismissNetLoadingView();
                super.call(activty, throwable);
            }
        });

    }

    public void getNoticeList(){
        HashMap<String,String> pagerAble=loadMoreDefault.pagerAble;
        // put overwrites, so calling again for the next page adds no duplicate keys; the same map
        // object is reused and re-signed on every call.
        pagerAble.put("announcementType", "0");
        pagerAble.put("type", "0");
        body=signGet(pagerAble);
        start(REQUEST_GET_NOTICE_lIST);
    }

}

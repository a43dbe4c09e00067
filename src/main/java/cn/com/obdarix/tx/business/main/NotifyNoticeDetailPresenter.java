/*
 * Fetches one notice's detail for the detail activity. getNoticeDetail stores the id and the
 * result of signGet on an empty map in fields, then starts the registered request. On success the
 * result goes to the activity's setUI; on failure it goes to the base toast handler.
 */
package cn.com.obdarix.tx.business.main;

import android.os.Bundle;

import cn.com.obdarix.tx.business.baseandcommon.BasePresenter;
import cn.com.obdarix.tx.business.baseandcommon.TApplication;
import cn.com.obdarix.tx.factory.notice.NoticeDetailBean;

import com.zenveren.base.BaseToastNetError;
import com.zenveren.base.NetCallBack;
import com.zenveren.bean.OpenResponse;

import java.util.HashMap;

import rx.Observable;
import rx.functions.Func0;

public class NotifyNoticeDetailPresenter extends BasePresenter<NotifyNoticeDetailActivity> {

    private final static int REQUEST_GET_DETAIL = 1;
    int announcementID;
    HashMap body;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        // The factory reads announcementID and body when it runs, not when it is registered, so it
        // always uses the values from the latest getNoticeDetail call.
        restartableFirst(REQUEST_GET_DETAIL, new Func0<Observable<OpenResponse<NoticeDetailBean>>>() {
            @Override
            public Observable<OpenResponse<NoticeDetailBean>> call() {
                return TApplication.getServerAPI().getDetail(announcementID,body);
            }
        }, new NetCallBack<NotifyNoticeDetailActivity, NoticeDetailBean>() {
            @Override
            public void callBack(NotifyNoticeDetailActivity activity,NoticeDetailBean data) {
                activity.setUI(data);
            }
        }, new BaseToastNetError<NotifyNoticeDetailActivity>() {
            @Override
            public void call(NotifyNoticeDetailActivity activity, Throwable throwable) {
                super.call(activity, throwable);
            }
        });

    }

    public void getNoticeDetail(int id){
        HashMap<String,String> params=new HashMap<>();
        announcementID=id;
        // Assigned before start so that the factory sees the current id and signed body.
        body=signGet(params);
        start(REQUEST_GET_DETAIL);
    }

}

/*
 * Loads the brief list page by page for BriefActivity. onCreate registers one request under
 * REQUEST_BRIEF_LIST that sends the current body to getNoticeList, and getList rebuilds body from
 * the shared helper's pagerAble map and then starts it. On success the callback updates paging
 * from the response's pager and asks the activity to redraw; both the success and error callbacks
 * dismiss the loading dialog.
 */
package cn.com.obdarix.tx.business.brief;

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

/**
 *
 * 简报列表
 */

public class BriefPresenter extends BasePresenter<BriefActivity> {
    public final int REQUEST_BRIEF_LIST = 2;
    /**
     * Assigned by BriefActivity before its first getList call; getList and the success callback
     * both dereference it.
     */
    public OpenLoadMoreDefault<NoticeBean> loadMoreDefault;
    /**
     * Read only when the request runs, so getList sets it before calling start.
     */
    HashMap<String, String> body;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        restartableFirst(REQUEST_BRIEF_LIST, new Func0<Observable<OpenResponse<NoticeListBean>>>() {
                    @Override
                    public Observable<OpenResponse<NoticeListBean>> call() {
                        // body is read each time the request fires, not when it is registered, so
                        // every start sends the latest signed map.
                        return TApplication.getServerAPI().getNoticeList(body);
                    }
                }, new NetCallBack<BriefActivity, NoticeListBean>() {
                    @Override
                    public void callBack(BriefActivity activity, NoticeListBean noticeListBean) {
                        DialogManager.dismissNetLoadingView();
                        // The helper's paging state is updated from the response pager before
                        // updateList redraws the list the helper shares with the activity.
                        loadMoreDefault.fixNumAndClear();
                        loadMoreDefault.loadMoreFinish(noticeListBean.getPager());
                        activity.updateList();
                    }
                },
                new BaseToastNetError<BriefActivity>() {
                    @Override
                    public void call(BriefActivity briefActivity, Throwable throwable) {
                        DialogManager.dismissNetLoadingView();
                    }
                });
    }


    /**
     *   获得简报列表
     */

    public void getList() {
        body = new HashMap<>();
        // The project id comes from the logged-in user's default project and is turned into a
        // string by concatenating it with "". These three filters are put on pagerAble on every
        // call and overwrite any earlier values.
        loadMoreDefault.pagerAble.put("projectId", "" + TApplication.getInstance().userBean.defaultProject.getProjectId());
        loadMoreDefault.pagerAble.put("announcementType", "0");
        loadMoreDefault.pagerAble.put("type", "1");
        // The map returned by signGet replaces body, so the map built just above is never sent.
        body = signGet(loadMoreDefault.pagerAble);
        start(REQUEST_BRIEF_LIST);
    }
}

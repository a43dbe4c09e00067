/*
 * Loads a paged list of banner activities for the activities screen. getActivitsList adds the
 * filter fields to the shared pager parameters, signs them, and starts the one registered request.
 * The success callback resets the pager state and then hands the server's pager to it. After that
 * it asks the activity to refresh its list. loadMoreDefault is public and is not created here, so
 * it must be set before getActivitsList runs.
 */
package cn.com.obdarix.tx.business.user;

import android.os.Bundle;

import cn.com.obdarix.tx.business.baseandcommon.BasePresenter;
import cn.com.obdarix.tx.business.baseandcommon.TApplication;
import cn.com.obdarix.tx.factory.BannerBean;
import cn.com.obdarix.tx.factory.BannerListBean;

import com.zenveren.base.BaseToastNetError;
import com.zenveren.base.NetCallBack;
import com.zenveren.bean.OpenResponse;
import com.zenveren.utils.OpenLoadMoreDefault;

import java.util.HashMap;

import rx.Observable;
import rx.functions.Func0;

public class WonderfulActivitiesPresenter extends BasePresenter<WonderfulActivitiesActivity> {
    public final int REQUEST_REGIST = 2;
    /**
     * This field is shared with the activity. The presenter writes the paging filters and results
     * into it, and the activity reads them when it redraws.
     */
    public OpenLoadMoreDefault<BannerBean> loadMoreDefault;
    HashMap<String, String> params;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        restartableFirst(REQUEST_REGIST, new Func0<Observable<OpenResponse<BannerListBean>>>() {
            @Override
            public Observable<OpenResponse<BannerListBean>> call() {
                return TApplication.getServerAPI().getBannerList(params);
            }
        }, new NetCallBack<WonderfulActivitiesActivity, BannerListBean>() {
            @Override
            public void callBack(WonderfulActivitiesActivity wonderfulActivitiesActivity, BannerListBean bannerListBean) {
                // The page counter is reset and cleared first, and only then is the server pager
                // handed to loadMoreFinish.
                loadMoreDefault.fixNumAndClear();
                loadMoreDefault.loadMoreFinish(bannerListBean.getPager());
                wonderfulActivitiesActivity.updateList();
            }
        }, new BaseToastNetError<WonderfulActivitiesActivity>() {
            @Override
            public void call(WonderfulActivitiesActivity registActivity, Throwable throwable) {
                super.call(registActivity,throwable);
            }
        });
    }

    public void getActivitsList(String pointId) {
        // Writes into the shared pagerAble map, so these three filters stay in it for later page
        // requests.
        loadMoreDefault.pagerAble.put("pointId", pointId);
        loadMoreDefault.pagerAble.put("platformType", "1");
        loadMoreDefault.pagerAble.put("status", "ONSHELF");
        // The signed map is stored in params, because the request factory reads it only when start
        // runs the call.
        params = BasePresenter.signGet(loadMoreDefault.pagerAble);
        start(REQUEST_REGIST);
    }
}

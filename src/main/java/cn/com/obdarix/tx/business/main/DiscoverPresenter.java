/*
 * Fetches the Discover parts for DiscoverFragment through a restartable request with id 2,
 * registered in onCreate. getDiscover must store the signed parameter map in body before calling
 * start, because the request factory reads body only when it runs. On success the fragment is
 * rebuilt and its refresh indicator stopped. On error only the indicator is stopped, so the
 * previous content stays on screen.
 */
package cn.com.obdarix.tx.business.main;

import android.os.Bundle;

import cn.com.obdarix.tx.business.baseandcommon.BasePresenter;
import cn.com.obdarix.tx.business.baseandcommon.TApplication;
import cn.com.obdarix.tx.factory.discover.DiscoverPart;
import cn.com.obdarix.tx.factory.discover.DiscoverPartListBean;

import com.zenveren.base.BaseToastNetError;
import com.zenveren.base.NetCallBack;
import com.zenveren.bean.OpenResponse;

import java.util.HashMap;

import rx.Observable;
import rx.functions.Func0;

public class DiscoverPresenter extends BasePresenter<DiscoverFragment> {
    public final int REQUEST_DISCOVER =2;
    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        restartableFirst(REQUEST_DISCOVER,
                new Func0<Observable<OpenResponse<DiscoverPartListBean>>>() {
                    @Override
                    public Observable<OpenResponse<DiscoverPartListBean>> call() {
                    	// Reads the field at call time, so the map from the latest getDiscover
                    	// call is the one sent.
                    	return TApplication.getServerAPI().getDiscover(body);
                    }
                }, new NetCallBack<DiscoverFragment, DiscoverPartListBean>() {
                    @Override
                    public void callBack(DiscoverFragment serverFragment, DiscoverPartListBean data) {
                        for (int i = 0; i < data.pager.size(); i++) {
                            DiscoverPart part = data.pager.get(i);
                        }
                        // updateView runs before finishRefresh, so the new rows are in place when
                        // the refresh indicator closes.
                        serverFragment.updateView(data);
                        serverFragment.finishRefresh();
                    }
                }, new BaseToastNetError<DiscoverFragment>() {
                    @Override
                    public void call(DiscoverFragment discoverFragment, Throwable throwable) {
                    	discoverFragment.finishRefresh();
                    }
                });
    }

    private HashMap<String, String> body;
    public void getDiscover() {
    	// signGet gets null, meaning no caller-supplied parameters, and its result replaces any
    	// earlier map.
    	body=signGet(null);
    	start(REQUEST_DISCOVER);
    }

}

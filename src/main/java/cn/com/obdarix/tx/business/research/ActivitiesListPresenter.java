/*
 * Holds the load-more helper that ActivitiesListActivity assigns and uses for refresh. getList
 * starts the request under REQUEST_REGIST.
 */
package cn.com.obdarix.tx.business.research;

import android.os.Bundle;

import cn.com.obdarix.tx.business.baseandcommon.BasePresenter;
import cn.com.obdarix.tx.factory.HomeListEntity;

import com.zenveren.utils.OpenLoadMoreDefault;

import okhttp3.MultipartBody;

public class ActivitiesListPresenter extends BasePresenter<ActivitiesListActivity> {
    public final int REQUEST_REGIST = 2;
    private MultipartBody body;
    /**
     * Public so the activity can assign it during its onCreate; it is null until then.
     */
    public OpenLoadMoreDefault<HomeListEntity> loadMoreDefault;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
    }
    public void getList() {
        start(REQUEST_REGIST);
    }
}

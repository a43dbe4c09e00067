/*
 * Loads the members of one activity for MemberListActivity. getList adds the activity id to the
 * paging parameters in loadMoreDefault, signs them into body and starts the request registered in
 * onCreate. On success the callback updates the paging state and asks the activity to redraw its
 * list. Errors go to BaseToastNetError.
 */
package cn.com.obdarix.tx.business.research;

import android.os.Bundle;

import cn.com.obdarix.tx.business.baseandcommon.BasePresenter;
import cn.com.obdarix.tx.business.baseandcommon.TApplication;
import cn.com.obdarix.tx.factory.login.UserBean;
import cn.com.obdarix.tx.factory.studytask.ActivitesUserBean;

import com.zenveren.base.BaseToastNetError;
import com.zenveren.base.NetCallBack;
import com.zenveren.bean.OpenResponse;
import com.zenveren.utils.OpenLoadMoreDefault;

import java.util.HashMap;

import rx.Observable;
import rx.functions.Func0;

/**
 * description：团队成员presenter
 */
public class MemberListPresenter extends BasePresenter<MemberListActivity> {
    private static final int REQUEST_LIST = 2;
    /**
     * The request factory reads this each time the request starts, so getList must assign it
     * before calling start.
     */
    private HashMap<String, String> body;
    public OpenLoadMoreDefault<UserBean> loadMoreDefault;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        restartableFirst(REQUEST_LIST,
                new Func0<Observable<OpenResponse<ActivitesUserBean>>>() {
                    @Override
                    public Observable<OpenResponse<ActivitesUserBean>> call() {
                        return TApplication.getServerAPI().getActivitesUsers(body);
                    }
                },
                new NetCallBack<MemberListActivity, ActivitesUserBean>() {
                    @Override
                    public void callBack(MemberListActivity activity, ActivitesUserBean result) {
                        // The paging state is updated before updateList, so the activity redraws
                        // against the new pager values.
                        loadMoreDefault.fixNumAndClear();
                        loadMoreDefault.loadMoreFinish(result.getPager());
                        activity.updateList();
                    }
                },
                new BaseToastNetError());
    }

    public void getList(String id) {
        loadMoreDefault.pagerAble.put("activityId", id);
        body = this.signGet(loadMoreDefault.pagerAble);
        start(REQUEST_LIST);
    }
}

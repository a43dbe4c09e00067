/*
 * Runs two server calls for the public course list screen: fetching the list and deleting one
 * course. Each public method builds a signed parameter set, stores it in a field and starts the
 * matching request registered in onCreate, whose factory reads that field when it runs. The list
 * result's pager goes to showList, and a finished delete calls deleteCourseSucess. Only the list
 * request registers an error callback.
 */
package cn.com.obdarix.tx.business.discover;

import android.os.Bundle;

import cn.com.obdarix.tx.business.baseandcommon.BasePresenter;
import cn.com.obdarix.tx.business.baseandcommon.TApplication;
import cn.com.obdarix.tx.factory.publiccourse.PublicCourseListBean;

import com.zenveren.base.BaseToastNetError;
import com.zenveren.base.NetCallBack;
import com.zenveren.base.NetCompleteBack;
import com.zenveren.bean.OpenResponse;

import java.util.HashMap;

import okhttp3.FormBody;

import rx.Observable;
import rx.functions.Func0;

public class PublicCoursePresenter extends BasePresenter<PublicCourseActivity> {

    /**
     * These ids key the registrations in onCreate; the two calls use different ids so that each
     * start picks its own factory and callbacks.
     */
    public final int REQUEST_LIST = 1;
    public final int REQUEST_DELETE = 3;
    private HashMap<String, String> body;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        restartableFirst(REQUEST_LIST, new Func0<Observable<OpenResponse<PublicCourseListBean>>>() {
            @Override
            public Observable<OpenResponse<PublicCourseListBean>> call() {
                return TApplication.getServerAPI().getCourseList(body);
            }
        }, new NetCallBack<PublicCourseActivity, PublicCourseListBean>() {
            @Override
            public void callBack(PublicCourseActivity courseActivity, PublicCourseListBean courseListBean) {
                courseActivity.showList(courseListBean.getPager());
            }
        }, new BaseToastNetError<PublicCourseActivity>());
        restartableFirst(REQUEST_DELETE, new Func0<Observable<OpenResponse>>() {
            @Override
            public Observable<OpenResponse> call() {
                return TApplication.getServerAPI().deletePublicCoure(deleteBody);
            }
        }, new NetCompleteBack<PublicCourseActivity>() {
            @Override
            public void onComplete(PublicCourseActivity courseActivity, OpenResponse o) {
                courseActivity.deleteCourseSucess();
            }
        });
    }

    public void getCourseList() {
        HashMap<String, String> map = new HashMap<String, String>();
        body = signGet(map);
        start(REQUEST_LIST);
    }

    FormBody deleteBody;

    public void deletePublicCoure(String id) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("id", id);
        // Delete parameters are sent as a signed form body, while the list request uses a signed
        // query map.
        deleteBody = signPost(map);
        start(REQUEST_DELETE);
    }
}

/*
 * Fetches one course step's details for CourseActivity. getCourse signs a stepId parameter into
 * body and starts the restartable request, whose factory reads body when it runs. A non-null
 * result goes to showSuccess, a null one to showEmpty, and failures to the toast error handler.
 */
package cn.com.obdarix.tx.business.studytask.course;

import android.os.Bundle;

import cn.com.obdarix.tx.business.baseandcommon.BasePresenter;
import cn.com.obdarix.tx.business.baseandcommon.TApplication;
import cn.com.obdarix.tx.factory.studytask.CourseResBean;

import com.zenveren.base.BaseToastNetError;
import com.zenveren.base.NetCallBack;
import com.zenveren.bean.OpenResponse;

import java.util.HashMap;

import rx.Observable;
import rx.functions.Func0;

public class CoursePresenter extends BasePresenter<CourseActivity> {

    /**
     * Public id of the single restartable request registered in onCreate.
     */
    public static final int REQUEST_LIST = 2;
    HashMap<String, String> body;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        restartableFirst(REQUEST_LIST, new Func0<Observable<OpenResponse<CourseResBean>>>() {
            @Override
            public Observable<OpenResponse<CourseResBean>> call() {
                return TApplication.getServerAPI().getCoursesInfo(body);
            }
        }, new NetCallBack<CourseActivity, CourseResBean>() {
            @Override
            public void callBack(CourseActivity v, CourseResBean courseResBean) {
                if (courseResBean != null) {
                    v.showSuccess(courseResBean);
                } else {
                    v.showEmpty();
                }
            }
        }, new BaseToastNetError<CourseActivity>() {
            @Override
            public void call(CourseActivity courseActivity, Throwable throwable) {
                super.call(courseActivity, throwable);
            }
        });
    }


    public void getCourse(String id) {
        HashMap<String, String> body = new HashMap<>();
        body.put("stepId", id);

        // The local map shadows the field; the signed result must be stored before start because
        // the factory reads the field.
        this.body = signGet(body);
        start(REQUEST_LIST);
    }

}

/*
 * Fetches the learning-stage list for StudyTaskFragment through two restartable requests that
 * share one signed query map. getStageList sends only the default project's main activity id and
 * runs request 3, while getAllList also sends the project id and runs request 2. Both pass a
 * non-null StageListBean to showSuccess and otherwise show the fragment's empty view. Only request
 * 3's callbacks close the loading view.
 */
package cn.com.obdarix.tx.business.studytask;

import android.os.Bundle;

import cn.com.obdarix.tx.business.baseandcommon.BasePresenter;
import cn.com.obdarix.tx.business.baseandcommon.TApplication;
import cn.com.obdarix.tx.factory.project.ProjectBean;
import cn.com.obdarix.tx.factory.studytask.StageListBean;

import com.zenveren.base.BaseToastNetError;
import com.zenveren.base.NetCallBack;
import com.zenveren.bean.OpenResponse;
import com.zenveren.utils.DialogManager;
import com.zenveren.utils.EmptyUtil;
import com.zenveren.utils.LogUtil;

import java.util.HashMap;

import rx.Observable;
import rx.functions.Func0;

public class StudyTaskPresenter extends BasePresenter<StudyTaskFragment> {
    public static final int REQUEST_LEARNTASK = 2;
    public static final int REQUEST_LEARNTASK_STAGE = 3;
    /**
     * Shared by both requests and read when a request runs, so the latest getAllList or
     * getStageList call decides what is sent.
     */
    HashMap<String, String> body;
    private String TAG = getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Request 2 leaves the loading view alone; here it runs from the retry button, after the
        // empty view has been removed.
        restartableFirst(2, new Func0<Observable<OpenResponse<StageListBean>>>() {
            public Observable<OpenResponse<StageListBean>> call() {
                return TApplication.getServerAPI().getLearntask(StudyTaskPresenter.this.body);
            }
        }, new NetCallBack<StudyTaskFragment, StageListBean>() {
            @Override
            public void callBack(StudyTaskFragment studyTaskFragment, StageListBean stageListBean) {
                LogUtil.i(StudyTaskPresenter.this.TAG + " NetCallBack");
                // A null payload is handled like an empty list.
                if (stageListBean != null) {
                    studyTaskFragment.showSuccess(stageListBean);
                } else {
                    studyTaskFragment.showEmpty();
                }
            }
        }, new BaseToastNetError<StudyTaskFragment>() {
            @Override
            public void call(StudyTaskFragment studyTaskFragment, Throwable throwable) {
                // The base handler reports the error first, then the retry view is shown.
                super.call(studyTaskFragment, throwable);
                studyTaskFragment.showEmpty();
            }
        });
        restartableFirst(3, new Func0<Observable<OpenResponse<StageListBean>>>() {
            public Observable<OpenResponse<StageListBean>> call() {
                return TApplication.getServerAPI().getLearntaskStage(StudyTaskPresenter.this.body);
            }
        }, new NetCallBack<StudyTaskFragment, StageListBean>() {
            @Override
            public void callBack(StudyTaskFragment studyTaskFragment, StageListBean stageListBean) {
                // Closed before the result is shown, matching the loading view the fragment opened
                // when it asked for this list.
                DialogManager.dismissNetLoadingView();
                if (stageListBean != null) {
                    studyTaskFragment.showSuccess(stageListBean);
                } else {
                    studyTaskFragment.showEmpty();
                }
            }
        }, new BaseToastNetError<StudyTaskFragment>() {
            @Override
            public void call(StudyTaskFragment studyTaskFragment, Throwable throwable) {
                // Closes the loading view, reports the error and shows the retry view.
                DialogManager.dismissNetLoadingView();
                super.call(studyTaskFragment, throwable);
                studyTaskFragment.showEmpty();
            }
        });
    }

    public void getAllList() {
        HashMap<String, String> params = new HashMap<>();
        ProjectBean projectBean = TApplication.getInstance().userBean.defaultProject;
        // With no default project the map stays empty and is still signed and sent.
        if (!EmptyUtil.isEmpty(projectBean)) {
            params.put("activityId", projectBean.getMainActivityId());
            params.put("projectId", projectBean.getProjectId());
        }
        this.body = signGet(params);
        start(2);
    }

    public void getStageList() {
        HashMap<String, String> params = new HashMap<>();
        ProjectBean projectBean = TApplication.getInstance().userBean.defaultProject;
        if (!EmptyUtil.isEmpty(projectBean)) {
            params.put("activityId", projectBean.getMainActivityId());
        }
        this.body = signGet(params);
        start(3);
    }
}

/*
 * Fetches project info for ProjectIntroduceActivity through one restartable request.
 * getProjectInfo stores the project id and the signed query parameters in fields, then starts
 * REQUEST_PROJECT. The factory registered in onCreate reads those fields when the request runs, so
 * onCreate must have run and the fields must be set before start. Non-empty results go to
 * showProjectInfoBean, and errors go to BaseToastNetError.
 */
package cn.com.obdarix.tx.business.projectintroduce;

import android.os.Bundle;

import cn.com.obdarix.tx.business.baseandcommon.BasePresenter;
import cn.com.obdarix.tx.business.baseandcommon.TApplication;
import cn.com.obdarix.tx.factory.project.ProjectInfoBean;

import com.zenveren.base.BaseToastNetError;
import com.zenveren.base.NetCallBack;
import com.zenveren.bean.OpenResponse;
import com.zenveren.utils.EmptyUtil;

import java.util.HashMap;

import rx.Observable;
import rx.functions.Func0;

public class ProjectIntroducePresenter extends BasePresenter<ProjectIntroduceActivity> {

    /**
     * Signed parameter map; the request factory reads it each time the request starts.
     */
    private HashMap<String,String> body;

    private String projectId;

    public final int REQUEST_PROJECT = 1;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        // The factory builds the request from the current projectId and body, so values set in
        // getProjectInfo take effect at start time.
        restartableFirst(REQUEST_PROJECT,new Func0<Observable<OpenResponse<ProjectInfoBean>>>() {
            @Override
            public Observable<OpenResponse<ProjectInfoBean>> call() {
                return TApplication.getServerAPI().getProjectInfo(projectId, body);
            }
        }, new NetCallBack<ProjectIntroduceActivity, ProjectInfoBean>() {
            @Override
            public void callBack(ProjectIntroduceActivity v, ProjectInfoBean data) {
                // Empty data leaves the view untouched, including its placeholder texts.
                if (EmptyUtil.isEmpty(data)) return;
                v.showProjectInfoBean(data);
            }
        },new BaseToastNetError());
    }

    public void getProjectInfo(String id ,String cid) {
        this.projectId = id;
        HashMap<String,String>  params = new HashMap<>();
        params.put("projectId",id);
        params.put("clubId",cid);
        // The project id is sent both as the path argument to getProjectInfo and inside the signed
        // map, next to clubId.
        body = signGet(params);
        start(REQUEST_PROJECT);
    }
}

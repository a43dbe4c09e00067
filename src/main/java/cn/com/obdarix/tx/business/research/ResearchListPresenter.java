/*
 * Fetches the research list for ResearchFragment. getList builds signed parameters that hold the
 * default project id and starts the request registered in onCreate. The factory sends body to
 * getResearchList. The fragment then receives the result to show, or the empty view when the
 * result is null.
 */
package cn.com.obdarix.tx.business.research;

import android.os.Bundle;

import cn.com.obdarix.tx.business.baseandcommon.BasePresenter;
import cn.com.obdarix.tx.business.baseandcommon.TApplication;
import cn.com.obdarix.tx.factory.ResearchList;
import cn.com.obdarix.tx.factory.studytask.ActiveBean;

import com.zenveren.base.BaseToastNetError;
import com.zenveren.base.NetCallBack;
import com.zenveren.bean.OpenResponse;
import com.zenveren.utils.DialogManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.functions.Func0;

public class ResearchListPresenter extends BasePresenter<ResearchFragment> {

    public final int REQUEST_REGIST = 2;
    private HashMap<String, String> body;
    /**
     * Shared with the fragment, which reads it for row clicks and replaces it when new data
     * arrives.
     */
    List<ActiveBean> mList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        restartableFirst(REQUEST_REGIST,
                new Func0<Observable<OpenResponse<ResearchList>>>() {
                    @Override
                    public Observable<OpenResponse<ResearchList>> call() {
                        // body is read when the request runs, so it must be set before start.
                        return TApplication.getServerAPI().getResearchList(body);
                    }
                },
                new NetCallBack<ResearchFragment, ResearchList>() {
                    @Override
                    public void callBack(ResearchFragment activity, ResearchList result) {
                        // Both the success path and the error path dismiss the loading view that
                        // the fragment showed before requesting.
                        DialogManager.dismissNetLoadingView();
                        if (null != result) {
                            activity.showResearchList(result);
                        } else {
                            activity.showEmpty();
                        }
                    }
                },
                new BaseToastNetError<ResearchFragment>() {
                    @Override
                    public void call(ResearchFragment activity, Throwable t) {
                        DialogManager.dismissNetLoadingView();
                    }
                });
    }

    public void getList() {
        // A new map is built on each call, so no parameters carry over from an earlier request.
        HashMap<String, String> params = new HashMap<>();
        params.put("projectId", TApplication.getInstance().userBean.defaultProject.getProjectId());
        body = this.signGet(params);
        start(REQUEST_REGIST);
    }
}

/*
 * Asks the server for the current project when the user says an evaluation or a study-task step is
 * done, and decides from the reply whether to stay, re-render or move on. isStatusChange stores
 * the step and a signed request map, then starts the request registered in onCreate. The request
 * factory reads those fields only when it runs, so they must be set before start.
 */
package cn.com.obdarix.tx.business.user;

import android.os.Bundle;

import cn.com.obdarix.tx.business.baseandcommon.BasePresenter;
import cn.com.obdarix.tx.business.baseandcommon.TApplication;
import cn.com.obdarix.tx.factory.project.ProjectBean;
import cn.com.obdarix.tx.utils.PageLogicDealUtils;

import com.zenveren.base.BaseToastNetError;
import com.zenveren.base.NetCallBack;
import com.zenveren.bean.OpenResponse;

import java.util.HashMap;

import rx.Observable;
import rx.functions.Func0;

public class EvaluationRemindPresenter extends BasePresenter<EvaluationRemindActivity> {

  private final static int REQUEST_USERINFO = 3;
  private int action;
  private HashMap userMap;

  @Override
  protected void onCreate(Bundle savedState) {
    super.onCreate(savedState);
    restartableFirst(REQUEST_USERINFO, new Func0<Observable<OpenResponse<ProjectBean>>>() {
          @Override
          public Observable<OpenResponse<ProjectBean>> call() {
            return TApplication.getServerAPI().getSingleProject(userMap);
          }
        },
        new NetCallBack<EvaluationRemindActivity, ProjectBean>() {
          @Override
          public void callBack(final EvaluationRemindActivity view, final ProjectBean bean) {
            // Action 0 needs isTest set before isLearning is checked; any other action checks only
            // isLearning. For example, isTest 1 with isLearning 0 sets view.type to 1 and
            // re-renders instead of leaving.
            if (action == 0) {
              // 测评
              if (bean.isTest == 0) {
                view.showToast("您还未完成测评");
              } else {
                if (bean.isLearning == 0) {
                  view.type = 1;
                  view.renderView();
                } else {
                  new PageLogicDealUtils().patchPageLogicDeal(bean, view);
                  view.finish();
                }
              }
            } else {
              if (bean.isLearning == 0) {
                view.showToast("您还未选择学习任务");
              } else {
                new PageLogicDealUtils().patchPageLogicDeal(bean, view);
                view.finish();
              }
            }
          }
        },
        new BaseToastNetError<EvaluationRemindActivity>() {
          @Override
          public void call(EvaluationRemindActivity remindActivity, Throwable throwable) {
            super.call(remindActivity, throwable);
          }
        });

  }

  public void isStatusChange(int action) {
    this.action = action;
    // The map starts empty, so the request carries only what signGet adds.
    userMap = signGet(new HashMap());
    start(REQUEST_USERINFO);
  }

}

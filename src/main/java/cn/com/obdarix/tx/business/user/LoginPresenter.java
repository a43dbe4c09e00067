/*
 * Runs the login and login-tips requests for LoginActivity and routes the user afterwards. login
 * and getTipsInfo first store a signed request body in a field and then start the matching
 * restartable request registered in onCreate; the request factories read those fields, so that
 * order matters. A successful login is converted to a UserBean, saved, made the application's
 * current user, and then either sent to MainActivity or handed to PageLogicDealUtils with its
 * default project. Server codes 901 and 999 instead clear the saved password and offer a download
 * link.
 */
package cn.com.obdarix.tx.business.user;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import cn.com.obdarix.tx.business.baseandcommon.BasePresenter;
import cn.com.obdarix.tx.business.baseandcommon.TApplication;
import cn.com.obdarix.tx.business.main.MainActivity;
import cn.com.obdarix.tx.factory.login.NoUserBean;
import cn.com.obdarix.tx.factory.login.UserBean;
import cn.com.obdarix.tx.factory.project.ProjectBean;
import cn.com.obdarix.tx.utils.PageLogicDealUtils;
import cn.com.obdarix.tx.utils.PreferencesHelper;
import cn.com.obdarix.tx.utils.RsaTools;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.zenveren.base.BaseToastNetError;
import com.zenveren.base.BrowserActivity;
import com.zenveren.base.NetCallBack;
import com.zenveren.base.NetCompleteBack;
import com.zenveren.bean.OpenResponse;
import com.zenveren.utils.ActivityUtils;
import com.zenveren.utils.DialogManager;
import com.zenveren.utils.EmptyUtil;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import okhttp3.FormBody;

import rx.Observable;
import rx.functions.Func0;

public class LoginPresenter extends BasePresenter<LoginActivity> {

  /**
   * Request ids passed to restartableFirst and start; the two must differ.
   */
  public final int REQUEST_LOGIN = 2;
  public final int REQUEST_TIPS = 3;
  private FormBody body;
  private HashMap tipsBody;


  @Override
  protected void onCreate(Bundle savedState) {
    super.onCreate(savedState);
    restartableFirst(REQUEST_LOGIN, new Func0<Observable<OpenResponse>>() {
          @Override
          public Observable<OpenResponse> call() {
            return TApplication.getServerAPI().login(body);
          }
        },
        new NetCompleteBack<LoginActivity>() {

          @Override
          public void call(LoginActivity view, OpenResponse openResponse) {
            // After the base handling, only codes 901 and 999 get extra handling here, and both
            // branches behave the same way.
            super.call(view, openResponse);
            // 登录不成功，跳转下载
            DialogManager.dismissNetLoadingView();
            switch (openResponse.getCode()) {
              case 901:
                PreferencesHelper.getInstance().saveUserLoginPWD("");
                // The data is turned back into JSON and parsed as NoUserBean, giving typed access
                // to its message and url.
                NoUserBean userBean = TApplication.gson.fromJson(TApplication.gson.toJson(openResponse.getData()), NoUserBean.class);
                DialogManager.showNormalDialog(view, "提示", userBean.message, "去下载", "取消", new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (EmptyUtil.isEmpty(userBean.url)) return;
                    // -1 is DialogInterface.BUTTON_POSITIVE, the download button; cancel only
                    // closes the dialog, as does a missing url.
                    if (which == -1) {
                      Intent intent = new Intent();
                      intent.setAction("android.intent.action.VIEW");
                      Uri uri = Uri.parse(String.valueOf(userBean.url));
                      intent.setData(uri);
                      view.startActivity(intent);
                    }
                  }
                });
                break;
              case 999:
                PreferencesHelper.getInstance().saveUserLoginPWD("");
                NoUserBean newApp = TApplication.gson.fromJson(TApplication.gson.toJson(openResponse.getData()), NoUserBean.class);
                DialogManager.showNormalDialog(view, "提示", newApp.message, "去下载", "取消", new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (EmptyUtil.isEmpty(newApp.url)) return;
                    if (which == -1) {
                      Intent intent = new Intent();
                      intent.setAction("android.intent.action.VIEW");
                      Uri uri = Uri.parse(String.valueOf(newApp.url));
                      intent.setData(uri);
                      view.startActivity(intent);
                    }
                  }
                });
                break;
            }
          }

          @Override
          public void onComplete(LoginActivity view, OpenResponse openResponse) {
            DialogManager.dismissNetLoadingView();
            // Whole-number Double values are written without a fraction, for example 42.0 becomes
            // 42, so the re-parsed UserBean sees integer text instead of 42.0. Values such as 2.5
            // are written unchanged.
            Gson gson = new GsonBuilder()
                    .registerTypeAdapter(Double.class, new JsonSerializer<Double>() {
                      @Override
                      public JsonElement serialize(Double src, Type typeOfSrc, JsonSerializationContext context) {
                        if (src == src.longValue())
                          return new JsonPrimitive(src.longValue());
                        return new JsonPrimitive(src);
                      }
                    })
                    .create();
            UserBean userBean = gson.fromJson(gson.toJson(openResponse.getData()), UserBean.class);
            loginAPP(view, userBean);
          }
        }, new BaseToastNetError<LoginActivity>() {
          @Override
          public void call(LoginActivity view, Throwable throwable) {
            super.call(view, throwable);
          }
        });
    restartableFirst(REQUEST_TIPS, new Func0<Observable<OpenResponse<List<String>>>>() {
          @Override
          public Observable<OpenResponse<List<String>>> call() {
            return TApplication.getServerAPI().getTipsInfo(tipsBody);
          }
        },
        new NetCallBack<LoginActivity, List<String>>() {
          @Override
          public void callBack(LoginActivity view, List<String> bean) {
            view.setTips(bean);
          }
        },
        new BaseToastNetError<LoginActivity>() {
          // Tip request failures are ignored, leaving the activity's tips unset.
          @Override
          public void call(LoginActivity view, Throwable throwable) {
          }
        });
  }

  private void loginAPP(LoginActivity activity, UserBean userBean) {
    // A user without a default project gets an empty ProjectBean in its place and goes straight to
    // the main screen; only the user bean is saved on this path.
    if (EmptyUtil.isEmpty(userBean.defaultProject)) {
      userBean.defaultProject = new ProjectBean();
      PreferencesHelper.getInstance().saveBean(userBean);
      TApplication.getInstance().userBean = userBean;
      ActivityUtils.startWithAnim(activity, new Intent(activity, MainActivity.class));
    } else {
      PreferencesHelper.getInstance().saveBean(userBean);
      // Both the user and the project are saved before the project is passed to PageLogicDealUtils
      // together with the view.
      PreferencesHelper.getInstance().saveBean(userBean.defaultProject);
      TApplication.getInstance().userBean = userBean;
      ProjectBean project = userBean.defaultProject;
      new PageLogicDealUtils().patchPageLogicDeal(project, getView());
    }
  }

  // 登录
  public void login(String accountname, String pwd) {
    HashMap map = new HashMap();
    map.put("loginName", accountname);
    // Only the RSA-encrypted password goes into the request map, while the plain name and password
    // are saved to preferences, which LoginActivity uses to pre-fill its form.
    map.put("password", RsaTools.encryptRSA(pwd));
    PreferencesHelper.getInstance().saveUserLoginName(accountname);
    PreferencesHelper.getInstance().saveUserLoginPWD(pwd);
    // body must be set before start because the login request factory reads it when it runs.
    body = signPost(map);
    start(REQUEST_LOGIN);
  }

  public void getTipsInfo(){
    // The tips request carries only the fields signGet adds to an empty map.
    tipsBody = signGet(new HashMap());
    start(REQUEST_TIPS);
  }

  // 跳转隐私政策
  public void goPolicy() {
    // Opens the privacy policy page in BrowserActivity with a fixed URL as params1 and a title as
    // params2; goUserAgreement does the same for the user agreement.
    Intent intent = new Intent(getView(), BrowserActivity.class);
    intent.putExtra("params1", "https://oss.example/resource/istudent/attachment/privacyPolicy.html");
    intent.putExtra("params2", "详情");
    getView().startActivity(intent);
  }

  // 跳转用户协议
  public void goUserAgreement() {
    Intent intent = new Intent(getView(), BrowserActivity.class);
    intent.putExtra("params1", "https://oss.example/resource/istudent/attachment/userAgreement.html");
    intent.putExtra("params2", "详情");
    getView().startActivity(intent);
  }

}

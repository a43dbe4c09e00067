/*
 * Runs the main screen's six background requests. Each is registered once in onCreate under its
 * own id and started on demand by a public getter. Every getter goes through request, which
 * re-signs the shared body with the current user before starting the id, so each factory sends the
 * body as it stands at that start. Replies are saved to preferences or to the application's user
 * and, where the screen shows them, passed to MainActivity; errors go to a toast handler. isNewer
 * decides whether the version reply counts as an update.
 */
package cn.com.obdarix.tx.business.main;

import android.os.Bundle;

import cn.com.obdarix.tx.business.baseandcommon.BasePresenter;
import cn.com.obdarix.tx.business.baseandcommon.TApplication;
import cn.com.obdarix.tx.factory.AdBean;
import cn.com.obdarix.tx.factory.login.UserBean;
import cn.com.obdarix.tx.factory.main.NewCommentBean;
import cn.com.obdarix.tx.factory.main.VersionInfo;
import cn.com.obdarix.tx.factory.user.SystemListBean;
import cn.com.obdarix.tx.factory.user.UserTaskList;
import cn.com.obdarix.tx.utils.PreferencesHelper;

import com.zenveren.base.BaseToastNetError;
import com.zenveren.base.NetCallBack;
import com.zenveren.bean.OpenResponse;

import java.util.HashMap;

import rx.Observable;
import rx.functions.Func0;

/**
 * Main screen requests: version check, system properties, new-comment flag, user refresh, user
 * tasks and the advert for the next start. The advert only fills the local cache.
 */
public class MainPresenter extends BasePresenter<MainActivity> {
    /**
     * Restartable ids, each unique within this presenter, since restartableFirst registers and
     * start runs a request by this id.
     */
    private static final int REQUEST_VERSION = 1;
    private static final int REQUEST_SYSTEM = 2;
    private static final int REQUEST_NEW_COMMENT = 3;
    private static final int REQUEST_USER_INFO = 4;
    private static final int REQUEST_USER_TASKS = 5;
    private static final int REQUEST_AD = 6;

    /**
     * None of these requests sends parameters of its own, so one signed body serves all of them;
     * it is signed again before each start so it carries the current user.
     */
    HashMap<String, String> body;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Registered in onCreate, before any getter can start it; the factory reads body only when
        // started, after request has set it.
        restartableFirst(REQUEST_VERSION, new Func0<Observable<OpenResponse<VersionInfo>>>() {
            @Override
            public Observable<OpenResponse<VersionInfo>> call() {
                return TApplication.getServerAPI().getVersion(body);
            }
        }, new NetCallBack<MainActivity, VersionInfo>() {
            @Override
            public void callBack(MainActivity activity, VersionInfo versionInfo) {
                // Only a strictly newer server version reaches the screen; equal versions or a
                // null on either side are ignored.
                if (versionInfo != null && isNewer(versionInfo.getVersion(), TApplication.getInstance().getVersion())) {
                    activity.onNewVersion(versionInfo);
                }
            }
        }, new BaseToastNetError<MainActivity>());

        restartableFirst(REQUEST_SYSTEM, new Func0<Observable<OpenResponse<SystemListBean>>>() {
            @Override
            public Observable<OpenResponse<SystemListBean>> call() {
                return TApplication.getServerAPI().getProperties(body);
            }
        }, new NetCallBack<MainActivity, SystemListBean>() {
            @Override
            public void callBack(MainActivity activity, SystemListBean systemListBean) {
                if (systemListBean != null) {
                    // Saved only; the screen is not told.
                    PreferencesHelper.getInstance().saveBean(systemListBean);
                }
            }
        }, new BaseToastNetError<MainActivity>());

        restartableFirst(REQUEST_NEW_COMMENT, new Func0<Observable<OpenResponse<NewCommentBean>>>() {
            @Override
            public Observable<OpenResponse<NewCommentBean>> call() {
                return TApplication.getServerAPI().getNewComment(body);
            }
        }, new NetCallBack<MainActivity, NewCommentBean>() {
            @Override
            public void callBack(MainActivity activity, NewCommentBean newCommentBean) {
                // Only hasNew == 1 counts; a null reply or any other value stores and shows no new
                // comments, clearing an earlier flag.
                boolean hasNew = newCommentBean != null && newCommentBean.getHasNew() == 1;
                PreferencesHelper.getInstance().saveIsUnreadComment(hasNew);
                activity.showRemind(hasNew);
            }
        }, new BaseToastNetError<MainActivity>());

        restartableFirst(REQUEST_USER_INFO, new Func0<Observable<OpenResponse<UserBean>>>() {
            @Override
            public Observable<OpenResponse<UserBean>> call() {
                return TApplication.getServerAPI().getUserInfo(body);
            }
        }, new NetCallBack<MainActivity, UserBean>() {
            @Override
            public void callBack(MainActivity activity, UserBean userBean) {
                if (userBean == null) {
                    return;
                }
                // The session and the chosen project are the app's own (switching project is
                // local), so they carry over to the refreshed user.
                UserBean current = TApplication.getInstance().userBean;
                // When no user is held, the reply is taken as it came.
                if (current != null) {
                    userBean.token = current.token;
                    userBean.defaultProject = current.defaultProject;
                    userBean.currentProject = current.currentProject;
                }
                // Set in memory before saving, so requests signed from now on use the refreshed
                // userId while keeping the old token.
                TApplication.getInstance().userBean = userBean;
                PreferencesHelper.getInstance().saveBean(userBean);
                activity.showUserInfo();
            }
        }, new BaseToastNetError<MainActivity>());

        restartableFirst(REQUEST_USER_TASKS, new Func0<Observable<OpenResponse<UserTaskList>>>() {
            @Override
            public Observable<OpenResponse<UserTaskList>> call() {
                return TApplication.getServerAPI().getUsertasks(body);
            }
        }, new NetCallBack<MainActivity, UserTaskList>() {
            @Override
            public void callBack(MainActivity activity, UserTaskList userTaskList) {
                // A null reply keeps the earlier cached task list.
                if (userTaskList != null) {
                    PreferencesHelper.getInstance().saveBean(userTaskList);
                    // the menu's level is read from this cache
                    activity.showUserInfo();
                }
            }
        }, new BaseToastNetError<MainActivity>());

        restartableFirst(REQUEST_AD, new Func0<Observable<OpenResponse<AdBean>>>() {
            @Override
            public Observable<OpenResponse<AdBean>> call() {
                return TApplication.getServerAPI().getAd(body);
            }
        }, new NetCallBack<MainActivity, AdBean>() {
            @Override
            public void callBack(MainActivity activity, AdBean adBean) {
                // Read by the splash screen on the next start; no advert clears the cached one.
                if (adBean != null) {
                    PreferencesHelper.getInstance().saveBean(adBean);
                } else {
                    PreferencesHelper.getInstance().clearBean(AdBean.class);
                }
            }
        }, new BaseToastNetError<MainActivity>());
    }

    public void getVersion() {
        request(REQUEST_VERSION);
    }

    public void getSystem() {
        request(REQUEST_SYSTEM);
    }

    public void getNewComment() {
        request(REQUEST_NEW_COMMENT);
    }

    public void getUserInfo() {
        request(REQUEST_USER_INFO);
    }

    public void getUserTasks() {
        request(REQUEST_USER_TASKS);
    }

    public void getAd() {
        request(REQUEST_AD);
    }

    private void request(int requestId) {
        // signGet(null) gives only the common fields plus sign; signing here, rather than in
        // onCreate, picks up any login or project switch made since.
        body = signGet(null);
        // Runs the factory registered under requestId, which sends the body just built.
        start(requestId);
    }

    /**
     * Compares dotted versions part by part as numbers (other characters ignored), e.g. "1.10.0"
     * is newer than "1.9.2"; a missing part counts as 0.
     */
    static boolean isNewer(String latest, String current) {
        // A null on either side never counts as newer, so a missing server version is ignored.
        if (latest == null || current == null) {
            return false;
        }
        String[] l = latest.split("\\.");
        String[] c = current.split("\\.");
        // Runs to the longer array, so "1.2.1" against "1.2" compares 1 with a missing 0 and is
        // newer; if all parts are equal, the result is false.
        for (int i = 0; i < Math.max(l.length, c.length); i++) {
            long a = i < l.length ? number(l[i]) : 0;
            long b = i < c.length ? number(c[i]) : 0;
            // The first differing part decides: for "2.0" against "1.9.9", the loop stops at index
            // 0 with 2 > 1.
            if (a != b) {
                return a > b;
            }
        }
        return false;
    }

    private static long number(String part) {
        // Non-digits are dropped, so "3-beta" reads as 3 and "rc" as 0; a digit run too long for a
        // long makes parseLong throw.
        String digits = part.replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }
}

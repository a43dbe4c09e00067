/*
 * Checks the shared network rules through the global user held in TApplication.
 * BasePresenter.signGet and signPost build a signature from the sorted parameters, the user's
 * token and id, and a salt. NetCallBack and NetCompleteBack route each reply by its code, and code
 * 700 ends the session instead of calling back.
 */
package cn.com.obdarix.tx.business.baseandcommon;

import android.os.Looper;

import com.google.gson.Gson;
import com.zenveren.base.NetCallBack;
import com.zenveren.base.NetCompleteBack;
import com.zenveren.bean.OpenResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import cn.com.obdarix.tx.business.user.LoginActivity;
import cn.com.obdarix.tx.factory.login.UserBean;
import cn.com.obdarix.tx.utils.PreferencesHelper;
import okhttp3.FormBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The request signing and the reply-code branches that every job's requests go through. */
@RunWith(RobolectricTestRunner.class)
public class NetRulesTest {

    private static String md5(String text) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        // BigInteger with signum 1 reads the digest as positive, and %032x pads it to 32 digits,
        // so a digest that starts with a zero byte keeps its leading zeros.
        return String.format("%032x", new BigInteger(1, d));
    }

    @Test
    public void signingOrdersAddsTheUserAndSignsWithoutTouchingTheCallersMap() throws Exception {
        UserBean user = new UserBean();
        user.userId = "1001";
        user.token = "tk";
        // The user is global application state, so the signatures below depend on it; the test
        // resets it to null before the last check.
        TApplication.getInstance().userBean = user;
        Map<String, String> params = new LinkedHashMap<>();
        params.put("pageNo", "2");
        params.put("activityId", "7");

        HashMap<String, String> signed = BasePresenter.signGet(params);
        // The signed text lists keys alphabetically, token and userId included, as key=value pairs
        // joined by '&', with the salt appended after a final '&'.
        assertEquals(md5("activityId=7&pageNo=2&token=tk&userId=1001&YOUR_SIGN_SALT"), signed.get("sign"));
        assertEquals("1001", signed.get("userId"));
        // The caller's map still has only its two entries, so signing works on a copy.
        assertEquals(2, params.size());

        FormBody body = BasePresenter.signPost(params);
        StringBuilder order = new StringBuilder();
        for (int i = 0; i < body.size(); i++) order.append(body.name(i)).append(',');
        // The form keeps the sorted key order and puts sign last.
        assertEquals("activityId,pageNo,token,userId,sign,", order.toString());
        assertEquals(signed.get("sign"), body.value(body.size() - 1));

        TApplication.getInstance().userBean = null;
        // With no user and no parameters, the signed text is the salt alone.
        assertEquals(md5("YOUR_SIGN_SALT"), BasePresenter.signGet(null).get("sign"));
    }

    @Test
    public void replyCodesDeliverLogOutOrShowTheMessage() {
        final Object[] got = new Object[2];
        NetCallBack<String, String> data = new NetCallBack<String, String>() {
            @Override
            public void callBack(String view, String object) {
                got[0] = object;
            }

            @Override
            public void callBackServerError(String view, OpenResponse response) {
                got[1] = response.getMessage();
            }
        };
        Gson gson = new Gson();
        data.call("v", gson.fromJson("{code:200,status:200,data:'ok'}", OpenResponse.class));
        assertEquals("ok", got[0]);
        data.call("v", gson.fromJson("{code:402,status:402,message:'密码错误'}", OpenResponse.class));
        assertEquals("密码错误", got[1]);
        // A server error both reaches callBackServerError and shows its message as a toast.
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());

        NetCompleteBack<String> done = new NetCompleteBack<String>() {
            @Override
            public void onComplete(String view, OpenResponse response) {
                got[0] = "done";
            }
        };
        done.call("v", gson.fromJson("{code:200,status:200}", OpenResponse.class));
        assertEquals("done", got[0]);

        PreferencesHelper.getInstance().saveLogin(true);
        got[0] = null;
        done.call("v", gson.fromJson("{code:700,status:700}", OpenResponse.class));
        // The code-700 handling is completed by idling the main looper before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        // Code 700 skips onComplete, clears the saved login and starts LoginActivity from the
        // application.
        assertNull(got[0]);
        assertFalse(PreferencesHelper.getInstance().isLogin());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(TApplication.getInstance()).getNextStartedActivity().getComponent().getClassName());
    }
}

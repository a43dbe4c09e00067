/*
 * Persists small app values (class id, user id, token, time strings, JSON lists and an AppBean) in
 * the private SPAPPINFO SharedPreferences file, and reads a Gson-decoded bean from the SPNAME
 * file. Every method reopens the file through BaseApplication.getInstance() at call time, so the
 * single instance keeps no fields of its own. Writers use commit(), which writes synchronously
 * before returning. Lists and beans travel as JSON strings through Gson. When a key was never
 * written, the getters fall back to 0, an empty string, an empty list, null or, for the notify
 * check, 3.
 */
package com.zenveren.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zenveren.base.BaseApplication;
import com.zenveren.bean.AppBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class PreferencesUtils {

    static final String SPAPPINFO = "appinfo";
    static final String THROWABLE_KEY = "throwable_key";
    static final String SPNAME = "ONION2015720";
    static final String SCHEDULE = "schedule";

    private PreferencesUtils() {
    }
    /**
     * Eagerly created single instance; all state lives in the preference files, not in this
     * object.
     */
    private static PreferencesUtils instance = new PreferencesUtils();

    public static PreferencesUtils getInstance() {
        return instance;
    }

    /**
     * 保存最后的班级id
     *
     * @param clazzId 班级id
     */
    public void saveClazzId(long clazzId) {
        SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences(
                SPAPPINFO, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong("clazzId", clazzId);
        editor.commit();
    }

    /**
     * 获取存的班级id
     */
    public long getClazzId() {
        SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences(
                SPAPPINFO, Activity.MODE_PRIVATE);
        // A never-saved id reads as 0, so an id really saved as 0 cannot be told apart from no id
        // at all.
        return sp.getLong("clazzId", 0);
    }

    /**
     * 存用户id
     *
     * @param userId 用户id
     */
    public void saveUserId(long userId) {
        SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences(
                SPAPPINFO, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong("userId", userId);
        editor.commit();
    }

    /**
     * 获取存的用户id
     */
    public long getUserId() {
        SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences(
                SPAPPINFO, Activity.MODE_PRIVATE);
        return sp.getLong("userId", 0);
    }

    /**
     * 保存token
     */
    public void saveToken(String token) {
        SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences(
                SPAPPINFO, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("token", token);
        editor.commit();
    }

    /**
     * 获得token
     */
    public String getToken() {
        SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences(
                SPAPPINFO, Activity.MODE_PRIVATE);
        // Returns an empty string, not null, when nothing is stored; saveToken(null) removes the
        // key, so it also reads back as empty.
        return sp.getString("token", "");
    }

    public void saveGlobalTime(String time) {
        SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences(
                SPAPPINFO, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Stored as an opaque string; nothing in this class parses GlobalTime.
        editor.putString("GlobalTime", time);
        editor.commit();
    }

    public String getGlobalTime() {
        SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences(
                SPAPPINFO, Activity.MODE_PRIVATE);
        return sp.getString("GlobalTime", "");
    }

    /**
     * 存数据（普通类型）
     */
    public <T> void saveList(String keys, List<T> list) {
        SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences(
                SPAPPINFO, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // A null or empty list writes nothing, so any value saved earlier under the key stays;
        // clearList is the way to empty it.
        if (null != list && list.size() > 0) {
            Gson gson = new Gson();
            // 转换成json数据，再保存
            String strJson = gson.toJson(list);
            editor.putString(keys, strJson);
            editor.commit();
        }
    }

    /**
     * 清除数据（普通类型）
     */
    public <T> void clearList(String keys) {
        SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences(
                SPAPPINFO, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Stores an empty string rather than removing the key; getDataList treats that the same as
        // a missing key.
        editor.putString(keys, "");
        editor.commit();
    }

    /**
     * 获取数据（普通类型）
     */
    public <T> List<T> getDataList(String keys, Type token) {
        SharedPreferences preferences = BaseApplication.getInstance().getSharedPreferences(SPAPPINFO,
                Context.MODE_PRIVATE);
        List<T> dataList = new ArrayList<T>();
        // 获取json数据
        String strJson = preferences.getString(keys, null);
        // Both a missing key (null) and the empty string left by clearList return the new empty
        // ArrayList.
        if (TextUtils.isEmpty(strJson)) {
            return dataList;
        }
        Gson gson = new Gson();
        // token must describe the whole list type, for example new
        // TypeToken<List<AppBean>>(){}.getType(); a stored [{...},{...}] then comes back as two
        // AppBean objects.
        dataList = gson.fromJson(strJson, token);
        return dataList;
    }

    /**
     * Shared by getBean, saveAppBean and getAppBean; a Gson instance can be reused across calls
     * and threads.
     */
    static final Gson gson = new Gson();

    /**
     * 获取默认保存的某个类的bean
     */
    public <T> T getBean(Class<T> clazz) {
        // Reads the SPNAME file, not SPAPPINFO, under the class's fully qualified name, e.g.
        // com.zenveren.bean.AppBean; an absent key gives "", which Gson turns into null.
        SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences(SPNAME, Context.MODE_PRIVATE);
        String json = sp.getString(clazz.getName(), "");
        return gson.fromJson(json, clazz);
    }

    /**
     * 保存AppBean
     */
    public void saveAppBean(AppBean appBean) {
        SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences(SPAPPINFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        // The JSON goes under THROWABLE_KEY in SPAPPINFO, the key getAppBean reads;
        // getBean(AppBean.class) looks in another file under another key and does not see it.
        edit.putString(THROWABLE_KEY, gson.toJson(appBean));
        edit.commit();
    }

    /**
     * 获取保存的AppBean
     */
    public AppBean getAppBean() {
        SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences(SPAPPINFO, Context.MODE_PRIVATE);
        String json = sp.getString(THROWABLE_KEY, "");
        return gson.fromJson(json, AppBean.class);
    }




    /**
     * 保存请求系统通知的时间戳
     */
    public void saveSystemNotify(String time) {
        SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences(
                SPAPPINFO, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("system_notify", time);
        editor.commit();
    }

    /**
     * 距上次请求系统通知的小时数，未保存过时返回3
     */
    public int getSystemNotifyAction() {
        SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences(
                SPAPPINFO, Activity.MODE_PRIVATE);
        String lTime = sp.getString("system_notify", "");
        if (TextUtils.isEmpty(lTime)) {
            return 3;
        }
        // The saved string reaches DateUtil.getTimeDifferenceHour unchanged as its first argument,
        // with DateUtil.getTime4Millions() as the second, so the text given to saveSystemNotify
        // must be in the form that method accepts.
        return DateUtil.getTimeDifferenceHour(lTime, DateUtil.getTime4Millions());
    }


}

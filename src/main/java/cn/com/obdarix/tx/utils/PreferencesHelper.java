/*
 * Persists app state in Android SharedPreferences through one eagerly created singleton, spreading
 * values over several named preference files. Lists and simple user settings go to the SPAPPINFO
 * file, Gson-serialized beans keyed by class name go to the SPNAME file, and course, notice,
 * learning-record, breakpoint, comment and schedule values each use their own file. A read of a
 * missing or cleared entry yields an empty list, a null bean, an empty string, false, 0 or -1,
 * depending on the method. Several keys are prefixed with the id from the UserBean stored through
 * saveBean, so those values follow whichever user is saved at the time of the call.
 */
package cn.com.obdarix.tx.utils;

import android.app.Activity;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.com.obdarix.tx.business.baseandcommon.TApplication;
import cn.com.obdarix.tx.factory.login.UserBean;
import cn.com.obdarix.tx.factory.studytask.LearnBean;
import cn.com.obdarix.tx.factory.user.SystemListBean;
import cn.com.obdarix.tx.factory.user.SystemMap;
import cn.com.obdarix.tx.factory.user.SystemTypeBean;

import com.google.gson.Gson;
import com.zenveren.utils.EmptyUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class PreferencesHelper {
	/**
	 * Created during class initialization and only assigned here, so every caller of getInstance
	 * shares this object.
	 */
	private static PreferencesHelper instance = new PreferencesHelper();

	/*** 全局名称 **/
	static final String SPNAME = "ONION2015720";
	/*** 应用信息与列表缓存 **/
	static final String SPAPPINFO = "appinfo";

	static final String CURRENT_POSITION = "current_position";

	/**
	 * File for the schedule calendar flag; its "first" key cannot collide with the "first" key in
	 * SPAPPINFO because the two live in different files.
	 */
	static final String SCHEDULE = "schedule";

	/*** 最后一次提醒 ***/
	static final String LAST_NOTICE = "last_notice";

	/**
	 * Shared by the bean, string and learn-bean methods; the list methods create their own Gson.
	 */
	static final Gson gson = new Gson();

	private PreferencesHelper() {
	}

	public static PreferencesHelper getInstance() {
		return instance;
	}

	/**
	 * 保存列表对象
	 *
	 * @param dataList
	 */
	public <T> void saveList(String key, List<T> dataList) {
		// A null or empty list writes nothing, so an earlier value under the key stays in place;
		// clearList is the way to empty it.
		SharedPreferences mySharedPreferences = TApplication.getInstance().getSharedPreferences(SPAPPINFO, Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = mySharedPreferences.edit();
		if (dataList != null && dataList.size() > 0) {
			Gson gson = new Gson();
			String json = gson.toJson(dataList);
			editor.putString(key, json);
			editor.commit();
		}
	}

	/**
	 * Writes an empty string rather than removing the key, and getDataList treats that the same as
	 * a missing key.
	 */
	public <T> void clearList(String key) {
		SharedPreferences mySharedPreferences = TApplication.getInstance().getSharedPreferences(SPAPPINFO, Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = mySharedPreferences.edit();
		editor.putString(key, "");
		editor.commit();
	}

	/**
	 * 获取列表对象
	 */
	public <T> List<T> getDataList(String key, Type type) {
		SharedPreferences mSharedPrefrences = TApplication.getInstance().getSharedPreferences(SPAPPINFO, Activity.MODE_PRIVATE);
		List<T> rlist = new ArrayList<T>();
		String jsonArray = mSharedPrefrences.getString(key, null);
		// A missing key (null) and a cleared key ("") both return a fresh empty ArrayList.
		if (TextUtils.isEmpty(jsonArray)) {
			return rlist;
		} else {
			Gson gson = new Gson();
			// type must describe the full generic list type, for example a Gson TypeToken for
			// List<LearnBean>; with a raw List type Gson builds generic maps instead of the
			// element class.
			List<T> datalist = gson.fromJson(jsonArray, type);
			return datalist;
		}
	}

	/*********************************************** 上边是列表/下边是实体 *******************************************/

	/***
	 * 保存本地对象
	 *
	 * @param obj
	 */
	public void saveBean(Object obj) {
		SharedPreferences sp = TApplication.getInstance().getSharedPreferences(SPNAME, 0);
		SharedPreferences.Editor editor = sp.edit();
		// The key is the runtime class's fully qualified name, so a subclass instance is stored
		// under the subclass name and getBean must be given that exact class to read it back.
		editor.putString((obj.getClass().getName()), gson.toJson(obj));
		editor.commit();
	}

	/***
	 * 获取本地对象
	 *
	 * @param cla
	 * @return
	 */
	public <T> T getBean(Class<T> cla) {
		SharedPreferences sp = TApplication.getInstance().getSharedPreferences(SPNAME, 0);
		// A missing or cleared entry gives the empty string, for which Gson's fromJson returns
		// null, so callers must handle a null bean.
		return gson.fromJson(sp.getString(cla.getName(), ""), cla);
	}

	public void clearBean(Class cla) {
		SharedPreferences sp = TApplication.getInstance().getSharedPreferences(SPNAME, 0);
		SharedPreferences.Editor editor = sp.edit();
		// Writes an empty string instead of removing the key, which getBean then reads back as
		// null.
		editor.putString(cla.getName(), "");
		editor.commit();
	}

	public void saveUserLoginName(String loginName) {
		SharedPreferences sp = TApplication.getInstance().getSharedPreferences(SPAPPINFO, 0);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("userLoginName", loginName);
		editor.commit();
	}

	public void saveUserLoginPWD(String loginPwd) {
		SharedPreferences sp = TApplication.getInstance().getSharedPreferences(SPAPPINFO, 0);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("userLoginPwd", loginPwd);
		editor.commit();
	}

	public String getUserLoginPWD() {
		SharedPreferences sp = TApplication.getInstance().getSharedPreferences(SPAPPINFO, 0);
		return sp.getString("userLoginPwd", "");
	}

	public String getUserLoginName() {
		SharedPreferences sp = TApplication.getInstance().getSharedPreferences(SPAPPINFO, 0);
		return sp.getString("userLoginName", "");
	}

	/**
	 * Kept as a string; "" means no interval has been saved.
	 */
	public String getPopupIntervalTime() {
		SharedPreferences sp = TApplication.getInstance().getSharedPreferences(SPAPPINFO, 0);
		return sp.getString("popupIntervalTime", "");
	}

	public void savePopupIntervalTime(String popupIntervalTime) {
		SharedPreferences sp = TApplication.getInstance().getSharedPreferences(SPAPPINFO, 0);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("popupIntervalTime", popupIntervalTime);
		editor.commit();
	}

	public void saveUserId(String id) {
		SharedPreferences sp = TApplication.getInstance().getSharedPreferences(SPAPPINFO, 0);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("userId", id);
		editor.commit();
	}

	public String getUserId() {
		SharedPreferences sp = TApplication.getInstance().getSharedPreferences(SPAPPINFO, 0);
		return sp.getString("userId", "");
	}

	// 保存是否是第一次启动
	public void saveIsFirst(boolean is) {
		SharedPreferences sp = TApplication.getInstance().getSharedPreferences(SPAPPINFO, 0);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("first", is);
		editor.commit();
	}

	// 获取是否是第一次启动
	public boolean getFirstWithMode() {
		// Reads only the per-version flag, not the general "first" key that saveFirstWithMode also
		// writes.
		return getIsVersionFirst();
	}

	/**
	 * Sets the per-version flag in the "first" file and the general "first" key in SPAPPINFO to
	 * the same value.
	 */
	public void saveFirstWithMode(boolean is) {
		saveIsVersionFirst(is);
		saveIsFirst(is);
	}


	// 获取是否是第一次启动
	public boolean getIsFirst() {
		SharedPreferences sp = TApplication.getInstance().getSharedPreferences(SPAPPINFO, 0);
		// false when never saved.
		return sp.getBoolean("first", false);
	}

	// 日程是否需要显示日历
	public void saveScheduleFirstIsFirst(boolean is) {
		SharedPreferences sp = TApplication.getInstance().getSharedPreferences(SCHEDULE, 0);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("first", is);
		editor.commit();
	}

	// 当前版本是否是第一次启动
	public void saveIsVersionFirst(boolean is) {
		SharedPreferences sp = TApplication.getInstance().getSharedPreferences("first", 0);
		SharedPreferences.Editor editor = sp.edit();
		// The key is the app version string, so each version has its own flag and a version never
		// saved reads as false in getIsVersionFirst.
		editor.putBoolean(TApplication.getInstance().getVersion(), is);
		editor.commit();
	}

	public boolean getIsVersionFirst() {
		SharedPreferences sp = TApplication.getInstance().getSharedPreferences("first", 0);
		return sp.getBoolean(TApplication.getInstance().getVersion(), false);
	}

	// 获取日程是否需要显示日历
	public boolean getScheduleFirst() {
		SharedPreferences sp = TApplication.getInstance().getSharedPreferences(SCHEDULE, 0);
		// Defaults to true, unlike the other first-launch flags, so the calendar counts as needed
		// until false is saved.
		return sp.getBoolean("first", true);
	}


	// 保存登陆状态
	public void saveLogin(boolean is) {
		SharedPreferences sp = TApplication.getInstance().getSharedPreferences(SPAPPINFO, 0);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("login", is);
		editor.commit();
	}

	// 获取登陆状态
	public boolean isLogin() {
		SharedPreferences sp = TApplication.getInstance().getSharedPreferences(SPAPPINFO, 0);
		return sp.getBoolean("login", false);
	}

	// 保存mainClazzsMax 限制mainClazzs的数量是否达到上限
	public void saveMainClazzsMax(int max) {
		SharedPreferences sp = TApplication.getInstance().getSharedPreferences(SPAPPINFO, 0);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("mainClazzsMax", max);
		editor.commit();
	}

	// 获取mainClazzsMax
	public int getMainClazzsMax() {
		SharedPreferences sp = TApplication.getInstance().getSharedPreferences(SPAPPINFO, 0);
		// -1 is returned when no value has been saved.
		return sp.getInt("mainClazzsMax", -1);
	}

	public void saveString(String key, List array) {
		SharedPreferences sp = TApplication.getInstance().getSharedPreferences(SPNAME, 0);
		SharedPreferences.Editor editor = sp.edit();
		// The list is stored as a JSON array string; getString hands back that raw JSON.
		editor.putString(key, gson.toJson(array));
		editor.commit();
	}

	public String getString(String key) {
		// MODE_PRIVATE and 0 are the same mode, so this opens the same SPNAME file that saveString
		// writes; "" when the key is absent.
		SharedPreferences mSharedPrefrences = TApplication.getInstance().getSharedPreferences(SPNAME, Activity.MODE_PRIVATE);
		return mSharedPrefrences.getString(key, "");
	}

	public void saveCourseResId(String courseResId) {
		// The "courseresid" file also holds the current position, per-user last-notice ids and
		// per-user activity titles.
		SharedPreferences sp = TApplication.getInstance().getSharedPreferences("courseresid", 0);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("courseresid", courseResId);
		editor.commit();
	}

	public String getCourseResId() {
		SharedPreferences sp = TApplication.getInstance().getSharedPreferences("courseresid", 0);
		return sp.getString("courseresid", "");
	}

	// 保存CurrentPosition
	public void saveCurrentPosition(int currentPosition) {
		SharedPreferences sp = TApplication.getInstance().getSharedPreferences("courseresid", 0);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("current_position", currentPosition);
		editor.commit();
	}

	// CurrentPosition
	public int getCurrentPosition() {
		SharedPreferences sp = TApplication.getInstance().getSharedPreferences("courseresid", 0);
		// 0 when no position has been saved.
		return sp.getInt("current_position", 0);
	}

	// 保存最后一次提醒的id
	public void saveLastNoticeId(int noticeId) {
		SharedPreferences sp = TApplication.getInstance().getSharedPreferences("courseresid", 0);
		SharedPreferences.Editor editor = sp.edit();
		// With user id "42" the key becomes "42last_notice"; with no saved user the bare
		// "last_notice" key is used.
		String userID = userId();
		String key = LAST_NOTICE;
		if (!TextUtils.isEmpty(userID)) {
			key = userID + key;
		}
		editor.putInt(key, noticeId);
		editor.commit();
	}

	// 获取最后一次提醒
	public int getLastNoticeId() {
		SharedPreferences sp = TApplication.getInstance().getSharedPreferences("courseresid", 0);
		String userID = userId();
		String key = LAST_NOTICE;
		// Builds the same key as saveLastNoticeId, so the saved user must be the same at save and
		// read time for the value to be found; 0 when absent.
		if (!TextUtils.isEmpty(userID)) {
			key = userID + key;
		}
		return sp.getInt(key, 0);
	}

	/***
	 * 获取字典项
	 */
	public SystemTypeBean getSystemConfig(String fieldName, String key) {
		// Loads the SystemListBean from the bean store, reads its "map" field reflectively as a
		// SystemMap, then reads the field named fieldName from that map as the list of dictionary
		// entries.
		List list = (List) BeanUtils.getFieldValueByName(
				fieldName, (SystemMap) BeanUtils.getFieldValueByName("map",
						getInstance().getBean(SystemListBean.class)));
		if (EmptyUtil.isEmpty(list)) {
			return null;
		}
		// Linear scan: the first entry whose dicKey equals key is returned, and null when none
		// matches.
		for (SystemTypeBean systemTypeBean : (List<SystemTypeBean>) list) {
			if (systemTypeBean.dicKey.equals(key)) {
				return systemTypeBean;
			}
		}
		return null;
	}

	static final String LEARNBEAN = "LearnBean";

	public void saveLearnBean(LearnBean learnBean) {
		String courseResId = learnBean.getResourceId();
		// The key is user id, then project course id, then resource id; for example user "u1",
		// course "p9" and resource "r3" give "u1p9r3", and without a saved user the prefix is
		// dropped.
		String key = learnBean.getProjectCourseId() + courseResId;
		String userId = userId();
		if (!TextUtils.isEmpty(userId)) {
			key = userId + key;
		}
		SharedPreferences sp = TApplication.getInstance().getSharedPreferences(LEARNBEAN, 0);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(key, gson.toJson(learnBean));
		editor.commit();
	}

	/**
	 * key should be the project course id followed by the resource id; the user id prefix is added
	 * here to match saveLearnBean, and a missing or cleared entry comes back as null.
	 */
	public LearnBean getLearnBean(String key) {
		String userId = userId();
		if (!TextUtils.isEmpty(userId)) {
			key = userId + key;
		}
		SharedPreferences sp = TApplication.getInstance().getSharedPreferences(LEARNBEAN, 0);
		String learnBeanJson = sp.getString(key, "");
		return gson.fromJson(learnBeanJson, LearnBean.class);
	}

	/**
	 * Writes an empty string under the prefixed key, so getLearnBean then returns null.
	 */
	public void clearLearnBean(String key) {
		String userId = userId();
		if (!TextUtils.isEmpty(userId)) {
			key = userId + key;
		}
		SharedPreferences sp = TApplication.getInstance().getSharedPreferences(LEARNBEAN, 0);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(key, "");
		editor.commit();
	}

	static final String NEW_COMMENT = "new_comment";

	public boolean isUnreadComment() {
		SharedPreferences sp = TApplication.getInstance().getSharedPreferences(NEW_COMMENT, 0);
		// false until a value is saved.
		return sp.getBoolean("isUnreadComment", false);
	}

	public void saveIsUnreadComment(boolean is) {
		SharedPreferences sp = TApplication.getInstance().getSharedPreferences(NEW_COMMENT, 0);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("isUnreadComment", is);
		editor.commit();
	}

	// 断点的key给文件的reskey+time
	static final String BREAK_POINT = "breakpoint";

	/**
	 * Uses the same user-prefixed key as saveBreakpoint; 0 means no breakpoint was saved.
	 */
	public int getBreakpoint(String key) {
		String userId = userId();
		if (!TextUtils.isEmpty(userId)) {
			key = userId + key;
		}
		SharedPreferences sp = TApplication.getInstance().getSharedPreferences(BREAK_POINT, 0);
		return sp.getInt(key, 0);
	}

	public void saveBreakpoint(String key, int time) {
		String userId = userId();
		if (!TextUtils.isEmpty(userId)) {
			key = userId + key;
		}
		SharedPreferences sp = TApplication.getInstance().getSharedPreferences(BREAK_POINT, 0);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt(key, time);
		editor.commit();
	}

	/**
	 * Returns the saved UserBean's id, or "" when getBean finds no UserBean; callers add the
	 * prefix only when the result is non-empty.
	 */
	private String userId() {
		UserBean userBean = getInstance().getBean(UserBean.class);
		if (null != userBean) {
			return userBean.getUserId();
		} else {
			return "";
		}
	}

	static final String COURSERESID = "courseresid";

	public void saveActivityTitle(String activityTitle) {
		SharedPreferences sp = TApplication.getInstance().getSharedPreferences(COURSERESID, 0);
		SharedPreferences.Editor editor = sp.edit();
		// Keyed by the bare user id in the "courseresid" file; with no saved user nothing is
		// written.
		String key = userId();
		if (TextUtils.isEmpty(key)) {
			return;
		}
		editor.putString(key, activityTitle);
		editor.commit();
	}

	public String getActivityTitle() {
		SharedPreferences sp = TApplication.getInstance().getSharedPreferences(COURSERESID, 0);
		String key = userId();
		// With no saved user, returns "" without reading the file.
		if (TextUtils.isEmpty(key)) {
			return "";
		}
		return sp.getString(key, "");
	}

	public boolean isPrivacyAgree() {
		return TApplication.getInstance().getSharedPreferences(SPAPPINFO, 0).getBoolean("privacy", false);
	}

	public void savePrivacy(boolean agree) {
		SharedPreferences sp = TApplication.getInstance().getSharedPreferences(SPAPPINFO, 0);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("privacy", agree);
		// apply updates the in-memory preferences at once and writes to disk in the background, so
		// isPrivacyAgree sees the new value immediately, whereas the other methods write with the
		// synchronous commit.
		editor.apply();
	}

}

/*
 * Adds up, in whole seconds, how long pages stay in the foreground and stores the total in
 * SharedPreferences. Once the total passes 300 seconds it is handed to a callback. init must run
 * first, onResume and onPause bracket each visit, and checkUnReportTime registers the callback and
 * flushes any total left from earlier.
 */
package com.zenveren.base;

import android.content.Context;
import android.content.SharedPreferences;

import rx.functions.Action1;

public class TimeToolAgent {
    /**
     * 总时间大于五分钟 后台接口上报时间 结束计算本地时间 清空本地存储时间
     * 总时间小于五分钟 统计时间 缓存 结束计算 开启新的计算时间片段
     *
     */
    private static final long LIMIT_TIME = 300; //限制上传时间为5分钟
    private static Context mContext;
    private static SharedPreferences sharedPreferences;

    private static final String TIME_SP = "time_sp";
    private static final String TIME_KEY_HOLD = "time_key_hold";

    public static void init(Context context) {
        mContext = context;
        sharedPreferences = mContext.getSharedPreferences(TIME_SP, Context.MODE_PRIVATE);
    }

    private static Action1<Long> action;


    /**
     * 检查本地是否有未上传的大时间
     */
    public static void checkUnReportTime(Action1<Long> ac) {
        action=ac;
        long holdTime = sharedPreferences.getLong(TIME_KEY_HOLD, 0);
        if (holdTime > 0) { //如果存在未上传的时间,直接上传出去
            reportTime(holdTime); //上报上次存储的大时间
            saveTimeToLocal(0); //清空本地存储时间
        }

    }

    private static long startTime;

    public static void onResume() {
        startTime = System.currentTimeMillis();
    }

    public static void onPause() {
        //检测本地总时间 最后页面退出时进行计算 大时间超过5分钟上传，否则更新小时间
        long time = 0;
        long localTime = System.currentTimeMillis();
        // A clock set back before startTime counts the visit as zero instead of a negative span.
        if (localTime > startTime) {
            //正常记录时间
            time = (int) (localTime - startTime) / 1000;
        }
        long oldtiem = sharedPreferences.getLong(TIME_KEY_HOLD, 0) + time; //统计最新的时间数据
        // For example, 200 s stored plus a 150000 ms visit (150 s) gives 350, which is reported
        // and resets the store to 0; 100 s stored plus 150 s would just be saved as 250.
        if (oldtiem > LIMIT_TIME) {
            System.out.println("总时间超过了5分钟开始上传");
            reportTime(oldtiem);
            saveTimeToLocal(0);
        } else {
            System.out.println("时间很短存本地");
            saveTimeToLocal(oldtiem);
        }

    }

    /**
     * 保存总时间数据到本地
     *
     * @param a
     */
    public static void saveTimeToLocal(long a) {
        System.out.println("本地存储时间:" + a);
        sharedPreferences.edit().putLong(TIME_KEY_HOLD, a).apply();
    }


    /**
     * 上报时间
     *
     * @param time
     */
    private static void reportTime(final long time) {
        // A zero total, as stored after a reset, is never reported.
        if (time <=0) {
            return;
        }
        System.out.println("开始上报时间："+time);
        if(action!=null){
            action.call(time);
        }

    }

}

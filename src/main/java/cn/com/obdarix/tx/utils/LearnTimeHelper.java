/*
 * Declares postLearnTime and postVideoBreakpoint, static methods taking string identifiers plus an
 * Action1 callback for an OpenResponse.
 */
package cn.com.obdarix.tx.utils;

import com.zenveren.bean.OpenResponse;

import rx.functions.Action1;

public class LearnTimeHelper {

    public static void postLearnTime(String classKey, String accountKey, String useTime, String courseKey, Action1<OpenResponse> callback){
    }

    public static void postVideoBreakpoint(String courseid,String prematurity, String videoKey, String userKey, String chapterKey, String classKey, Action1<OpenResponse> callback){
    }

}

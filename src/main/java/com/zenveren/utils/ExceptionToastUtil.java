/*
 * Turns a failed request into a short toast chosen by the exception's type, and logs the throwable
 * before showing it.
 */
package com.zenveren.utils;

import com.google.gson.JsonParseException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.HttpException;

public class ExceptionToastUtil {
    /** Shows a toast that tells what kind of failure a request met. */
    public static void checkHttpException(Throwable throwable) {
        String text;
        // The checks run in order and the first match wins; any other failure gets the generic
        // network message.
        if (throwable instanceof SocketTimeoutException) {
            text = "网络连接超时，请稍后再试";
        } else if (throwable instanceof ConnectException || throwable instanceof UnknownHostException) {
            text = "网络连接失败，请检查网络";
        } else if (throwable instanceof HttpException) {
            // An HTTP error status appears in the text, so a 500 reply shows the server-error
            // message followed by (500).
            text = "服务器错误(" + ((HttpException) throwable).code() + ")";
        } else if (throwable instanceof JsonParseException) {
            text = "数据解析错误";
        } else {
            text = "网络异常，请稍后再试";
        }
        LogUtil.e("request failed: " + throwable);
        ToastUtils.showShort(text);
    }
}

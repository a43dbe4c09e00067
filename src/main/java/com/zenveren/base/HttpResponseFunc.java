/*
 * Unwraps an OpenResponse for an Rx chain by its status: 200 yields the data, 800 shows the server
 * message, and 700 shows a logged-in-elsewhere notice, exits and opens login.
 */
package com.zenveren.base;

import com.zenveren.bean.OpenResponse;
import com.zenveren.utils.ToastUtils;

import rx.functions.Func1;

/**
 * retrofit异步请求接口变换
 * @param <T>
 */
public class HttpResponseFunc<T> implements Func1<OpenResponse<T>, T> {
    public HttpResponseFunc() {
    }

    @Override
    public T call(OpenResponse<T> response) {
        switch (response.getStatus()){
            case 200:
                return response.getData();
            case 800:    //接口调用异常
                ToastUtils.show(BaseApplication.getInstance(),response.getMessage());
                return null;
            case 700:
                ToastUtils.show(BaseApplication.getInstance(),"您的账号在别处登录!");
                BaseApplication.getInstance().exit();
                BaseApplication.getInstance().startLogin();
                return null;
        }
        // Any other status yields null, as 800 and 700 do, so downstream steps must accept null.
        return null;

    }
}

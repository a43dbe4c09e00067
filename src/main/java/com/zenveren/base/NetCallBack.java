/*
 * Handles a parsed OpenResponse by its code, dismissing the loading dialog first. On 200 it hands
 * the data to the subclass's callBack and caches the whole response as JSON. On 700 it exits and
 * opens login. On any other code it may replay cached data, then shows the message and calls
 * callBackServerError.
 */
package com.zenveren.base;

import android.widget.Toast;

import com.zenveren.bean.OpenResponse;
import com.zenveren.utils.ACache;
import com.zenveren.utils.DialogManager;
import com.zenveren.utils.StrUtils;
import com.zenveren.utils.ToastUtils;

import org.json.JSONObject;

/**
 * 获取数据
 *
 * @param <T>
 */
public abstract class NetCallBack<View, T> extends CacheAble<View, OpenResponse<T>> {
    @Override
    public void call(View view, OpenResponse<T> tOpenResponse) {
        DialogManager.dismissNetLoadingView(); //网络结束隐藏等待框
        int code = tOpenResponse.getCode();
        if (code == 200) {
            callBack(view, tOpenResponse.getData());
            // Caching runs after callBack, so an exception thrown there leaves the old cache entry
            // in place.
            if(getCacheType() != CacheType.None){
                ACache.get(BaseApplication.getInstance())
                        .put(StrUtils.string2md5(cacheKey), BaseApplication.gson.toJson(tOpenResponse));
            }
        } else if (code == 700) {  //登录错误
            BaseApplication.getInstance().exit();
            BaseApplication.getInstance().startLogin();
            Toast.makeText(BaseApplication.getInstance(), "您的账号在别处登陆。", Toast.LENGTH_SHORT).show();
        } else {
            if (getCacheType() == CacheType.After) {
                JSONObject cache = ACache.get(BaseApplication.getInstance()).getAsJSONObject(StrUtils.string2md5(cacheKey)); //获取缓存
                // Nothing is replayed while no entry exists yet for this key.
                if (cache != null) {
                    OpenResponse openResponse = BaseApplication.gson.fromJson(cache.toString(), OpenResponse.class); //解析数据
                    onCache.call(view, openResponse); //把缓存通过onCache设置返回到界面中
                }
            }
            ToastUtils.showToastCenter(BaseApplication.getInstance(),tOpenResponse.getMessage());
            callBackServerError(view, tOpenResponse);
        }

    }

    public abstract void callBack(View view, T object);

    /**
     * Empty hook that subclasses override to react to codes other than 200 and 700, after the
     * toast.
     */
    public void callBackServerError(View view, OpenResponse tOpenResponse) {
        //跑后台异常方法
    }

}

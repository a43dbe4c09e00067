/*
 * Follows the same flow as NetCallBack, but the response data is not unwrapped: on 200 onComplete
 * gets the whole OpenResponse, which is cached unless the cache type is None. Code 205 only shows
 * the server message. Code 700 sends the user to login. Any other code may replay the After cache,
 * then toasts and calls callBackServerError.
 */
package com.zenveren.base;

import android.widget.Toast;

import com.zenveren.bean.OpenResponse;
import com.zenveren.utils.ACache;
import com.zenveren.utils.DialogManager;
import com.zenveren.utils.StrUtils;

import org.json.JSONObject;

/**
 * 无数据大包返回
 */
public abstract class NetCompleteBack<View> extends CacheAble<View, OpenResponse> {
    @Override
    public void call(View view, OpenResponse baseModel) {
        DialogManager.dismissNetLoadingView(); //网络结束隐藏等待框
        int code = baseModel.getCode();
        if (code == 200) {
            onComplete(view, baseModel);
            if(getCacheType() != CacheType.None){
                ACache.get(BaseApplication.getInstance()).put(StrUtils.string2md5(cacheKey),BaseApplication.gson.toJson(baseModel));
            }
        } else if (code == 205) {
            Toast.makeText(BaseApplication.getInstance(), baseModel.getMessage(), Toast.LENGTH_SHORT).show();
        } else if (code == 700) {
            BaseApplication.getInstance().exit();
            BaseApplication.getInstance().startLogin();
            Toast.makeText(BaseApplication.getInstance(), "您的账号在别处登陆。", Toast.LENGTH_SHORT).show();
        } else {
            if (getCacheType() == CacheType.After) {
                JSONObject cache = ACache.get(BaseApplication.getInstance()).getAsJSONObject(StrUtils.string2md5(cacheKey)); //获取缓存
                if (cache != null) {
                    OpenResponse openResponse = BaseApplication.gson.fromJson(cache.toString(), OpenResponse.class); //解析数据
                    onCache.call(view, openResponse); //把缓存通过onCache设置返回到界面中
                }
            }
            Toast.makeText(BaseApplication.getInstance(), baseModel.getMessage(), Toast.LENGTH_SHORT).show();
            callBackServerError(view, baseModel);
        }

    }


    public abstract void onComplete(View view, OpenResponse baseModel);

    /**
     * Empty by default and reached only for codes other than 200, 205 and 700.
     */
    public void callBackServerError(View view, OpenResponse baseModel) {
        //跑后台异常方法
    }

}

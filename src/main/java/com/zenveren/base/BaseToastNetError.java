/*
 * Handles a failed network call for a fragment or activity view. It hides the loading dialog and
 * triggers autoRefresh on the page's mPtrFrame when present. When the cache type is After, it
 * replays cached data to the view, then passes the error to ExceptionToastUtil.
 */
package com.zenveren.base;

import com.zenveren.bean.OpenResponse;
import com.zenveren.utils.ACache;
import com.zenveren.utils.DialogManager;
import com.zenveren.utils.ExceptionToastUtil;
import com.zenveren.utils.StrUtils;

public class BaseToastNetError<View> extends CacheAble<View, Throwable> {
    @Override
    public void call(View view, Throwable throwable) {
        DialogManager.dismissNetLoadingView(); //隐藏等待动画
        if (view instanceof BaseFragment) {
            BaseFragment baseFragment = (BaseFragment) view;
            if (baseFragment.mPtrFrame != null) {
                baseFragment.mPtrFrame.autoRefresh();
            }
        }else if (view instanceof BaseActivity){
            BaseActivity baseActivity=(BaseActivity)view;
            if (baseActivity.mPtrFrame != null) {
                baseActivity.mPtrFrame.autoRefresh();
            }
        }
        /**
         * 缓存类型为After时，网络请求出错后读取缓存，并通过onCache把缓存数据返回到对应的界面中。
         */
        if (getCacheType() == CacheType.After) {
            // Reads the entry under the same hashed cacheKey that NetCallBack and NetCompleteBack
            // write after a 200 response, then hands the parsed response to onCache.
            String cache = ACache.get(BaseApplication.getInstance()).getAsString(StrUtils.string2md5(cacheKey)); //获取缓存
            OpenResponse openResponse=BaseApplication.gson.fromJson(cache,OpenResponse.class); //解析数据
            onCache.call(view,openResponse); //把缓存通过onCache设置返回到界面中
        }
        ExceptionToastUtil.checkHttpException(throwable);
    }
}

package cn.com.obdarix.tx.business.baseandcommon;

import cn.com.obdarix.tx.factory.login.UserBean;
import cn.com.obdarix.tx.factory.project.ProjectBean;

import com.zenveren.base.BaseApplication;
import com.zenveren.base.CacheAble;
import com.zenveren.base.MPresenter;
import com.zenveren.bean.OpenResponse;
import com.zenveren.utils.ACache;
import com.zenveren.utils.StrUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.FormBody;
import rx.Observable;
import rx.functions.Action2;
import rx.functions.Func0;

/**
 * App presenter: request signing and cached requests.
 * Signing: the parameters, ordered by key and joined with the common fields (token, userId of the
 * logged-in user, projectId when the caller names none), are sent with
 * sign = md5("k1=v1&k2=v2&...&" + salt). Null keys and values are left out; the caller's map is
 * not changed.
 */
public class BasePresenter<V> extends MPresenter<V> {

    private static final String SIGN_SALT = "YOUR_SIGN_SALT";

    public static HashMap<String, String> signGet(Map<String, String> params) {
        Map<String, String> map = changMapForOrder(params);
        addCommonInfo(map);
        HashMap<String, String> signed = new HashMap<>(map);
        signed.put("sign", sign(map));
        return signed;
    }

    public static FormBody signPost(Map<String, String> params) {
        Map<String, String> map = changMapForOrder(params);
        addCommonInfo(map);
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            builder.add(entry.getKey(), entry.getValue());
        }
        builder.add("sign", sign(map));
        return builder.build();
    }

    /**
     * A copy ordered by key; a null map gives an empty one.
     */
    protected static Map<String, String> changMapForOrder(Map<String, String> params) {
        Map<String, String> ordered = new TreeMap<>();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    ordered.put(entry.getKey(), entry.getValue());
                }
            }
        }
        return ordered;
    }

    protected static void addCommonInfo(Map<String, String> params) {
        UserBean user = TApplication.getInstance().userBean;
        if (user != null) {
            if (user.token != null) {
                params.put("token", user.token);
            }
            if (user.userId != null) {
                params.put("userId", user.userId);
            }
            // The project being switched to, else the default one.
            ProjectBean project = user.currentProject != null ? user.currentProject : user.defaultProject;
            if (project != null && project.getProjectId() != null && !params.containsKey("projectId")) {
                params.put("projectId", project.getProjectId());
            }
        }
    }

    protected static String sign(Map<String, String> orderedParams) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : orderedParams.entrySet()) {
            text.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        return StrUtils.string2md5(text.append(SIGN_SALT).toString());
    }

    /**
     * restartableFirst with a cache of the reply, kept under this presenter class and id. For
     * Before, each start first hands the cached reply (if any) to onCache.
     */
    public <T> void restartableFirst(int restartableId, final Func0<Observable<T>> observableFactory,
                                     CacheAble<V, T> onNext, CacheAble<V, Throwable> onError,
                                     CacheAble.CacheType cacheType, final Action2<V, OpenResponse> onCache) {
        final String cacheKey = getClass().getName() + "_" + restartableId;
        onNext.setCache(cacheType, cacheKey, onCache);
        onError.setCache(cacheType, cacheKey, onCache);
        if (cacheType != CacheAble.CacheType.Before) {
            restartableFirst(restartableId, observableFactory, onNext, onError);
            return;
        }
        restartableFirst(restartableId, new Func0<Observable<T>>() {
            @Override
            public Observable<T> call() {
                String cache = ACache.get(BaseApplication.getInstance()).getAsString(StrUtils.string2md5(cacheKey));
                if (cache != null) {
                    OpenResponse cached = BaseApplication.gson.fromJson(cache, OpenResponse.class);
                    add(deliverFirst(Observable.just(cached), onCache, null));
                }
                return observableFactory.call();
            }
        }, onNext, onError);
    }
}

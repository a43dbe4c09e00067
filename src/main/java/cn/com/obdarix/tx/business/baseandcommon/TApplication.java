package cn.com.obdarix.tx.business.baseandcommon;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.Toast;

import cn.com.obdarix.tx.business.user.LoginActivity;
import cn.com.obdarix.tx.factory.login.UserBean;
import cn.com.obdarix.tx.utils.ImagePipelineConfigUtils;
import cn.com.obdarix.tx.utils.PreferencesHelper;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zenveren.activeandroid.ActiveAndroid;
import com.zenveren.base.BaseApplication;
import com.zenveren.base.TimeToolAgent;
import com.zenveren.common.view.imagepicker.ImagePicker;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app. The APIs use ServerAPI.ENDPOINT, or the base URL in the system property tx.endpoint
 * when it is set (read again on each use, so a changed setting takes effect).
 */
public class TApplication extends BaseApplication {

    public static XiaobenApi xiaobenAPI;
    /**
     * Set once the user accepted playing over the mobile network.
     */
    public static boolean isMobileNet;

    private static ServerAPI serverAPI;
    private static ServerAPI fileServerAPI;
    private static String apiBaseUrl;
    private static boolean running;

    public UserBean userBean;

    public static TApplication getInstance() {
        return (TApplication) BaseApplication.getInstance();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        TimeToolAgent.init(this);
        Fresco.initialize(this, ImagePipelineConfigUtils.getDefaultImagePipelineConfig(this));
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        ActiveAndroid.initialize(this);
        buildApis();
        // A logged-in cold start goes to the main screen without logging in again.
        userBean = PreferencesHelper.getInstance().getBean(UserBean.class);
    }

    public static ServerAPI getServerAPI() {
        buildApis();
        return serverAPI;
    }

    /**
     * The same API with longer timeouts, for uploads and downloads.
     */
    public static ServerAPI getFileServerAPI() {
        buildApis();
        return fileServerAPI;
    }

    private static synchronized void buildApis() {
        String baseUrl = System.getProperty("tx.endpoint", ServerAPI.ENDPOINT);
        if (baseUrl.equals(apiBaseUrl)) {
            return;
        }
        apiBaseUrl = baseUrl;
        serverAPI = retrofit(baseUrl, 20).create(ServerAPI.class);
        fileServerAPI = retrofit(baseUrl, 120).create(ServerAPI.class);
        xiaobenAPI = retrofit(baseUrl, 20, !baseUrl.equals(ServerAPI.ENDPOINT)).create(XiaobenApi.class);
    }

    private static Retrofit retrofit(String baseUrl, int timeoutSeconds) {
        return retrofit(baseUrl, timeoutSeconds, false);
    }

    /**
     * With redirect, the absolute URLs that XiaobenApi's callers name go to the endpoint setting's host too.
     */
    private static Retrofit retrofit(String baseUrl, int timeoutSeconds, boolean redirect) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .writeTimeout(timeoutSeconds, TimeUnit.SECONDS);
        if (redirect) {
            final HttpUrl to = HttpUrl.get(baseUrl);
            builder.addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                    .url(chain.request().url().newBuilder().scheme(to.scheme()).host(to.host()).port(to.port()).build())
                    .build()));
        }
        OkHttpClient client = builder.build();
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }

    public static void setRunning(boolean isRunning) {
        running = isRunning;
    }

    public static boolean isRunning() {
        return running;
    }

    /**
     * Logs out (the next start shows the login screen) and closes every screen.
     */
    @Override
    public void exit() {
        PreferencesHelper.getInstance().saveLogin(false);
        super.exit();
    }

    @Override
    public void startLogin() {
        startActivity(new Intent(this, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public String getVersion() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Single or multiple choice, and the most images that may be picked.
     */
    public void changePickerMode(boolean multiMode, int limit) {
        ImagePicker picker = ImagePicker.getInstance();
        picker.setMultiMode(multiMode);
        picker.setSelectLimit(limit);
    }
}

/*
 * Loads the carousel entries for one point id from the server, or takes an entry list directly,
 * and shows their face images in a Banner view. Taps on a slide are routed to a target. The Banner
 * is held through a SoftReference, so the view can be reclaimed under memory pressure; each entry
 * point reads the reference again before using the view. Each update call stores its list in
 * bannerBeans, and the click listener indexes that list by slide position. A "URL" entry opens
 * BrowserActivity with its link and title. An "APPLICATION" entry starts the download service when
 * its link ends in ".apk".
 */
package cn.com.obdarix.tx.helpers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.com.obdarix.tx.business.baseandcommon.BasePresenter;
import cn.com.obdarix.tx.business.baseandcommon.TApplication;
import cn.com.obdarix.tx.business.service.OBVersionDownloadService;
import cn.com.obdarix.tx.factory.BannerBean;
import cn.com.obdarix.tx.factory.BannerListBean;
import cn.com.obdarix.tx.utils.FrescoImageLoader;

import com.zenveren.base.BrowserActivity;
import com.zenveren.bean.OpenResponse;
import com.zenveren.utils.EmptyUtil;
import com.zenveren.utils.ScreenUtils;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class BannerHelper {
    /**
     * Read again on every click and update; get() returns null once the Banner has been cleared.
     */
    SoftReference<Banner> softReference;
    /**
     * The images list is built from this list in the same order, so a slide position is also an
     * index into this list.
     */
    List<BannerBean> bannerBeans;

    /**
     * Starts the server request at once; the result reaches update(OpenResponse) on the main
     * thread.
     */
    public BannerHelper(Banner banner, String pointId) {
        softReference = new SoftReference<Banner>(banner);
        run(pointId);
    }

    /**
     * Loads nothing; the caller must feed entries through one of the update methods.
     */
    public BannerHelper(Banner banner) {
        softReference = new SoftReference<Banner>(banner);
    }

    /**
     * banner跳转点击事件
     */
    OnBannerListener listener = new OnBannerListener() {
        // The position is matched to bannerBeans by index; entry types other than the two cases
        // below do nothing.
        @Override
        public void OnBannerClick(int position) {
            Banner banner = softReference.get();
            if (banner == null)
                return;
            Context con = banner.getContext();
            BannerBean bt = bannerBeans.get(position);
            switch (bt.getType()) {
                case "URL":
                    //链接，打开APP内H5页面
                    Intent intent = new Intent(con, BrowserActivity.class);
                    intent.putExtra("params1", bt.getLinkPage());
                    intent.putExtra("params2", bt.getTitle());
                    con.startActivity(intent);
                    break;
                case "APPLICATION":
                    //应用
                    checkDownloadUri(con, bt.getLinkPage());
                    break;
            }
        }
    };

    /**
     * Signs the pointId query, fetches on an io thread and hands the result to update on the main
     * thread. Errors are only logged, so the banner stays as it was.
     */
    private void run(String pointId) {

        HashMap<String, String> getParamsMap = new HashMap<>();
        getParamsMap.put("pointId", pointId);

        // The signed map returned here, not the original one, is the one sent.
        getParamsMap = BasePresenter.signGet(getParamsMap);
        TApplication.getServerAPI().getBannerList(getParamsMap).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<OpenResponse<BannerListBean>>() {
                    @Override
                    public void call(OpenResponse<BannerListBean> beans) {
                            update(beans);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.i("onion", "message" + throwable.getMessage());

                    }
                });
    }

    /**
     * Unwraps the response, then its data, then its pager list, and returns at the first empty
     * level without changing the view's visibility. Unlike the list overload, it applies
     * RelativeLayout params, which suit a banner inside a RelativeLayout.
     */
    public void update(OpenResponse<BannerListBean> listOpenResponse) {
        if (EmptyUtil.isEmpty(listOpenResponse))
            return;

        BannerListBean lstBanners = listOpenResponse.getData();
        if (EmptyUtil.isEmpty(lstBanners))
            return;

        List<BannerBean> banners = lstBanners.getPager();
        if (EmptyUtil.isEmpty(banners)) {
            return;
        }
        Banner banner = softReference.get();
        bannerBeans = banners;

        if (bannerBeans == null || bannerBeans.isEmpty()) {
            banner.setVisibility(View.GONE);
            return;
        }
        List<String> images = new ArrayList<>();
        // The images keep the order of bannerBeans so click positions map back to the right entry.
        for (int i = 0; i < bannerBeans.size(); i++) {
            images.add(bannerBeans.get(i).getFaceImage());
        }
        if (banner != null) {
            banner.setVisibility(View.VISIBLE);
            // With a 1920 px screen height, the banner becomes 480 px high and full width.
            RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenHeight(banner.getContext()) / 4);//高度等于屏幕高度的 1/4
            banner.setLayoutParams(linearParams);
            banner.setImages(images)
                    //设置图片加载器
                    .setImageLoader(new FrescoImageLoader())
                    .setOnBannerListener(listener)
                    //banner设置方法全部调用完毕时最后调用
                    .start();
        }
    }

    /**
     * For callers that already hold the entries. A null or empty list hides the banner with GONE.
     * It applies LinearLayout params, for a banner inside a LinearLayout.
     */
    public void update(List<BannerBean> banners) {
        Banner banner = softReference.get();
        if (banner == null)
            return;
        bannerBeans = banners;

        if (bannerBeans == null || bannerBeans.isEmpty()) {
            banner.setVisibility(View.GONE);
            return;
        }
        List<String> images = new ArrayList<>();
        for (int i = 0; i < bannerBeans.size(); i++) {
            images.add(bannerBeans.get(i).getFaceImage());
        }
        if (banner != null) {
            banner.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenHeight(banner.getContext()) / 4);//高度等于屏幕高度的 1/4
            banner.setLayoutParams(linearParams);
            banner.setImages(images)
                    //设置图片加载器
                    .setImageLoader(new FrescoImageLoader())
                    .setOnBannerListener(listener)
                    //banner设置方法全部调用完毕时最后调用
                    .start();
        }
    }

    /**
     * 检测download的url格式，是APK时启动下载服务
     *
     * @param url
     */
    private void checkDownloadUri(Context con, String url) {
        // The suffix check is case-sensitive; any other link does nothing. The link is passed to
        // the service both as the intent data and as the "filePath" extra.
        if (url.endsWith(".apk")) {
            Intent intent = new Intent(con, OBVersionDownloadService.class);
            intent.setData(Uri.parse(url));
            intent.putExtra("filePath", url);
            intent.putExtra("intentstring", "同学推荐");
            con.startService(intent);
        }
    }
}

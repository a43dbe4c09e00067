/*
 * Shows an attachment URL in a WebView on a screen titled for attachment preview. onCreate binds
 * the views and reads the URL from the WEBVIEW intent extra. renderView then wires the back arrow,
 * the progress bar and the WebView settings before loading the URL. Links clicked in the page open
 * in the same WebView. Both the back key and the title-bar arrow step back through its history
 * before closing the screen.
 */
package com.zenveren.base;

import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenveren.R;

/**
 * 预览附件界面 WebView 封装基类
 */
public class PreviewAttachmentActivity extends BaseActivity {
    /**
     * Intent extra key for the URL to show, also used as the log tag.
     */
    public static final String WEBVIEW = "web_view";

    private WebView mWebView;
    private WebSettings mSettings;
    private ProgressBar mProgressBar;
    private String url = "";
    private TextView title;
    private ImageView mIvLeft;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_ex);
        mWebView = (WebView) findViewById(R.id.webView_ex_wv);
        mProgressBar = (ProgressBar) findViewById(R.id.webView_ex_progressBar);
        title = (TextView) findViewById(R.id.title_title_tv);
        mIvLeft = (ImageView) findViewById(R.id.title_left_iv);
        url = getIntent().getStringExtra(WEBVIEW);
        Log.d(WEBVIEW, url);
        renderView(url);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the WebView history first; only when there is none does the default handling
        // close the screen.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack();//返回上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void renderView(String url) {
        // Gives the title-bar arrow the same behaviour as the back key in onKeyDown.
        mIvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
            }
        });
        title.setText("附件预览");
        Drawable drawable = getResources().getDrawable(R.drawable.layer_web_progress);
        if (drawable != null) {
            // Wrapping the drawable in a ClipDrawable clipped horizontally from the left makes its
            // drawn width follow the progress level.
            ClipDrawable clipDrawable = new ClipDrawable(drawable, Gravity.LEFT, ClipDrawable.HORIZONTAL);
            mProgressBar.setProgressDrawable(clipDrawable);
        }
        mSettings = mWebView.getSettings();
        //默认缓存策略
        mSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        mSettings.setJavaScriptEnabled(true);
        //enable the dom storage uri
        mSettings.setDomStorageEnabled(true);
        // File system access is turned off for loaded pages.
        mSettings.setAllowFileAccess(false);
        // Wide viewport together with overview mode below fits a wide page to the screen width on
        // first load.
        mSettings.setUseWideViewPort(true);
        mSettings.setSupportZoom(true);
        // Pinch zoom works through the built-in controls, while setDisplayZoomControls(false)
        // hides the on-screen zoom buttons.
        mSettings.setBuiltInZoomControls(true);
        mSettings.setDisplayZoomControls(false);
        mSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mSettings.setLoadWithOverviewMode(true);
        // Exposes this activity to page scripts as the global object Android.
        mWebView.addJavascriptInterface(this, "Android");
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.setWebViewClient(getWebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar is hidden once loading reports 100 and shown again for any lower value,
                // such as when a new link starts loading.
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);
                } else {
                    mProgressBar.setVisibility(View.VISIBLE);
                    mProgressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });
        mWebView.loadUrl(url);
    }

    /**
     * get WebViewClient
     */
    protected WebViewClient getWebViewClient() {
        // Protected so subclasses can supply their own client; renderView installs whatever it
        // returns.
        return new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // WebView calls this overload before API 24. Below API 21 it loads the link here
                // and returns true; otherwise it defers to the default.
                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
                    //Webview的版本低于21时
                    view.loadUrl(url);//在当前WebView中加载链接
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // WebView calls this overload from API 24 on, so the check holds there and the
                // link loads in this view.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    //Webview的版本大于等于21时
                    view.loadUrl(request.getUrl().toString());//在当前WebView中加载链接
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, request);
            }
        };
    }
}

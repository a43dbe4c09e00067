package com.zenveren.base;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.zenveren.R;
import com.zenveren.presenter.Presenter;

/**
 * Shows HTML text (type 1) or a URL (any other type) in a WebView.
 */
public class BrowserFragment<P extends Presenter> extends BaseFragment<P> {

    public static Fragment newInstance(int type, String content) {
        BrowserFragment fragment = new BrowserFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putString("content", content);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int createViewByLayoutId() {
        return R.layout.fragment_browser;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = (WebView) findViewById(R.id.browser_web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        String content = getArguments().getString("content");
        if (getArguments().getInt("type") == 1) {
            webView.loadDataWithBaseURL(null, content == null ? "" : content, "text/html", "utf-8", null);
        } else if (content != null) {
            webView.loadUrl(content);
        }
    }
}

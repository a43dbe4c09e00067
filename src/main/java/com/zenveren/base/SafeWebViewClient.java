/*
 * Keeps iframes in a WebView to the domains in the list passed to the constructor. Requests whose
 * Sec-Fetch-Dest header marks an iframe load get an empty response unless their host matches, and
 * a toast is shown. After each page finishes, a script removes non-matching iframe elements at
 * once and every second, then sends the page HTML to window.java_obj.getSource. Both checks reduce
 * entries with hostOf and accept an exact host or any subdomain of it.
 */
package com.zenveren.base;

import android.content.Context;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;
import com.zenveren.utils.LogUtil;
import com.zenveren.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SafeWebViewClient extends WebViewClient {

    /**
     * The constructor argument replaces this list and may be null, so both readers check for null.
     */
    private List<String> SAFE_DOMAINS = new ArrayList<String>();

    private Context mContext;

    public SafeWebViewClient(Context context,List<String> SAFE_DOMAINS) {

        this.mContext = context;
        this.SAFE_DOMAINS = SAFE_DOMAINS;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        String url = request.getUrl().toString();
        /* 拦截非白名单iframe */
        if (isIframeRequest(request) && !isUrlInSafeList(url)) {
            // shouldInterceptRequest runs off the main thread, so the toast is posted to the
            // view's thread.
            view.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToastCenter(mContext, "课程显示异常，请重新访问");
                }
            });
            // A response with null MIME type, encoding and data stops the load instead of letting
            // it reach the network.
            return new WebResourceResponse(null, null, null); // 拦截非白名单的iframe
        }
        LogUtil.d("shouldInterceptRequest", "shouldInterceptRequest执行了");
        return super.shouldInterceptRequest(view, request);
    }

    @Override
    public void onPageFinished(WebView webView, String s) {
        super.onPageFinished(webView, s);
        // Entries that reduce to an empty host are skipped, as in isUrlInSafeList.
        List<String> hosts = new ArrayList<String>();
        if (SAFE_DOMAINS != null) {
            for (String http : SAFE_DOMAINS) {
                String host = hostOf(http);
                if (!host.isEmpty()) {
                    hosts.add(host);
                }
            }
        }
        // The script applies the same rule as isUrlInSafeList: entry "b.c" passes "b.c" and
        // "a.b.c" but not "ab.c", and an iframe with no src has an empty host and is removed.
        String js = "(function(){var safeHostList = " + new Gson().toJson(hosts) + ";"
                + "var clean = function(){"
                + "  var iframes = document.querySelectorAll('iframe');"
                + "  for(var i=0; i<iframes.length; i++){"
                + "    var src = iframes[i].src || '';"
                + "    var host = '';"
                + "    if(src){"
                + "        var a = document.createElement('a');"
                + "        a.href = src;"
                + "        host = (a.hostname || '').toLowerCase();"
                + "    }"
                + "    var isSafe = false;"
                + "    for(var j=0; j<safeHostList.length && host; j++){"
                + "        var h = safeHostList[j];"
                + "        if(host === h || (host.length > h.length && host.slice(-(h.length + 1)) === '.' + h)){"
                + "            isSafe = true;"
                + "            break;"
                + "        }"
                + "    }"
                + "    if(!isSafe){"
                + "        iframes[i].remove();"
                + "    }"
                + "  }"
                + "};"
                + "clean();"
                + "setInterval(clean, 1000);" // 定时清理动态插入的iframe
                + "window.java_obj.getSource(document.getElementsByTagName('html')[0].innerHTML);"
                + "})();";
        webView.evaluateJavascript(js, null);
        LogUtil.d("onPageFinished", "onPageFinished执行了");
    }

    private boolean isIframeRequest(WebResourceRequest request) {
        // 通过Sec-Fetch-Dest判断iframe请求
        return "iframe".equals(request.getRequestHeaders().get("Sec-Fetch-Dest"));
    }

    private boolean isUrlInSafeList(String url) {
        // Opaque URLs such as data: have no host, so they are rejected.
        String host = Uri.parse(url).getHost();
        if (host == null || host.isEmpty() || SAFE_DOMAINS == null) {
            return false;
        }
        host = host.toLowerCase(Locale.ROOT);
        for(String http : SAFE_DOMAINS) {
            String safeHost = hostOf(http);
            if (safeHost.isEmpty()) {
                continue;
            }
            if (host.equals(safeHost) || host.endsWith("." + safeHost)) {
                return true;
            }
        }
        return false;
    }

    private static String hostOf(String entry) {
        if (entry == null) {
            return "";
        }
        String s = entry.trim();
        int scheme = s.indexOf("://");
        if (scheme >= 0) {
            s = s.substring(scheme + 3);
        }
        int end = s.length();
        for (char c : new char[]{'/', ':', '?', '#'}) {
            int i = s.indexOf(c);
            if (i >= 0 && i < end) {
                end = i;
            }
        }
        s = s.substring(0, end);
        while (s.startsWith(".") || s.startsWith("*")) {
            s = s.substring(1);
        }
        return s.toLowerCase(Locale.ROOT);
    }
}

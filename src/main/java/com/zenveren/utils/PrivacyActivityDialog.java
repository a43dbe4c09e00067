/*
 * Shows a sentence with two tappable, colored labels and two buttons, taking everything it needs
 * from the shared PrivacyManager instance. Tapping a label opens BrowserActivity on the
 * privacy-policy or user-agreement URL. The refuse and agree buttons run the matching listener, if
 * one is set, and then finish. The back key is ignored, so those buttons are the only place where
 * the screen closes itself, and closing it for good clears the manager's state.
 */
package com.zenveren.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zenveren.R;
import com.zenveren.base.BrowserActivity;

/**
 * 隐私协议
 */
public class PrivacyActivityDialog extends Activity {

    private TextView protocolDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_privacy_layout);
        protocolDetail = findViewById(R.id.protocolDetail);
        // The labels below are matched against this sentence by their text, so rewording it means
        // changing those label strings too.
        SpannableHelper spannableHelper = new SpannableHelper("您可以在个人头像的设置里面查看【用户协议】和【隐私政策】的详细内容");
        spannableHelper.partTextViewClick("【隐私政策】", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL is read at tap time, not when the screen opens, so it reflects the
                // manager's current values and is null after recycle.
                String url = PrivacyManager.get().getPrivacyUrl();
                Intent intent = new Intent(PrivacyActivityDialog.this, BrowserActivity.class);
                // BrowserActivity receives the URL under params1 and the title text under params2.
                intent.putExtra("params1", url);
                intent.putExtra("params2", "详情");
                startActivity(intent);
            }
        });

        spannableHelper.partTextViewClick("【用户协议】", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = PrivacyManager.get().getUserAgreementUrl();
                Intent intent = new Intent(PrivacyActivityDialog.this, BrowserActivity.class);
                intent.putExtra("params1", url);
                intent.putExtra("params2", "详情");
                startActivity(intent);
            }
        });
        spannableHelper.partTextViewColor("【隐私政策】", Color.parseColor("#fd7866"));
        spannableHelper.partTextViewColor("【用户协议】", Color.parseColor("#fd7866"));
        protocolDetail.setText(spannableHelper);
        // Without a LinkMovementMethod the TextView would not pass taps on to the clickable spans
        // in its text.
        protocolDetail.setMovementMethod(LinkMovementMethod.getInstance());
        findViewById(R.id.btn_dialog_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PrivacyManager.get() != null) {
                    // Listeners are optional in the Builder and cleared by recycle, so each one is
                    // null-checked; the screen finishes either way.
                    if (PrivacyManager.get().getRefuseListener() != null) {
                        PrivacyManager.get().getRefuseListener().onClick(v);
                    }
                }
                finish();
            }
        });

        findViewById(R.id.btn_dialog_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PrivacyManager.get() != null) {
                    if (PrivacyManager.get().getAgreeListener() != null) {
                        PrivacyManager.get().getAgreeListener().onClick(v);
                    }
                }
                finish();
            }
        });
    }


    private void initWebviewSetting(WebView activityPrivacy) {
        WebSettings settings = activityPrivacy.getSettings();
        // Blocks file access from this WebView and hides the on-screen zoom buttons.
        settings.setAllowFileAccess(false);
        settings.setDisplayZoomControls(false);
    }

    private void initWebViewListener(WebView webView) {
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A URL starting with "http" (which also covers https) returns false, so the
                // WebView loads it itself; any other scheme returns true, so it is neither loaded
                // nor passed anywhere else.
                if (url.startsWith("http") || url.startsWith("https")) {
                    return false;
                }
                return true;
            }
        });
    }

    /**
     * Left empty so the back key neither finishes the screen nor calls either listener.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Once the screen is closed for good, this clears URLs, listeners and the activity on the
        // shared manager, so a later show() needs a new build first. A screen recreated after a
        // configuration change keeps them.
        if (isFinishing()) {
            PrivacyManager.get().recycle();
        }
    }


}

/*
 * Keeps the privacy-dialog settings in one process-wide instance. A Builder collects the URLs, the
 * listeners and the launching activity, and its build() copies them into that instance. show()
 * then starts PrivacyActivityDialog from the stored activity, and the dialog reads the URLs and
 * listeners back through get(). build must run before show, because show uses the stored activity.
 */
package com.zenveren.utils;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.io.Serializable;

/**
 * 隐私协议
 */
public class PrivacyManager {

    private static PrivacyManager manager = new PrivacyManager();
    private String privacyUrl;
    private String userAgreementUrl;
    private Activity activity;
    private View.OnClickListener refuseListener;
    private View.OnClickListener agreeListener;

    /**
     * Static factory sharing the nested class's name; PrivacyManager.Builder(activity) gives the
     * same result as new PrivacyManager.Builder(activity).
     */
    public static Builder Builder(Activity activity) {
        return new Builder(activity);
    }


    private PrivacyManager(){

    }



    public PrivacyManager build(Builder builder) {
        // Only the activity is required; the URLs and listeners may stay null.
        if (builder.activity == null) {
            throw new RuntimeException("未设置activity");
        }
        // Every field is overwritten, with null for any value the builder never set, so a second
        // build replaces the earlier setup instead of merging with it.
        this.privacyUrl = builder.privacyUrl;
        this.activity = builder.activity;
        this.refuseListener = builder.refuseListener;
        this.agreeListener = builder.agreeListener;
        this.userAgreementUrl = builder.userAgreementUrl;
        return this;
    }

    public void show() {
        Intent intent = new Intent(activity, PrivacyActivityDialog.class);
        // activity is null before the first build and after recycle, and then this call throws a
        // NullPointerException.
        activity.startActivity(intent);
    }

    public static PrivacyManager get() {
        return manager;
    }



    public String getPrivacyUrl() {
        return privacyUrl;
    }

    public String getUserAgreementUrl() {
        return userAgreementUrl;
    }


    public View.OnClickListener getRefuseListener() {
        return refuseListener;
    }

    public View.OnClickListener getAgreeListener() {
        return agreeListener;
    }

    /**
     * Drops the singleton's references to the activity and listeners; PrivacyActivityDialog calls
     * this when it finishes for good.
     */
    public void recycle() {
        this.privacyUrl = null;
        this.refuseListener = null;
        this.activity = null;
        this.agreeListener = null;
        this.userAgreementUrl = null;
    }

    public static class Builder implements Serializable {
        private String privacyUrl;
        private String userAgreementUrl;
        private Activity activity;
        private View.OnClickListener refuseListener;
        private View.OnClickListener agreeListener;



        public Builder(Activity mActivity) {
            this.activity = mActivity;
        }

        public Builder setUrl(String privacyUrl) {
            this.privacyUrl = privacyUrl;
            return this;
        }

        public Builder setUserAgreementUrl(String url) {
            this.userAgreementUrl = url;
            return this;
        }

        public Builder setRefuseListener(View.OnClickListener listener) {
            this.refuseListener = listener;
            return this;
        }

        public Builder setAgreeListener(View.OnClickListener listener) {
            this.agreeListener = listener;
            return this;
        }


        public PrivacyManager build() {
            // Every Builder writes into the same static manager, so whichever Builder is built
            // last decides what the dialog shows.
            return PrivacyManager.manager.build(this);
        }

    }


}

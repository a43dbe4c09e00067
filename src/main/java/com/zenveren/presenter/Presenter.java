package com.zenveren.presenter;

import android.os.Bundle;

/**
 * Base presenter. The view is attached between the view's onResume and onPause, so getView()
 * returns null outside that window.
 */
public class Presenter<View> {

    private View view;

    protected void onCreate(Bundle savedState) {
    }

    protected void onDestroy() {
    }

    public View getView() {
        return view;
    }

    public void create(Bundle savedState) {
        onCreate(savedState);
    }

    public void destroy() {
        onDestroy();
    }

    public void takeView(View view) {
        this.view = view;
    }

    public void dropView() {
        this.view = null;
    }
}

package com.umeng.commonsdk;

import android.content.Context;

/**
 * Stand-in for UMeng's analytics SDK (com.umeng.umsdk:common): the served AAR fails bytecode verification under
 * Robolectric, the app's host here. It keeps the one call the app makes after privacy consent; it collects and
 * sends nothing.
 */
public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, int deviceType, String pushSecret) {
    }
}

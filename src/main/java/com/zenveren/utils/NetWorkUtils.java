/*
 * Sorts the active network into the numeric codes listed on the class, and derives the connected
 * check from those codes.
 */
package com.zenveren.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Network type codes: 0 none, 1 wifi (or another unmetered link), 2 mobile (2G/3G), 3 mobile (4G and later).
 */
public class NetWorkUtils {
    public static int getNetType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A missing connectivity service, no active network, or a network that is not yet
        // connected all give 0.
        if (info == null || !info.isConnected()) return 0;
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) return 1;
        int sub = info.getSubtype();
        // Only the LTE and NR subtypes give 3; every other mobile subtype, unknown ones included,
        // gives 2.
        return sub == TelephonyManager.NETWORK_TYPE_LTE || sub == TelephonyManager.NETWORK_TYPE_NR ? 3 : 2;
    }

    public static int GetNetype(Context context) {
        return getNetType(context);
    }

    public static boolean isConnected(Context context) {
        return getNetType(context) != 0;
    }
}

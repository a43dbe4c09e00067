package com.zenveren.utils;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public class AppUtils {
    /** A Uri for a web address or a local file path. */
    public static Uri getUri(String url, Context context) {
        if (url == null) return null;
        return url.startsWith("/") ? Uri.fromFile(new File(url)) : Uri.parse(url);
    }
}

package com.zenveren.utils;

import android.content.Context;

import java.io.File;

public class IStorageUtils {
    /** The external cache directory when there is one, else the internal one. */
    public static File getCacheDirectory(Context context) {
        File dir = context.getExternalCacheDir();
        return dir != null ? dir : context.getCacheDir();
    }
}

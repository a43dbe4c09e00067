package com.zenveren.utils;

import android.content.Context;
import android.os.Environment;

import com.zenveren.base.BaseApplication;

import java.io.File;

public class FileUtils {
    /** Directory of downloaded course files and attachments (in the app's external files); set again by each new Application. */
    public static String SDCARD_DOWNLOAD = downloadDir();

    public static String downloadDir() {
        Context context = BaseApplication.getInstance();
        File base = context == null ? null : context.getExternalFilesDir(null);
        if (base == null) base = context != null ? context.getFilesDir() : Environment.getExternalStorageDirectory();
        return new File(base, "download").getAbsolutePath();
    }

    /** The download directory, created when missing. */
    public static String getFolderPath() {
        new File(SDCARD_DOWNLOAD).mkdirs();
        return SDCARD_DOWNLOAD;
    }
}

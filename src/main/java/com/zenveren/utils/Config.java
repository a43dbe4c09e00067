package com.zenveren.utils;

import android.Manifest;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class Config {
    /** Course cover images: cached in memory and on disk, decoded as RGB_565. */
    public static DisplayImageOptions lessonOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .bitmapConfig(android.graphics.Bitmap.Config.RGB_565)
            .build();

    /**
     * The reason shown before asking for a permission. type 1: to download a file, 2: to list
     * the downloaded files.
     */
    public static String getPermissionHint(String permission, int type) {
        if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission)
                || Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
            return type == 2 ? "查看已下载的文件需要读写存储的权限，请允许" : "下载文件需要读写存储的权限，请允许";
        }
        if (Manifest.permission.CAMERA.equals(permission)) return "拍照需要使用相机的权限，请允许";
        return "该功能需要相应的权限，请允许";
    }
}

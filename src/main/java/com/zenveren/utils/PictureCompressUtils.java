package com.zenveren.utils;

import com.zenveren.base.BaseApplication;
import com.zenveren.common.view.imagepicker.ImagePicker;
import com.zenveren.common.view.imagepicker.bean.ImageItem;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class PictureCompressUtils {
    /**
     * Compresses the picker's selected local pictures off the main thread and calls back on it
     * with the paths in selection order; pictures already on the server ("net") keep their path.
     */
    public static void compressSelecterImager(Action1<ArrayList<String>> callBack) {
        final ArrayList<ImageItem> items = new ArrayList<>(ImagePicker.getInstance().getSelectedImages());
        Observable.fromCallable(new Callable<ArrayList<String>>() {
            @Override
            public ArrayList<String> call() {
                ArrayList<String> paths = new ArrayList<>();
                for (ImageItem item : items) {
                    paths.add("net".equals(item.mimeType) ? item.path
                            : ImageCompressUtils.getScaledImage(BaseApplication.getInstance(), item.path));
                }
                return paths;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(callBack);
    }
}

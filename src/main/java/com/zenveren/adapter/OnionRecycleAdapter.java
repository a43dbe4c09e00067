package com.zenveren.adapter;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenveren.activeandroid.bean.ImageField;
import com.zenveren.activeandroid.bean.TextField;
import com.zenveren.common.view.recyclerview.BaseQuickAdapter;
import com.zenveren.common.view.recyclerview.BaseViewHolder;

import java.lang.reflect.Field;
import java.util.List;

import rx.functions.Action2;

/**
 * Row adapter that fills each item's TextField (text) and ImageField (image url) fields into the
 * views with those ids, then calls the optional callback.
 */
public class OnionRecycleAdapter<T> extends BaseQuickAdapter<T> {
    private DisplayImageOptions displayOptions;
    private Action2<BaseViewHolder, T> rowCallBack;

    public OnionRecycleAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    public OnionRecycleAdapter(int layoutResId, List<T> data, DisplayImageOptions options) {
        super(layoutResId, data);
        this.displayOptions = options;
    }

    public void setCallBack(Action2<BaseViewHolder, T> callBack) {
        this.rowCallBack = callBack;
    }

    @Override
    protected void convert(BaseViewHolder helper, T item) {
        for (Class<?> c = item == null ? null : item.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                TextField text = field.getAnnotation(TextField.class);
                ImageField image = field.getAnnotation(ImageField.class);
                if (text == null && image == null) continue;
                Object value;
                try {
                    field.setAccessible(true);
                    value = field.get(item);
                } catch (IllegalAccessException e) {
                    continue;
                }
                View view = helper.getView(text != null ? text.value() : image.value());
                String s = value == null ? null : String.valueOf(value);
                if (text != null && view instanceof TextView) {
                    ((TextView) view).setText(s == null ? "" : s);
                } else if (image != null && view instanceof SimpleDraweeView) {
                    ((SimpleDraweeView) view).setImageURI(s == null ? null : Uri.parse(s));
                } else if (image != null && view instanceof ImageView && ImageLoader.getInstance().isInited()) {
                    ImageLoader.getInstance().displayImage(s, (ImageView) view, displayOptions);
                }
            }
        }
        if (rowCallBack != null) rowCallBack.call(helper, item);
    }
}

/*
 * Adapts a list to a ListView, inflating the row layout only when no recycled view is passed in,
 * and filling it by reflection. bindFields walks the item's class and superclasses; each field
 * marked TextField or ImageField is read and written to the view whose id the annotation holds. A
 * TextView gets text, a SimpleDraweeView gets a URI, and another ImageView gets an ImageLoader
 * load. The subclass hook and then the CallBack run after binding, so they can change what was
 * bound. OnionRecycleAdapter reuses bindFields for its rows.
 */
package com.zenveren.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenveren.activeandroid.bean.ImageField;
import com.zenveren.activeandroid.bean.TextField;

import java.lang.reflect.Field;
import java.util.List;

/**
 * ListView adapter over one row layout; each item's TextField (text) and ImageField (image url)
 * fields fill the views with those ids, then onGetView (override) and the CallBack run.
 */
public class OnionBaseAdapter<T> extends BaseAdapter {
    private final Context context;
    private final int layoutId;
    private final List<T> data;
    private final DisplayImageOptions options;
    private CallBack callBack;

    public interface CallBack {
        void onGetView(View convertView, int position);
    }

    public OnionBaseAdapter(Context context, int layoutId, List<T> list) {
        this(context, layoutId, list, null);
    }

    public OnionBaseAdapter(Context context, int layoutId, List<T> list, DisplayImageOptions options) {
        this.context = context;
        this.layoutId = layoutId;
        this.data = list;
        this.options = options;
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list never asks getItem or getView for a
        // position.
        return data == null ? 0 : data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so an item's id changes when items before it are added
        // or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // attachToRoot is false because the ListView adds the row itself; parent is still
            // passed so the layout's own size attributes apply.
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        }
        bindFields(convertView, data.get(position), options);
        onGetView(convertView, position);
        if (callBack != null) callBack.onGetView(convertView, position);
        return convertView;
    }

    protected void onGetView(View convertView, int position) {
    }

    static void bindFields(View row, Object item, DisplayImageOptions options) {
        // A null item makes the loop start at null, so nothing is bound; the walk stops before
        // Object.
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
                    // A field that cannot be read is skipped, and the rest of the row is still
                    // bound.
                    continue;
                }
                // A field with both annotations takes its view id from TextField.
                View view = row.findViewById(text != null ? text.value() : image.value());
                // Example: an Integer 42 in a TextField shows "42"; a null value shows empty text
                // or, for a SimpleDraweeView, sets a null URI.
                String s = value == null ? null : String.valueOf(value);
                if (text != null && view instanceof TextView) {
                    ((TextView) view).setText(s == null ? "" : s);
                } else if (image != null && view instanceof SimpleDraweeView) {
                    ((SimpleDraweeView) view).setImageURI(s == null ? null : Uri.parse(s));
                } else if (image != null && view instanceof ImageView && ImageLoader.getInstance().isInited()) {
                    // Reached only when ImageLoader has already been initialized; otherwise a
                    // plain ImageView is left unchanged.
                    ImageLoader.getInstance().displayImage(s, (ImageView) view, options);
                }
            }
        }
    }
}

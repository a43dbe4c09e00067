package com.zenveren.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * ListView adapter over one row layout; rows are filled by onGetView (override) and the CallBack.
 */
public class OnionBaseAdapter<T> extends BaseAdapter {
    private final Context context;
    private final int layoutId;
    private final List<T> data;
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
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        }
        onGetView(convertView, position);
        if (callBack != null) callBack.onGetView(convertView, position);
        return convertView;
    }

    protected void onGetView(View convertView, int position) {
    }
}

package com.zenveren.adapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zenveren.common.view.recyclerview.BaseQuickAdapter;
import com.zenveren.common.view.recyclerview.BaseViewHolder;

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
        OnionBaseAdapter.bindFields(helper.getConvertView(), item, displayOptions);
        if (rowCallBack != null) rowCallBack.call(helper, item);
    }
}

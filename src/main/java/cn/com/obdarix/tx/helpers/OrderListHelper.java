package cn.com.obdarix.tx.helpers;

import android.content.Context;
import android.content.SharedPreferences;

import cn.com.obdarix.tx.business.baseandcommon.TApplication;
import cn.com.obdarix.tx.factory.discover.BroadSpeakListBean;

/**
 * Keeps, per key, the highest orderList seen (the mark for "new since" queries), across restarts.
 */
public class OrderListHelper {
    private final String key;

    public OrderListHelper(String key) {
        this.key = key;
    }

    private SharedPreferences prefs() {
        return TApplication.getInstance().getSharedPreferences("order_list", Context.MODE_PRIVATE);
    }

    public long getMaxOrderList() {
        return prefs().getLong(key, 0);
    }

    private void keepMax(long order) {
        if (order > getMaxOrderList()) prefs().edit().putLong(key, order).apply();
    }

    public void saveMaxOrderList(OrderList orderList) {
        keepMax(orderList.getOrderList());
    }

    /** Keeps the highest orderList among the page's rows. */
    public void updateMaxOrderList(BroadSpeakListBean data) {
        if (data == null || data.getPager() == null) return;
        for (OrderList row : data.getPager()) keepMax(row.getOrderList());
    }
}

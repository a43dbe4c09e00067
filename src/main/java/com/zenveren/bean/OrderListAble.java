/*
 * Abstract base that gives subclasses a public, nullable Long orderList field and its getter and
 * setter.
 */
package com.zenveren.bean;

//适用于多种条件查询的列表，根据orderList字段来确定列表key值
public abstract class OrderListAble {
    public Long orderList;

    public Long getOrderList() {
        return orderList;
    }

    public void setOrderList(Long orderList) {
        this.orderList = orderList;
    }
}

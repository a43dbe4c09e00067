package cn.com.obdarix.tx.helpers;

/**
 * 获取订单信息
 */
public interface OrderList {
    /**
     * 获取orderId
     */
    long getOrderList();
}

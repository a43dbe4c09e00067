/*
 * Binds the generic OpenListBean to NoticeBean so a notice list has a concrete type; it adds no
 * members.
 */
package cn.com.obdarix.tx.factory.notice;

import cn.com.obdarix.tx.factory.base.OpenListBean;

public class NoticeListBean extends OpenListBean<NoticeBean>{

}

/*
 * Binds the generic OpenListBean to PagerBean code/name entries and adds no members of its own.
 */
package cn.com.obdarix.tx.factory.user;

import cn.com.obdarix.tx.factory.base.OpenListBean;

public class ListBasisArea extends OpenListBean<PagerBean> {

}

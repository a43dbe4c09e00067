package cn.com.obdarix.tx.factory.discover;

import cn.com.obdarix.tx.factory.base.OpenListBean;

/**
 * desp: 返回的是留言
 */
public class Reply1ListBean extends OpenListBean<Reply1> {
}

package cn.com.obdarix.tx.factory;

import cn.com.obdarix.tx.factory.base.OpenListBean;

/**
 * Page of activity posters.
 */
public class ActiviesListBean extends OpenListBean<BannerBean> {
}

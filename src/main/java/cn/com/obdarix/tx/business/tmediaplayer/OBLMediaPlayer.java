/*
 * An empty activity whose behaviour comes from its base class and from the presenter that the
 * annotation binds to it.
 */
package cn.com.obdarix.tx.business.tmediaplayer;

import cn.com.obdarix.tx.business.baseandcommon.BaseActivity;

import com.zenveren.presenter.RequiresPresenter;

@RequiresPresenter(OBLMediaPresenter.class)
public class OBLMediaPlayer extends BaseActivity<OBLMediaPresenter> {

}

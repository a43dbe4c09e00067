/*
 * App fragments extend this; it adds nothing to the framework fragment.
 */
package cn.com.obdarix.tx.business.baseandcommon;

import com.zenveren.presenter.Presenter;

public abstract class BaseFragment<P extends Presenter> extends com.zenveren.base.BaseFragment<P> {
}

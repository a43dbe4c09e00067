/*
 * Contract for a view that exposes its presenter P and lets the PresenterFactory that supplies it
 * be read and replaced.
 */
package com.zenveren.common.view;

import com.zenveren.presenter.Presenter;
import com.zenveren.presenter.PresenterFactory;

public interface ViewWithPresenter<P extends Presenter> {

    /**
     * 获取PresenterFactory
     */
    PresenterFactory<P> getPresenterFactory();

    /**
     * 设置PresenterFactory
     */
    void setPresenterFactory(PresenterFactory<P> presenterFactory);

    /**
     * 获取Presenter
     */
    P getPresenter();
}

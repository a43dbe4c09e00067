/*
 * Presenter for BeanTaskActivity whose creation step only calls the base presenter's.
 */
package cn.com.obdarix.tx.business.user;

import android.os.Bundle;

import cn.com.obdarix.tx.business.baseandcommon.BasePresenter;

public class BeanTaskPresenter extends BasePresenter<BeanTaskActivity> {
    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
    }
}

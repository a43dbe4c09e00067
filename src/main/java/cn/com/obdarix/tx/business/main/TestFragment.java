/*
 * Gives the base fragment the fragment_test layout to inflate, and holds a static num that starts
 * at 1.
 */
package cn.com.obdarix.tx.business.main;

import cn.com.obdarix.tx.R;

import com.zenveren.base.BaseFragment;

public class TestFragment extends BaseFragment {


    static int num = 1;

    @Override
    protected int createViewByLayoutId() {
        return R.layout.fragment_test;
    }

    public void main() {
    }
}

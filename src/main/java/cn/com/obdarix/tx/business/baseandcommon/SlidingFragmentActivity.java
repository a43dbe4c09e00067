/*
 * Puts a sliding menu behind the screen by forwarding lifecycle, key and menu calls to one
 * SlidingActivityHelper created in onCreate. The helper sees onCreate, onPostCreate and
 * onSaveInstanceState, each after the base class has handled them. Every menu method here only
 * delegates to that helper, so calling one before onCreate meets a null helper.
 */
package cn.com.obdarix.tx.business.baseandcommon;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.zenveren.common.view.jeremyfeinstein.slidingmenu.SlidingActivityBase;
import com.zenveren.common.view.jeremyfeinstein.slidingmenu.SlidingActivityHelper;
import com.zenveren.common.view.jeremyfeinstein.slidingmenu.SlidingMenu;
import com.zenveren.presenter.Presenter;

/**
 * An app screen with a sliding left menu (see SlidingActivityHelper).
 */
public class SlidingFragmentActivity<P extends Presenter> extends BaseActivity<P> implements SlidingActivityBase {

    private SlidingActivityHelper helper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        helper = new SlidingActivityHelper(this);
        helper.onCreate(savedInstanceState);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        helper.onPostCreate(savedInstanceState);
    }

    /**
     * Also finds views of the menu, which joins the window only in onPostCreate.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        T view = super.findViewById(id);
        // A lookup made during super.onCreate runs before helper exists, and the null check covers
        // that case.
        if (view == null && helper != null) {
            view = (T) helper.findViewById(id);
        }
        return view;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        helper.onSaveInstanceState(outState);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The helper gets the key first; the normal handling runs only if the helper does not
        // consume it.
        return helper.onKeyUp(keyCode, event) || super.onKeyUp(keyCode, event);
    }

    @Override
    public void setBehindContentView(View view) {
        helper.setBehindContentView(view);
    }

    @Override
    public void setBehindContentView(int layoutResID) {
        // Inflating with no parent drops the layout root's layout params before the helper takes
        // the view.
        setBehindContentView(getLayoutInflater().inflate(layoutResID, null));
    }

    @Override
    public SlidingMenu getSlidingMenu() {
        return helper.getSlidingMenu();
    }

    @Override
    public void toggle() {
        helper.toggle();
    }

    @Override
    public void showContent() {
        helper.showContent();
    }

    @Override
    public void showMenu() {
        helper.showMenu();
    }
}

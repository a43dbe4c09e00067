/*
 * Base fragment that inflates its layout once in onCreate, binds ButterKnife to it and finds its
 * pull-to-refresh frame. onCreateView returns that same View object each time it runs for this
 * instance, detaching it from any earlier parent first. The presenter follows the same lifecycle
 * as in BaseActivity: built on first getPresenter, attached in onResume, detached in onPause and
 * destroyed in onDestroy. findViewById and the title setters search only this root view.
 */
package com.zenveren.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.zenveren.R;
import com.zenveren.common.view.ViewWithPresenter;
import com.zenveren.presenter.Presenter;
import com.zenveren.presenter.PresenterFactory;

import butterknife.ButterKnife;
import in.srain.cube.views.ptr.PtrFrameLayout;
import rx.functions.Action1;

/**
 * Base fragment. The layout of createViewByLayoutId() is inflated and bound in onCreate, so the
 * subclass can use its views there; onCreateView returns it. The presenter's view is attached
 * from onResume to onPause.
 */
public abstract class BaseFragment<P extends Presenter> extends Fragment implements ViewWithPresenter<P> {

    public PtrFrameLayout mPtrFrame;

    private View rootView;
    /**
     * Runs during construction, so getClass() is the concrete subclass.
     */
    private PresenterFactory<P> presenterFactory = PresenterFactory.fromViewClass(getClass());
    private P presenter;

    protected abstract int createViewByLayoutId();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A throwaway FrameLayout supplies layout params for the root without attaching it;
        // getActivity is non-null here because onCreate runs after attachment.
        rootView = LayoutInflater.from(getActivity())
                .inflate(createViewByLayoutId(), new FrameLayout(getActivity()), false);
        ButterKnife.bind(this, rootView);
        mPtrFrame = BaseActivity.findPtrFrame(rootView);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned earlier may still sit in the old container, and a ViewGroup throws when
        // given a child that already has a parent, so it is removed first.
        if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The presenter is created on the first resume if it does not yet exist, so the field is
        // set when takeView runs.
        if (getPresenter() != null) {
            presenter.takeView(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (presenter != null) {
            // Reads the field directly, so pausing never creates a presenter.
            presenter.dropView();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.destroy();
            // Cleared so that a later getPresenter builds a new presenter instead of returning the
            // destroyed one.
            presenter = null;
        }
    }

    @Override
    public PresenterFactory<P> getPresenterFactory() {
        return presenterFactory;
    }

    @Override
    public void setPresenterFactory(PresenterFactory<P> presenterFactory) {
        this.presenterFactory = presenterFactory;
    }

    @Override
    public P getPresenter() {
        if (presenter == null && presenterFactory != null) {
            presenter = presenterFactory.createPresenter();
            // create receives null, so no saved state is handed to a new presenter here.
            presenter.create(null);
        }
        return presenter;
    }

    public View findViewById(int id) {
        // Valid only from onCreate on, since rootView is null before that.
        return rootView.findViewById(id);
    }

    /**
     * Reloads the fragment's data; subclasses that load data override it.
     */
    public void loadData() {
    }

    public void initPtrFrameLayout(Action1<String> onRefresh) {
        BaseActivity.initPtr(mPtrFrame, onRefresh);
    }

    public void showToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    public void setTitleText(boolean show, String text) {
        // Unlike BaseActivity's title setters, these do no null check: the layout must contain the
        // view, or the call throws NullPointerException.
        TextView title = (TextView) findViewById(R.id.title_title_tv);
        title.setText(text);
        title.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setTitleRightText(boolean show, String text) {
        TextView right = (TextView) findViewById(R.id.title_right_tv);
        right.setText(text);
        right.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setTitleLeftIcon(boolean show, int res) {
        ImageView left = (ImageView) findViewById(R.id.title_left_iv);
        // The image is set even when show is false; the view is then hidden.
        left.setImageResource(res);
        left.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}

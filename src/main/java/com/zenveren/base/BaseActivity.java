/*
 * Base screen that ties a presenter and the title bar to the activity lifecycle. The presenter is
 * built lazily by a factory derived from the runtime class, given this activity in onResume,
 * detached in onPause and destroyed in onDestroy. Each time a layout is installed,
 * onContentChanged finds the title bar views and makes the left area finish the screen. It also
 * finds the first pull-to-refresh frame in the view tree for initPtrFrameLayout. The title setters
 * skip any title view the layout lacks.
 */
package com.zenveren.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zenveren.R;
import com.zenveren.common.view.TViewUtil;
import com.zenveren.common.view.ViewWithPresenter;
import com.zenveren.permission.GrantedListener;
import com.zenveren.permission.LightPermission;
import com.zenveren.presenter.Presenter;
import com.zenveren.presenter.PresenterFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import rx.functions.Action1;

/**
 * Base screen: owns the presenter (view attached from onResume to onPause), the title bar
 * (title_left_layout, title_left_iv, title_left_tv, title_title_tv, title_rigth_tv, title_right_iv,
 * title_right_layout) and the first pull-to-refresh frame of the layout.
 */
public class BaseActivity<P extends Presenter> extends AppCompatActivity implements ViewWithPresenter<P> {

    public PtrFrameLayout mPtrFrame;
    protected Context mContext;
    protected View leftLayout;
    protected TextView rightTextView;
    protected ImageView rightImageView;

    /**
     * Runs during construction, before onCreate, and getClass() here is the concrete subclass.
     */
    private PresenterFactory<P> presenterFactory = PresenterFactory.fromViewClass(getClass());
    private P presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        // onContentChanged runs on every setContentView, so these fields follow the current
        // layout; each is null when the layout lacks that view.
        leftLayout = findViewById(R.id.title_left_layout);
        rightTextView = findViewById(R.id.title_rigth_tv);
        rightImageView = findViewById(R.id.title_right_iv);
        // Searches depth first from the decor view, and the first frame in child order wins.
        mPtrFrame = findPtrFrame(getWindow().getDecorView());
        if (leftLayout != null) {
            // Default back action; setTitleLeftIcon or setTitleLeftText with a non-null click
            // replaces it, since they bind to the same layout id.
            leftLayout.setOnClickListener(v -> finish());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        TimeToolAgent.onResume();
        // getPresenter builds the presenter on the first resume if needed, so the field is set
        // when takeView runs.
        if (getPresenter() != null) {
            presenter.takeView(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        TimeToolAgent.onPause();
        // Reads the field directly, so pausing never creates a presenter.
        if (presenter != null) {
            presenter.dropView();
        }
    }

    @Override
    protected void onDestroy() {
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

    /**
     * Created on first use; null for a screen without @RequiresPresenter.
     */
    @Override
    public P getPresenter() {
        // create receives null, so no saved state is handed to a new presenter here; each new
        // presenter is created exactly once.
        if (presenter == null && presenterFactory != null) {
            presenter = presenterFactory.createPresenter();
            presenter.create(null);
        }
        return presenter;
    }

    public void initTitle(String title) {
        TextView titleView = findViewById(R.id.title_title_tv);
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * A null click keeps the current listener (for example one bound by ButterKnife).
     */
    public void setTitleRightText(String text, Action1<View> click) {
        if (rightTextView != null) {
            rightTextView.setText(text);
            rightTextView.setVisibility(View.VISIBLE);
            // The right text and right icon share title_right_layout, so a click set through
            // either replaces the other's listener.
            setTitleClick(R.id.title_right_layout, rightTextView, click);
        }
    }

    public void setTitleRightText(String text, Action1<View> click, int color) {
        setTitleRightText(text, click);
        if (rightTextView != null) {
            rightTextView.setTextColor(color);
        }
    }

    /**
     * Icon 0 hides the right icon.
     */
    public void setTitleRigthIcon(int res, Action1<View> click) {
        if (rightImageView == null) {
            return;
        }
        // Example: setTitleRigthIcon(0, null) hides the icon and leaves the current listener in
        // place.
        if (res == 0) {
            rightImageView.setVisibility(View.GONE);
            return;
        }
        rightImageView.setImageResource(res);
        rightImageView.setVisibility(View.VISIBLE);
        setTitleClick(R.id.title_right_layout, rightImageView, click);
    }

    /**
     * A null click keeps the current listener, by default finish().
     */
    public void setTitleLeftIcon(int res, Action1<View> click) {
        ImageView icon = findViewById(R.id.title_left_iv);
        if (icon != null) {
            icon.setImageResource(res);
            icon.setVisibility(View.VISIBLE);
        }
        // Runs even when the icon view is missing, binding the click to title_left_layout if that
        // exists.
        setTitleClick(R.id.title_left_layout, icon, click);
    }

    public void setTitleLeftText(String text, Action1<View> click) {
        TextView leftText = findViewById(R.id.title_left_tv);
        if (leftText != null) {
            leftText.setText(text);
            leftText.setVisibility(View.VISIBLE);
        }
        setTitleClick(R.id.title_left_layout, leftText, click);
    }

    private void setTitleClick(int layoutId, View view, final Action1<View> click) {
        // The enclosing layout is preferred so the whole title area takes taps; the view itself is
        // used when the layout id is absent.
        View target = findViewById(layoutId);
        if (target == null) {
            target = view;
        }
        if (click != null && target != null) {
            // the callback gets the text or icon itself, whichever view takes the tap
            target.setOnClickListener(v -> click.call(view != null ? view : v));
        }
    }

    public void initPtrFrameLayout(Action1<String> onRefresh) {
        // mPtrFrame must have been found in onContentChanged, because initPtr uses the frame
        // directly.
        initPtr(mPtrFrame, onRefresh);
    }

    /**
     * Shows the "no data" view with a retry button in root; the button removes it and calls retry.
     */
    public void showEmpty(final ViewGroup root, final Action1<String> retry) {
        final TViewUtil.EmptyViewBuilder builder = TViewUtil.EmptyViewBuilder.getInstance(this)
                .setEmptyText("暂无数据").setActionText("我再试试").setShowButton(true);
        builder.setAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty view is removed before retry runs, and retry receives null as its
                // argument.
                builder.unBindRootEmptyView(root);
                retry.call(null);
            }
        });
        builder.bindRootEmptyView(root);
    }

    public void showToast(final String msg) {
        // Posted to the UI thread, so it may be called from a background thread.
        runOnUiThread(() -> Toast.makeText(this, msg, Toast.LENGTH_SHORT).show());
    }

    public void showToast(int resId) {
        showToast(getString(resId));
    }

    public void requestPermission(String rationale, GrantedListener<List<String>> granted, String... permissions) {
        LightPermission.requestPermission(this, rationale, granted, null, permissions);
    }

    /**
     * Joins the groups in argument order and keeps duplicates: {A, B} and {B, C} give {A, B, B,
     * C}.
     */
    public String[] mergePermissionArray(String[]... groups) {
        List<String> all = new ArrayList<>();
        for (String[] group : groups) {
            all.addAll(Arrays.asList(group));
        }
        return all.toArray(new String[0]);
    }

    /**
     * Recursive depth-first search that returns null when the tree has no frame; BaseFragment uses
     * it on its root view.
     */
    static PtrFrameLayout findPtrFrame(View view) {
        if (view instanceof PtrFrameLayout) {
            return (PtrFrameLayout) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                PtrFrameLayout found = findPtrFrame(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void initPtr(PtrFrameLayout frame, final Action1<String> onRefresh) {
        // A header is added only when the frame has none, so one declared in the layout is kept.
        // The new header is also registered as a UI handler so it follows the pull.
        if (frame.getHeaderView() == null) {
            PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(frame.getContext());
            frame.setHeaderView(header);
            frame.addPtrUIHandler(header);
        }
        frame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // The callback always receives null.
                onRefresh.call(null);
            }
        });
    }
}

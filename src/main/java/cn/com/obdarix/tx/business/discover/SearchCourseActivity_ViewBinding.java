/*
 * Connects SearchCourseActivity's annotated fields and click methods to the views in its layout.
 * The constructor looks up each id under a root view, casts it to the field's type and stores it
 * on the activity. It attaches debounced click listeners that call clearHistory, leftBack,
 * claerEdit and doSearch. The four clickable views are kept so that unbind can detach their
 * listeners and drop every reference.
 */
package cn.com.obdarix.tx.business.discover;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.obdarix.tx.R;

import com.zenveren.common.view.MyGridView;
import com.zenveren.common.view.MyListView;

public class SearchCourseActivity_ViewBinding implements Unbinder {
  private SearchCourseActivity target;

  private View clearHistoryView;
  private View backView;
  private View clearSearchView;
  private View searchView;

  public SearchCourseActivity_ViewBinding(SearchCourseActivity target) {
    // With no root given, the lookup runs under the activity window's decor view, which contains
    // the whole content layout.
    this(target, target.getWindow().getDecorView());
  }

  public SearchCourseActivity_ViewBinding(final SearchCourseActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails at once if the id is missing. The description string names the
    // field in that error.
    target.mSearchEdt = Utils.findRequiredViewAsType(source, R.id.et_input_search_string, "field 'mSearchEdt'", EditText.class);
    target.mTopHintTv = Utils.findRequiredViewAsType(source, R.id.search_top_hint, "field 'mTopHintTv'", TextView.class);
    target.mTopGv = Utils.findRequiredViewAsType(source, R.id.gv_hot_tag, "field 'mTopGv'", MyGridView.class);
    target.mHistoricLv = Utils.findRequiredViewAsType(source, R.id.lv_search_history, "field 'mHistoricLv'", MyListView.class);
    target.mHistoryTv = Utils.findRequiredViewAsType(source, R.id.search_history_tv, "field 'mHistoryTv'", TextView.class);
    // One view serves as both a field and a click target, so it is looked up once, then cast and
    // stored.
    view = Utils.findRequiredView(source, R.id.tv_clear_history, "field 'mHistoryClearTv' and method 'clearHistory'");
    target.mHistoryClearTv = Utils.castView(view, R.id.tv_clear_history, "field 'mHistoryClearTv'", TextView.class);
    clearHistoryView = view;
    // The debouncing listener suppresses rapid repeat taps, so one tap cannot run clearHistory
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearHistory();
      }
    });
    target.ll_history_layout = Utils.findRequiredViewAsType(source, R.id.ll_history_layout, "field 'll_history_layout'", LinearLayout.class);
    target.ll_no_data = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'll_no_data'", LinearLayout.class);
    target.history_scroll = Utils.findRequiredViewAsType(source, R.id.history_scroll, "field 'history_scroll'", ScrollView.class);
    target.list_layout = Utils.findRequiredViewAsType(source, R.id.list_layout, "field 'list_layout'", RelativeLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.choose_open_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'leftBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.leftBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_clear_search, "method 'claerEdit'");
    clearSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.claerEdit();
      }
    });
    // The search button leads into doSearch, the same method the tag and history clicks call after
    // filling the box.
    view = Utils.findRequiredView(source, R.id.tv_search, "method 'doSearch'");
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doSearch();
      }
    });
  }

  @Override
  public void unbind() {
    SearchCourseActivity target = this.target;
    // Because target is nulled just below, a second unbind call fails here instead of clearing
    // bindings twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchEdt = null;
    target.mTopHintTv = null;
    target.mTopGv = null;
    target.mHistoricLv = null;
    target.mHistoryTv = null;
    target.mHistoryClearTv = null;
    target.ll_history_layout = null;
    target.ll_no_data = null;
    target.history_scroll = null;
    target.list_layout = null;
    target.mRecyclerView = null;

    // Each listener is removed before its reference is dropped, so a stray click cannot reach the
    // released activity.
    clearHistoryView.setOnClickListener(null);
    clearHistoryView = null;
    backView.setOnClickListener(null);
    backView = null;
    clearSearchView.setOnClickListener(null);
    clearSearchView = null;
    searchView.setOnClickListener(null);
    searchView = null;
  }
}

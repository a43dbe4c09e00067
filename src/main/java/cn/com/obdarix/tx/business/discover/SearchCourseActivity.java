/*
 * Runs the course-search screen: a search box, a grid of popular search terms, the current user's
 * recent searches, and a list of matching courses that can be added or removed. The presenter
 * supplies all server and database work. The activity calls it from clicks and text changes, and
 * the presenter calls back into showList, showAllCoureList, addCourseSucess and deleteCourseSucess
 * with results. The history panel and the results panel take turns in the same space. A non-empty
 * query shows results, and clearing the box switches back to history. The history list and the
 * course list are fields that both the adapters and the click listeners read, so they must stay in
 * step with what is on screen.
 */
package cn.com.obdarix.tx.business.discover;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.obdarix.tx.R;
import cn.com.obdarix.tx.business.baseandcommon.BaseActivity;
import cn.com.obdarix.tx.business.baseandcommon.TApplication;
import cn.com.obdarix.tx.factory.SearchHistoryModel;
import cn.com.obdarix.tx.factory.publiccourse.PublicCourseBean;

import com.zenveren.adapter.OnionBaseAdapter;
import com.zenveren.adapter.OnionRecycleAdapter;
import com.zenveren.common.view.MyGridView;
import com.zenveren.common.view.MyListView;
import com.zenveren.common.view.recyclerview.BaseQuickAdapter;
import com.zenveren.common.view.recyclerview.BaseViewHolder;
import com.zenveren.common.view.recyclerview.DividerItemDecoration;
import com.zenveren.presenter.RequiresPresenter;
import com.zenveren.utils.Config;
import com.zenveren.utils.DialogManager;
import com.zenveren.utils.EmptyUtil;
import com.zenveren.utils.KeyBoardUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *     desc   : 搜索页面
 * </pre>
 */

@RequiresPresenter(SearchCoursePresenter.class)
public class SearchCourseActivity extends BaseActivity<SearchCoursePresenter> {

    @BindView(R.id.et_input_search_string)
    EditText mSearchEdt;
    @BindView(R.id.search_top_hint)
    TextView mTopHintTv;
    @BindView(R.id.gv_hot_tag)
    MyGridView mTopGv;
    @BindView(R.id.choose_open_recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.lv_search_history)
    MyListView mHistoricLv;
    @BindView(R.id.search_history_tv)
    TextView mHistoryTv;
    @BindView(R.id.tv_clear_history)
    TextView mHistoryClearTv;

    @BindView(R.id.ll_history_layout)
    LinearLayout ll_history_layout;
    @BindView(R.id.ll_no_data)
    LinearLayout ll_no_data;
    @BindView(R.id.history_scroll)
    ScrollView history_scroll;
    @BindView(R.id.list_layout)
    RelativeLayout list_layout;

    OnionBaseAdapter<String> mTopAdapter;
    OnionRecycleAdapter<PublicCourseBean> mAdapter;
    OnionBaseAdapter<SearchHistoryModel> mHistoricAdapter;
    private static String SEARCH_TYPE = "search";

    /**
     * Refilled in place by showHistoricRecords. Row rendering and history clicks both index this
     * same list, so a position always maps to the entry shown.
     */
    private List<SearchHistoryModel> mHistoryList = new ArrayList<>();

    /**
     * Replaced by each new result set in showAllCoureList. The row click listener reads it by
     * position, so it must be the list the adapter currently shows.
     */
    private List<PublicCourseBean> publicCourseBeanList = new ArrayList<>();
    /**
     * Holds the last trimmed query that passed the empty check. addCourseSucess and
     * deleteCourseSucess rerun it to refresh the checked state.
     */
    private String keyWord = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_course);
        // Binding must happen first, because every init step below touches the bound views.
        ButterKnife.bind(this);
        // initView has to create mAdapter before any text change or result callback can call
        // setNewData on it.
        initView();
        // Builds the history adapter and loads the saved history straight away, so the history
        // panel is filled before any search.
        initListView();
        getPresenter().getEveryoneSearchList();

        mSearchEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the transition to an empty box matters. Typing does not search, and a
                // search runs only through doSearch.
                if (EmptyUtil.isEmpty(s)) {
                    ll_history_layout.setVisibility(View.VISIBLE);
                    list_layout.setVisibility(View.GONE);
                    // Clearing results here means a stale result list cannot be clicked once
                    // history is shown again.
                    publicCourseBeanList.clear();
                    mAdapter.setNewData(publicCourseBeanList);
                    // Reloads from the database so that searches saved since the last load appear.
                    showHistoricRecords(getPresenter().updateHistoricRecords(TApplication.getInstance().userBean.userId));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public void showAllCoureList(List<PublicCourseBean> data) {
        // Hides the keyboard so the result list is not covered after a search.
        KeyBoardUtils.closeKeybord(SearchCourseActivity.this);
        publicCourseBeanList = data;
        mAdapter.setNewData(data);
        list_layout.setVisibility(View.VISIBLE);
        ll_history_layout.setVisibility(View.GONE);
        // An empty or missing list shows the no-data panel in place of the RecyclerView. Either
        // way the history panel is hidden.
        if (EmptyUtil.isEmpty(data)) {
            ll_no_data.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            ll_no_data.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }

    }

    public void showList(final List<String> list) {
        // Creates a fresh adapter over the given list on every call. The presenter only calls this
        // with a non-empty list.
        mTopAdapter = new OnionBaseAdapter<String>(SearchCourseActivity.this, R.layout.item_search_hot_tag_layout, list) {

            @Override
            protected void onGetView(View view, int position) {
                // Colours the tag by its position: positions 0 to 8 get distinct colours, and
                // later ones reuse the first colour.
                getPresenter().setHotbg(view, position);

                TextView name = (TextView) view.findViewById(R.id.name);
                name.setText(list.get(position));

            }

        };

        mTopGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                String key = list.get(position);
                // Putting the tag into the box first lets doSearch read it exactly as if it had
                // been typed.
                mSearchEdt.setText(key);
                doSearch();
            }
        });
        mTopGv.setAdapter(mTopAdapter);

    }

    @OnClick(R.id.iv_back)
    public void leftBack() {
        finish();
    }

    @OnClick(R.id.iv_clear_search)
    public void claerEdit() {
        mSearchEdt.setText("");
    }

    @OnClick(R.id.tv_search)
    public void doSearch() {
        // Trimming means a query of only spaces counts as empty. It then shows the prompt toast
        // and neither searches nor saves history.
        keyWord = mSearchEdt.getText().toString().trim();
        if (TextUtils.isEmpty(keyWord)) {
            showToast("请输入课程名称");
            return;
        }
        getPresenter().searchCourseList(keyWord);
        // The query is saved under the current user, which moves an existing entry to the top of
        // the history.
        getPresenter().saveHistoricRecords(keyWord, TApplication.getInstance().userBean.userId);
    }

    @OnClick(R.id.tv_clear_history)
    public void clearHistory() {
        // After the delete, the reload returns an empty list, which hides the history title and
        // the clear button.
        getPresenter().clearHistoricRecords();
        showHistoricRecords(getPresenter().updateHistoricRecords(TApplication.getInstance().userBean.userId));
    }

    /**
     * 历史记录
     */
    private void initListView() {
        mHistoricAdapter = new OnionBaseAdapter<SearchHistoryModel>(this, R.layout.item_search_history_layout, mHistoryList) {

            @Override
            protected void onGetView(View view, int position) {
                // Reads the field, not the adapter's own list, so rows show whatever
                // showHistoricRecords last put there.
                SearchHistoryModel model =
                        mHistoryList.get(position);

                TextView tv = (TextView) view.findViewById(R.id.searchString);
                tv.setText(model.searchString);
            }
        };

        mHistoricLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SearchHistoryModel historyModel =
                        mHistoryList.get(position);
                mSearchEdt.setText(historyModel.searchString);
                // Same path as a hot-tag click: fill the box, then search and save again, which
                // refreshes the entry's time.
                doSearch();
            }
        });

        mHistoricLv.setAdapter(mHistoricAdapter);
        showHistoricRecords(getPresenter().updateHistoricRecords(TApplication.getInstance().userBean.userId));

    }

    private void initView() {
        // Orientation 1 is vertical; false keeps the normal top-to-bottom order.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this,1,false));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this,1));
        mAdapter = new OnionRecycleAdapter<PublicCourseBean>(R.layout.item_choose_open_course,publicCourseBeanList, Config.lessonOptions) {
            @Override
            protected void convert(BaseViewHolder holder, final PublicCourseBean item) {
                super.convert(holder, item);
                ImageView showbtn = holder.getView(R.id.choose_open_btn);
                holder.setText(R.id.choose_open_content,item.getDescription());
                holder.setText(R.id.choose_open_number,item.getUserCount()+"人");
                // A flag of 1 means the user already has the course, so the button shows minus and
                // removes it. Any other value shows plus and adds it.
                if (item.getIsChecked() == 1){
                    showbtn.setImageBitmap(BitmapFactory.decodeResource(this.mContext.getResources(), R.mipmap.icon_course_minus));
                    // The listener is set again on every bind, because a recycled row view must
                    // act on its new item, not the previous one.
                    showbtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A loading view is shown before the request; on success the list is
                            // refreshed by a new search.
                            DialogManager.showNetLoadingView(mContext);
                            getPresenter().deletePublicCoure(item.getId());
                        }
                    });
                }else {
                    showbtn.setImageBitmap(BitmapFactory.decodeResource(this.mContext.getResources(), R.mipmap.icon_course_add));
                    showbtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DialogManager.showNetLoadingView(mContext);
                            getPresenter().addPublicCoure(item.getId());
                        }
                    });

                }
            }
        };
        mAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Passes the course id to the detail screen under the key "params1".
                String id = publicCourseBeanList.get(position).getId();
                Intent intent = new Intent(mContext, PublicCourseDetailActivity.class);
                intent.putExtra("params1",id);
                startActivity(intent);
            }
        });
        mRecyclerView.setAdapter(mAdapter);

    }

    public void addCourseSucess() {
        showToast("添加选课成功");
        // Reruns the same query so the affected row's flag and user count come from the server
        // again.
        getPresenter().searchCourseList(keyWord);
    }

    public void deleteCourseSucess() {
        showToast("取消选课成功");
        // Same refresh as after an add: search again with the saved keyword.
        getPresenter().searchCourseList(keyWord);
    }

    /**
     * UI:显示历史记录
     */
    public void showHistoricRecords(List<SearchHistoryModel> all) {

        // Cleared first, so a new empty result leaves no old entries behind.
        mHistoryList.clear();

        // An empty list hides the title and the clear button, since there is nothing to show.
        if (all != null && all.size() == 0) {
            // 不显示
            mHistoryClearTv.setVisibility(View.GONE);
            mHistoryTv.setVisibility(View.GONE);

        } else {
            // 显现
            mHistoryClearTv.setVisibility(View.VISIBLE);
            mHistoryTv.setVisibility(View.VISIBLE);
            // A non-empty list is copied into the field the adapter reads; the title and clear
            // button are shown.
            mHistoryList.addAll(all);

        }

        // The refresh is posted to the UI thread before the adapter is told to redraw.
        SearchCourseActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The adapter renders from mHistoryList, so one change notice is enough after the
                // list is refilled.
                mHistoricAdapter.notifyDataSetChanged();

            }
        });

    }
}

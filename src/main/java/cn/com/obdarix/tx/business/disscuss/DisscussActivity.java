/*
 * Lists discussion topics for one study step and lets the user open, create, like and report them.
 * With no commentGUID extra it shows a loading dialog and a header, asks the presenter for the
 * step info, and update() fills the header, takes commentGUID from it and then requests the topic
 * list; with the extra it requests the list at once. The same list object is given to the
 * load-more helper and the adapter, and updateList() redraws it. When stepStatus is 0, taps on the
 * floating button or an item show a lock dialog instead. Results from the create and detail
 * screens reload the list or replace one entry.
 */
package cn.com.obdarix.tx.business.disscuss;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.obdarix.tx.R;
import cn.com.obdarix.tx.business.baseandcommon.BaseActivity;
import cn.com.obdarix.tx.business.discover.TopicBaseAdapter;
import cn.com.obdarix.tx.factory.discover.DisscussTopicBean;
import cn.com.obdarix.tx.factory.studytask.InfomationBean;
import cn.com.obdarix.tx.helpers.CircleCommonHelper;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zenveren.common.view.recyclerview.BaseQuickAdapter;
import com.zenveren.common.view.recyclerview.BaseViewHolder;
import com.zenveren.common.view.recyclerview.loadmore.LoadMoreContainer;
import com.zenveren.common.view.recyclerview.loadmore.LoadMoreHandler;
import com.zenveren.presenter.RequiresPresenter;
import com.zenveren.utils.DialogManager;
import com.zenveren.utils.EmptyUtil;
import com.zenveren.utils.OpenLoadMoreDefault;
import com.zenveren.utils.SpannableHelper;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * 研讨
 */
@RequiresPresenter(DisscussPresenter.class)
public class DisscussActivity extends BaseActivity<DisscussPresenter> {

    /**
     * Passed to both the load-more helper and the adapter, so it is changed in place and both see
     * the same entries.
     */
    List<DisscussTopicBean> list = new ArrayList<>();
    RecyclerView rv_group;
    TopicBaseAdapter topicBaseAdapter;

    InfomationBean infomationBean;
    View headView;
    TextView tv_first, tv_second, tv_third, tv_fourth;

    /**
     * Also sent as the title extra to every screen started here; update() changes the shown title
     * but not this field.
     */
    String title = "研讨区";

    DisscussTopicBean currentSpeak;

    /**
     * Request codes that onActivityResult uses to tell a new post from a returning detail screen.
     */
    final int CREATE_SPEAK = 3;

    final int SPEAK_DETAIL = 4;

    /**
     * Null until either the intent or update() supplies it; paging, pull-to-refresh and the title
     * icon do nothing while it is empty.
     */
    String commentGUID;

    String stepId;

    FloatingActionButton FAB;

    Action1<View> rightAction = new Action1<View>() {
        @Override
        public void call(View aVoid) {
            if (TextUtils.isEmpty(commentGUID))
                return;
            Intent intent = new Intent(DisscussActivity.this, MyCommentListActivity.class);
            intent.putExtra("params1", commentGUID);
            intent.putExtra("intentstring", title);
            intent.putExtra("params2", stepId);
            startActivity(intent);
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discuss);

        stepId = getIntent().getStringExtra("params1");
        commentGUID = getIntent().getStringExtra("params2");

        // initView must run before addHeaderView because it creates the adapter; the loading
        // dialog opened here is closed in update().
        if (commentGUID == null) {
            initHead();
            initView();
            topicBaseAdapter.addHeaderView(headView);
            DialogManager.showNetLoadingView(this);
            getPresenter().getDisscussInfo(stepId);
        } else {
            initView();
            getPresenter().getList(commentGUID);
        }
        // Runs in both modes; update() may later replace this title and, for a rejected step, this
        // icon's action.
        initTitle(title);
        setTitleRigthIcon(R.mipmap.icon_taolun, rightAction);

    }

    private void initView() {
        FAB = (FloatingActionButton) findViewById(R.id.fab);

        FAB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without step info, as in the mode started with a commentGUID, the button is
                // never blocked.
                if (infomationBean != null && infomationBean.stepStatus == 0) {
                    showLockDialog();
                    return;
                }
                // Schedules the button to reappear 500 ms later with an 800 ms fade and scale back
                // to full size.
                hideFAB();
                Intent intent = new Intent(DisscussActivity.this, DisscussCreateActivity.class);
                intent.putExtra("params1", stepId);
                intent.putExtra("params2", commentGUID);
                intent.putExtra("intentstring", title);
                startActivityForResult(intent, CREATE_SPEAK);
            }
        });

        OpenLoadMoreDefault loadMoreDefault = new OpenLoadMoreDefault<DisscussTopicBean>(this,list);
        loadMoreDefault.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                if (!TextUtils.isEmpty(commentGUID))
                    getPresenter().getList(commentGUID);
            }
        });
        // Stored on the presenter so the refresh() calls below and in onActivityResult reach this
        // same helper.
        getPresenter().loadMoreDefault = loadMoreDefault;

        rv_group = (RecyclerView) findViewById(R.id.rv_group);
        rv_group.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        topicBaseAdapter = new TopicBaseAdapter<DisscussTopicBean>(R.layout.open_speak_list_item, list) {
            @Override
            protected void convert(BaseViewHolder helper, final DisscussTopicBean item) {
                super.convert(helper, item);
                // The operate button is hidden on every row of this screen.
                helper.setVisible(R.id.btn_operate, false);

                helper.setOnClickListener(R.id.imgSupport, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The presenter gets both the topic and the tapped view.
                        getPresenter().viewLike(item, (TextView) v);
                    }
                });

                // 举报
                helper.setOnClickListener(R.id.imgReport, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CircleCommonHelper circleCommonHelper = new CircleCommonHelper();
                        // Reports by the topic's base id, with null as the second argument.
                        circleCommonHelper.report(DisscussActivity.this, null, item.getTopicBaseId());
                    }
                });
            }
        };
        topicBaseAdapter.setLoadMoreContainer(loadMoreDefault);

        initPtrFrameLayout(new Action1<String>() {
            @Override
            public void call(String s) {
                // Without a commentGUID there is nothing to reload, so the pull indicator is just
                // stopped to keep it from spinning.
                if (!TextUtils.isEmpty(commentGUID)) {
                    getPresenter().loadMoreDefault.refresh();
                    getPresenter().getList(commentGUID);
                } else {
                    mPtrFrame.refreshComplete();
                }

            }
        });

        rv_group.setAdapter(topicBaseAdapter);
        topicBaseAdapter.setOnRecyclerViewItemClickListener(onRecyclerViewItemClickListener);
    }

    BaseQuickAdapter.OnRecyclerViewItemClickListener onRecyclerViewItemClickListener = new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {

            if (infomationBean != null && infomationBean.stepStatus == 0) {
                showLockDialog();
                return;
            }
            // Kept so onActivityResult can find this entry and swap in the edited copy.
            currentSpeak = list.get(position);
            Intent intent = new Intent(DisscussActivity.this, DisscussDetailActivity.class);
            intent.putExtra("params1", currentSpeak);
            intent.putExtra("params2", stepId);
            intent.putExtra("intentstring", title);
            startActivityForResult(intent, SPEAK_DETAIL);
        }
    };

    private void initHead() {
        headView = View.inflate(this, R.layout.pager_head_view_layout, null);
        tv_first = (TextView) headView.findViewById(R.id.tv_first);
        tv_second = (TextView) headView.findViewById(R.id.tv_second);
        tv_third = (TextView) headView.findViewById(R.id.tv_third);
        tv_fourth = (TextView) headView.findViewById(R.id.tv_fourth);

        tv_fourth.setVisibility(View.VISIBLE);

        headView.setOnClickListener(onClickListener);
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (infomationBean != null) {
                Intent intent = new Intent(DisscussActivity.this, DisscussInfoActivity.class);
                intent.putExtra("params1", infomationBean);
                startActivity(intent);
            }
        }
    };

    public void update(InfomationBean dataSetList) {
        // Dismissed before the null check so the dialog from onCreate closes even when no info
        // arrives.
        DialogManager.dismissNetLoadingView();

        if (dataSetList == null)
            return;
        infomationBean = dataSetList;

        // The title prefers toolName and falls back to stepName when toolName is empty.
        String intentString = dataSetList.toolName;
        if (!TextUtils.isEmpty(intentString))
            initTitle(intentString);
        else
            initTitle(infomationBean.stepName);

        // From here on paging, refresh and the title icon have a GUID to work with.
        commentGUID = dataSetList.commentGUID;
        tv_first.setText(new SpannableHelper("完成要求:" + "\t" + dataSetList.completeConditionDesc).partNumColor(Color.RED).partTextViewColor("完成要求:", 0xff999999));
        tv_second.setText(new SpannableHelper("完成时间:" + "\t" + dataSetList.beginTime + "-" + dataSetList.endTime).partTextViewColor("完成时间:", 0xff999999));
        String des = dataSetList.stepDesc;
        // The description row is hidden when there is no text instead of showing a bare label.
        if (!EmptyUtil.isEmpty(des)) {
            tv_third.setText(new SpannableHelper("环节描述:" + "\t" + des).partTextViewColor("环节描述:", 0xff999999));
        } else {
            tv_third.setVisibility(View.GONE);
        }
        tv_fourth.setText(new SpannableHelper("讨论主题:\t" + dataSetList.title).partTextViewColor("讨论主题:", 0xff999999));

        // A step that checkStepStatus rejects gets a title icon that only shows the lock dialog,
        // an empty list and a hidden button, and its topics are never requested.
        if (!checkStepStatus(infomationBean.stepStatus)) {
            setTitleRigthIcon(R.mipmap.icon_taolun, new Action1<View>() {
                @Override
                public void call(View view) {
                    showLockDialog();
                }
            });
            topicBaseAdapter.setNewData(new ArrayList());
            FAB.hide();
            return;
        }
        getPresenter().getList(commentGUID);
    }


    /**
     * 延迟后重新显示浮动按钮
     */
    private void hideFAB() {
        FAB.postDelayed(new Runnable() {
            @Override
            public void run() {
                FAB.setVisibility(View.VISIBLE);
                ViewCompat.animate(FAB).scaleX(1.0F).scaleY(1.0F).alpha(1.0F)
                        .setDuration(800).setInterpolator(new LinearOutSlowInInterpolator()).start();
            }
        }, 500);
    }

    public void updateList() {
        // Stops the pull-to-refresh indicator and redraws from the shared list.
        mPtrFrame.refreshComplete();
        topicBaseAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful post resets the load-more helper, requests the list again, shows the
        // refresh indicator and scrolls to the top.
        if (requestCode == CREATE_SPEAK && resultCode == RESULT_OK) {
            getPresenter().loadMoreDefault.refresh();
            getPresenter().getList(commentGUID);
            mPtrFrame.autoRefresh();
            rv_group.smoothScrollToPosition(0);
        } else if (requestCode == SPEAK_DETAIL && currentSpeak != null && data != null) {
            DisscussTopicBean redata = (DisscussTopicBean) data.getSerializableExtra("params1");
            if (redata != null) {
                int indexOf = list.indexOf(currentSpeak);
                list.remove(indexOf);
                list.add(indexOf, redata);
                topicBaseAdapter.notifyDataSetChanged();
            }
        }
    }
}

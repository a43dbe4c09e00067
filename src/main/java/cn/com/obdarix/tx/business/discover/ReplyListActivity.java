/*
 * Lists the comments the current user has received. Paging uses an OpenLoadMoreDefault that shares
 * the list with the adapter and is handed to ReplyListPresenter, which loads pages and calls
 * updateList after both success and failure. Tapping an entry opens the topic detail for a
 * top-level comment, or Reply2Activity for a reply, which then fetches the parent comment by id.
 * Opening the screen clears the stored unread-comment flag.
 */
package cn.com.obdarix.tx.business.discover;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.obdarix.tx.R;
import cn.com.obdarix.tx.business.baseandcommon.BaseActivity;
import cn.com.obdarix.tx.factory.discover.Reply;
import cn.com.obdarix.tx.utils.PreferencesHelper;

import com.zenveren.common.view.recyclerview.BaseQuickAdapter;
import com.zenveren.common.view.recyclerview.loadmore.LoadMoreContainer;
import com.zenveren.common.view.recyclerview.loadmore.LoadMoreHandler;
import com.zenveren.presenter.RequiresPresenter;
import com.zenveren.utils.DialogManager;
import com.zenveren.utils.OpenLoadMoreDefault;

import java.util.ArrayList;

import rx.functions.Action1;

@RequiresPresenter(ReplyListPresenter.class)
public class ReplyListActivity extends BaseActivity<ReplyListPresenter> {

    RecyclerView rv_group;
    MyReplyAdapter adapter;
    ArrayList<Reply> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_replylist);
        // initView must run first, because it hands the pager to the presenter and getSpeakList
        // builds its request from that pager.
        initView();
        initDate();
    }

    private void initDate() {
        DialogManager.showNetLoadingView(this);
        getPresenter().getSpeakList();
    }

    private void initView() {
        rv_group = (RecyclerView) findViewById(R.id.recyclerView);
        rv_group.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new MyReplyAdapter(list);
        initTitle("评论");
        // The pager shares list with the adapter; the last argument is the message shown when the
        // list is empty.
        OpenLoadMoreDefault loadMoreDefault = new OpenLoadMoreDefault(this, list, null, "暂时没有评论");
        loadMoreDefault.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                getPresenter().getSpeakList();
            }
        });
        getPresenter().loadMoreDefault = loadMoreDefault;
        adapter.setLoadMoreContainer(loadMoreDefault);
        adapter.openLoadAnimation();//开启加载动画
        rv_group.setAdapter(adapter);


        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Reply reply = list.get(position);
                Intent intent;
                // A parent id of 0 marks a top-level comment, which opens in the topic page.
                // Otherwise Reply2Activity gets no comment object, only params3, and loads that
                // parent itself. Both intents carry the order value as orderId.
                if (reply.getFromCommentParentCommentId() == 0) {
                    intent = new Intent(ReplyListActivity.this, SpeakDetailActivity.class);
                    intent.putExtra("params2", reply.getTopicId());
                    intent.putExtra("orderId", reply.getFromCommentOrderList());
                } else {
                    intent = new Intent(ReplyListActivity.this, Reply2Activity.class);
                    intent.putExtra("params2", reply.getTopicId());
                    intent.putExtra("params3", reply.getFromCommentParentCommentId());
                    intent.putExtra("orderId", reply.getFromCommentOrderList());
                }
                startActivity(intent);
            }
        });
        initPtrFrameLayout(new Action1<String>() {
            @Override
            public void call(String s) {
                // refresh() resets the pager's paging before the reload request.
                getPresenter().loadMoreDefault.refresh();
                getPresenter().getSpeakList();
            }
        });
        // The unread flag is cleared each time this screen is created, before any list has loaded.
        PreferencesHelper.getInstance().saveIsUnreadComment(false);
    }


    /**
     * The presenter calls this after every list response, success or error, so the pull-to-refresh
     * indicator stops in both cases.
     */
    public void updateList() {
        mPtrFrame.refreshComplete();
        adapter.notifyDataSetChanged();
    }


}

/*
 * Shows a pull-to-refresh, load-more list of StepComment rows for the comment GUID passed in the
 * "params1" extra, and opens a detail screen when a row is tapped. The activity owns the list and
 * passes that same list object to both the OpenLoadMoreDefault pager and the adapter. The
 * presenter builds its request from that pager and calls updateList when a response arrives.
 * initView must run before the first getList call, because initView is what gives the presenter
 * its loadMoreDefault. The first load, load-more and pull-to-refresh all go through the same
 * presenter getList call.
 */
package cn.com.obdarix.tx.business.disscuss;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.obdarix.tx.R;
import cn.com.obdarix.tx.business.baseandcommon.BaseActivity;
import cn.com.obdarix.tx.factory.StepComment;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenveren.adapter.OnionRecycleAdapter;
import com.zenveren.common.view.recyclerview.BaseQuickAdapter;
import com.zenveren.common.view.recyclerview.BaseViewHolder;
import com.zenveren.common.view.recyclerview.DividerItemDecoration;
import com.zenveren.common.view.recyclerview.loadmore.LoadMoreContainer;
import com.zenveren.common.view.recyclerview.loadmore.LoadMoreHandler;
import com.zenveren.presenter.RequiresPresenter;
import com.zenveren.utils.AvatarHelper;
import com.zenveren.utils.OpenLoadMoreDefault;
import com.zenveren.utils.SpannableHelper;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

@RequiresPresenter(MyCommentListPresenter.class)
public class MyCommentListActivity extends BaseActivity<MyCommentListPresenter> {

    /**
     * Passed by reference to both loadMoreDefault and the adapter, so both work on this one list,
     * and list.get in the click handler reads the same rows the adapter draws.
     */
    List<StepComment> list = new ArrayList();

    RecyclerView rv_group;
    AvatarHelper avatarHelper;
    String commentGUID;
    //适配器
    OnionRecycleAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycommentlist);

        // Kept in a field because the load-more and pull-to-refresh callbacks send it again with
        // every request.
        commentGUID = getIntent().getStringExtra("params1");
        initTitle("我的评论");

        initView();

        // Called only after initView, since getList reads the presenter's loadMoreDefault, which
        // is assigned there.
        getPresenter().getList(commentGUID);
    }

    /**
     * 初始化界面
     */
    private void initView() {
        avatarHelper = new AvatarHelper();
        rv_group = (RecyclerView) this.findViewById(R.id.rv_group);
        OpenLoadMoreDefault loadMoreDefault = new OpenLoadMoreDefault(this, list);
        loadMoreDefault.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer container) {
                getPresenter().getList(commentGUID);
            }
        });
        // The presenter reads its paging parameters from this object in getList, so it has to be
        // set before any request is made.
        getPresenter().loadMoreDefault = loadMoreDefault;

        rv_group.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rv_group.addItemDecoration(new DividerItemDecoration(
                this, LinearLayoutManager.VERTICAL));
        adapter = new OnionRecycleAdapter<StepComment>(R.layout.item_commentstep_list, list) {
            @Override
            protected void convert(BaseViewHolder baseViewHolder, StepComment mGroup) {
                super.convert(baseViewHolder, mGroup);

                // 头像设置
                SimpleDraweeView imgPic = (SimpleDraweeView) baseViewHolder.getView(R.id.imgPic);
                avatarHelper.initAvatar(imgPic, mGroup.userLogo);
                // Rows are recycled, so the topic line is either filled and made visible or
                // explicitly hidden; without the else branch, a topic from an earlier row would
                // stay on screen.
                if (!TextUtils.isEmpty(mGroup.topicRealName)) {
                    TextView tv_topic = (TextView) baseViewHolder.getView(R.id.tv_topic);
                    // The name plus a colon is the part recolored below: for name "Li" and content
                    // "hi", the text reads "Li:hi", and "Li:" takes the fixed ARGB color.
                    String name = mGroup.getTopicRealName() + ":";
                    SpannableHelper sh = new SpannableHelper(name + mGroup.getTopicContent())
                            .partTextViewColor(name, 0xFF527EAF);
                    tv_topic.setVisibility(View.VISIBLE);
                    tv_topic.setText(sh);
                } else {
                    baseViewHolder.setVisible(R.id.tv_topic, false);
                }
            }
        };
        adapter.setLoadMoreContainer(loadMoreDefault);

        this.initPtrFrameLayout(new Action1<String>() {
            @Override
            public void call(String s) {
                // With no GUID there is nothing to reload, so only the pull indicator is stopped.
                if (!TextUtils.isEmpty(commentGUID)) {
                    // The pager is refreshed first, so the request below is built from its state
                    // after refresh rather than from the last load-more page.
                    getPresenter().loadMoreDefault.refresh();
                    getPresenter().getList(commentGUID);
                } else {
                    mPtrFrame.refreshComplete();
                }
            }
        });

        rv_group.setAdapter(adapter);

        //点击评论
        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                 // position indexes list directly, which is the list the adapter draws.
                 StepComment dto = list.get(position);
                Intent intent=new Intent(MyCommentListActivity.this,DisscussDetailActivity.class);
                // The comment id is sent as "params3"; "params2" and "intentstring" are copied
                // unchanged from the intent that opened this screen.
                intent.putExtra("params3",dto.getTopicCommentId());
                intent.putExtra("params2",getIntent().getStringExtra("params2"));
                intent.putExtra("intentstring",getIntent().getStringExtra("intentstring"));
                startActivity(intent);
            }
        });
    }

    /**
     * 刷新列表
     */
    public void updateList(){
        // Called by the presenter after each successful response; it ends any pull-to-refresh
        // animation and redraws the rows from list.
        mPtrFrame.refreshComplete();
        adapter.notifyDataSetChanged();
    }
}

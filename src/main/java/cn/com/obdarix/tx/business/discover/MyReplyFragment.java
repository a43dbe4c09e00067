/*
 * Shows the current user's replies in a paged list with pull-to-refresh and load-more, and opens
 * the matching screen when a reply is tapped. The fragment builds the paging helper over its own
 * list and hands it to MyReplyPresenter. The presenter signs the helper's paging parameters and
 * sends the request. On success it calls updateList, so the adapter redraws the list the helper
 * works on.
 */
package cn.com.obdarix.tx.business.discover;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.obdarix.tx.R;
import cn.com.obdarix.tx.business.baseandcommon.BaseFragment;
import cn.com.obdarix.tx.factory.discover.Reply;

import com.zenveren.common.view.recyclerview.BaseQuickAdapter;
import com.zenveren.common.view.recyclerview.loadmore.LoadMoreContainer;
import com.zenveren.common.view.recyclerview.loadmore.LoadMoreHandler;
import com.zenveren.presenter.RequiresPresenter;
import com.zenveren.utils.OpenLoadMoreDefault;

import java.util.ArrayList;

import rx.functions.Action1;

@RequiresPresenter(MyReplyPresenter.class)
public class MyReplyFragment extends BaseFragment<MyReplyPresenter> {

    /**
     * Backing list given to both the adapter and the paging helper; the click handler reads rows
     * from it by position.
     */
    ArrayList<Reply> list = new ArrayList<>();


    RecyclerView rv_group;
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must run before initDate: it stores the paging helper on the presenter, and
        // getSpeakList reads that helper's pagerAble.
        initView();
        initDate();
    }

    private void initDate() {
        getPresenter().getSpeakList();
    }

    MyReplyAdapter adapter;
    private void initView() {
        rv_group = (RecyclerView) getView().findViewById(R.id.rv_group);
        rv_group.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        adapter = new MyReplyAdapter(list);
        OpenLoadMoreDefault loadMoreDefault;
        // Built over the same list passed to the adapter, then stored on the presenter, so the
        // response callback and the next request both use this helper.
        loadMoreDefault = new OpenLoadMoreDefault<>(getActivity(), list);
        loadMoreDefault.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                getPresenter().getSpeakList();
            }
        });
        getPresenter().loadMoreDefault = loadMoreDefault;
        adapter.setLoadMoreContainer(loadMoreDefault);
        adapter.openLoadAnimation();
        rv_group.setAdapter(adapter);
        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Reply bean = list.get(position);
                // A parent comment id of 0 opens SpeakDetailActivity with only the topic id and
                // order. Any other id opens Reply2Activity, which also receives that id as
                // params3, so a reply with parent id 42 sends 42.
                if (bean.getFromCommentParentCommentId() == 0) {
                    Intent intent = new Intent(getActivity(), SpeakDetailActivity.class);
                    intent.putExtra("params2", bean.getTopicId());
                    intent.putExtra("orderId", bean.getFromCommentOrderList());
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(getActivity(), Reply2Activity.class);
                    intent.putExtra("params2", bean.getTopicId());
                    intent.putExtra("params3", bean.getFromCommentParentCommentId());
                    intent.putExtra("orderId", bean.getFromCommentOrderList());
                    startActivity(intent);

                }
            }
        });
        initPtrFrameLayout(new Action1<String>() {
            @Override
            public void call(String s) {
                // The helper is reset first, so getSpeakList signs its parameters after the reset.
                getPresenter().loadMoreDefault.refresh();
                getPresenter().getSpeakList();
            }
        });

    }

    public void updateList() {
        // Called from the presenter's success callback for each page, so it also ends any
        // pull-to-refresh spinner before redrawing.
        mPtrFrame.refreshComplete();
        adapter.notifyDataSetChanged();
    }

    @Override
    protected int createViewByLayoutId() {
        return R.layout.fragment_myspeaklist;
    }
}

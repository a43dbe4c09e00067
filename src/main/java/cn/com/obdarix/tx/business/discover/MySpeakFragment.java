/*
 * Lists the current user's posts with load-more and pull-to-refresh, lets a post be liked from its
 * row, and opens a post's detail for a result. Paging works through a helper built over the list
 * and handed to MySpeakPresenter, which signs the request and calls updateList on success. When
 * the detail screen returns a post, the stored copy in the list is swapped for it.
 */
package cn.com.obdarix.tx.business.discover;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.obdarix.tx.R;
import cn.com.obdarix.tx.business.baseandcommon.BaseFragment;
import cn.com.obdarix.tx.factory.discover.BroadSpeak;

import com.zenveren.common.view.recyclerview.BaseQuickAdapter;
import com.zenveren.common.view.recyclerview.BaseViewHolder;
import com.zenveren.common.view.recyclerview.loadmore.LoadMoreContainer;
import com.zenveren.common.view.recyclerview.loadmore.LoadMoreHandler;
import com.zenveren.presenter.RequiresPresenter;
import com.zenveren.utils.OpenLoadMoreDefault;

import java.util.ArrayList;

import rx.functions.Action1;

@RequiresPresenter(MySpeakPresenter.class)
public class MySpeakFragment extends BaseFragment<MySpeakPresenter> {

    ArrayList<BroadSpeak> list = new ArrayList<>();


    RecyclerView rv_group;
    /**
     * Post last opened in the detail screen; onActivityResult uses it to find which row to
     * replace.
     */
    BroadSpeak currentSpeak=null;
    /**
     * Request code that ties the detail screen's result to onActivityResult.
     */
    final int SPEAK_DETAIL=4;
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        initDate();
    }

    private void initDate() {
        getPresenter().getSpeakList();
    }

    SpeakListAdapter adapter;
    private void initView() {
        rv_group = (RecyclerView) getView().findViewById(R.id.rv_group);
        rv_group.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // Subclassed so each bound row gets a like handler that passes that row's post and the
        // tapped view to the presenter.
        adapter = new SpeakListAdapter(list){
            @Override
            protected void onConvert(final BaseViewHolder helper, final BroadSpeak item) {
                super.onConvert(helper, item);
                helper.setOnClickListener(R.id.imgSupport, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getPresenter().viewLike(item, (TextView) view);
                    }
                });
            }
        };
        OpenLoadMoreDefault loadMoreDefault;
        loadMoreDefault = new OpenLoadMoreDefault<>(getActivity(), list);
        loadMoreDefault.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                getPresenter().getSpeakList();
            }
        });
        // Stored before initDate runs, because getSpeakList writes into this helper's pagerAble.
        getPresenter().loadMoreDefault = loadMoreDefault;
        adapter.setLoadMoreContainer(loadMoreDefault);
        adapter.openLoadAnimation();
        rv_group.setAdapter(adapter);
        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                    Intent intent = new Intent(getActivity(), SpeakDetailActivity.class);
                    // Remembered so the returned result can be matched to this row.
                    currentSpeak = list.get(position);
                    intent.putExtra("params1",currentSpeak);
                // Started for a result so that edits made in the detail screen come back through
                // onActivityResult.
                startActivityForResult(intent,SPEAK_DETAIL);

            }
        });
        initPtrFrameLayout(new Action1<String>() {
            @Override
            public void call(String s) {
                getPresenter().loadMoreDefault.refresh();
                getPresenter().getSpeakList();
            }
        });

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Ignores other request codes and results without data, and needs currentSpeak to locate
        // the row.
        if (requestCode==SPEAK_DETAIL&&currentSpeak!=null&&data!=null){
            BroadSpeak speak = (BroadSpeak) data.getSerializableExtra("params1");
            if (speak!=null) {
                // indexOf compares with equals, and the returned post goes back at the same
                // position so row order is kept. For example, a post at index 3 is removed and the
                // new one is inserted at 3.
                int index = list.indexOf(currentSpeak);
                list.remove(index);
                list.add(index,speak);
                adapter.notifyDataSetChanged();
            }
        }
    }

    public void updateList() {
        mPtrFrame.refreshComplete();
        adapter.notifyDataSetChanged();
    }

    @Override
    protected int createViewByLayoutId() {
        return R.layout.fragment_myspeaklist;
    }
}

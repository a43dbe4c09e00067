/*
 * Shows one topic board's posts in a pull-to-refresh, load-more list, with the board's notices in
 * a nested list used as the header row. The activity builds the views and hands every fetch to
 * SpeakListPresenter, which calls back updateList, onNewCount and setTopicBoardNoticeList when
 * server responses arrive. The post list and the notice list are owned here and shared by
 * reference with their adapters and the load-more helper, so they are changed in place and the
 * adapters are then notified. Creating a post and opening a post's detail both use
 * startActivityForResult, and onActivityResult either refreshes the list or swaps in the edited
 * item.
 */
package cn.com.obdarix.tx.business.discover;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.obdarix.tx.R;
import cn.com.obdarix.tx.business.baseandcommon.BaseActivity;
import cn.com.obdarix.tx.business.main.SpeakListNotifyNoticeDetailActivity;
import cn.com.obdarix.tx.factory.discover.BroadSpeak;
import cn.com.obdarix.tx.factory.notice.TopicBoardNoticeBean;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zenveren.adapter.OnionRecycleAdapter;
import com.zenveren.common.view.recyclerview.BaseQuickAdapter;
import com.zenveren.common.view.recyclerview.BaseViewHolder;
import com.zenveren.common.view.recyclerview.DividerItemDecoration;
import com.zenveren.common.view.recyclerview.loadmore.LoadMoreContainer;
import com.zenveren.common.view.recyclerview.loadmore.LoadMoreHandler;
import com.zenveren.presenter.RequiresPresenter;
import com.zenveren.utils.ActivityUtils;
import com.zenveren.utils.DialogManager;
import com.zenveren.utils.EmptyUtil;
import com.zenveren.utils.OpenLoadMoreDefault;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * 群说话列表
 * 
 */
@RequiresPresenter(SpeakListPresenter.class)
public class SpeakListActivity extends BaseActivity<SpeakListPresenter> {
	
	/**
	 * Board id from the "params1" extra, 1 when the extra is absent; it is given to the presenter
	 * before any request is made.
	 */
	long boardId;

	/**
	 * 说话 数据和适配
	 */
	SpeakListAdapter adapter;
	/**
	 * Backing list shared by reference with the adapter and OpenLoadMoreDefault, so it is changed
	 * in place and never replaced.
	 */
	ArrayList<BroadSpeak> list = new ArrayList<BroadSpeak>();
	/**
	 * Post last opened in the detail screen; onActivityResult looks it up to replace it with the
	 * copy the detail screen returns.
	 */
	BroadSpeak currentSpeak = null;
	
	RecyclerView rv_group;

	PopupWindow popupwindow;
	TextView tv_newCount;
	TextView toolbar_title;

	/**
	 * 标题
	 */
	String title;

	/**
	 * Request codes that let onActivityResult tell the compose screen's result from the detail
	 * screen's.
	 */
	final int CREATE_SPEAK = 3;
	final int SPEAK_DETAIL = 4;

	/**
	 * 添加说话按钮
	 * */
	FloatingActionButton FAB;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_speaklist);
		boardId = getIntent().getLongExtra("params1", 1);
		String topicBoardName = getIntent().getStringExtra(
				"params2");
		Log.d("xiey", "SpeakListActivity");
		if (!TextUtils.isEmpty(topicBoardName))
			initTitle(topicBoardName);
		else
			initTitle("七嘴八舌");

		// The presenter's notice callback dismisses this overlay on both success and error.
		DialogManager.showNetLoadingView(this);
		// Must run before any getNewSpeakCount call, because setTopicBoardId creates the
		// presenter's OrderListHelper that the count request reads.
		getPresenter().setTopicBoardId(boardId);
		initView();
		initDate();
		getPresenter().getTopicBoardNoticeList(boardId);
		
	}

	public void initDate() {
		getPresenter().getSpeakList();
	}

	
	
	//头部
	private List<TopicBoardNoticeBean> mTopicBoardNoticeList = new ArrayList<TopicBoardNoticeBean>();
	OnionRecycleAdapter<TopicBoardNoticeBean> mAdapterHV;
	private void initView() {
		rv_group = (RecyclerView) findViewById(R.id.rv_group);
		rv_group.setLayoutManager(new LinearLayoutManager(this,
				LinearLayoutManager.VERTICAL, false));

		// The header holds its own vertical RecyclerView of notices; it is inflated without a
		// parent because addHeaderView attaches it later.
		View RecyclerViewHeader = LayoutInflater.from(this).inflate(R.layout.speak_list_head_view, null);
		RecyclerView topicBoardNoticeRecyclerView = (RecyclerView) RecyclerViewHeader.findViewById(R.id.speak_list_head_view_rv);
		topicBoardNoticeRecyclerView.setLayoutManager(new LinearLayoutManager(this,
				LinearLayoutManager.VERTICAL, false));
		topicBoardNoticeRecyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
		
		new TopicBoardNoticeBean();
		mAdapterHV = new OnionRecycleAdapter<TopicBoardNoticeBean>(R.layout.speak_list_head_view_rv_item, mTopicBoardNoticeList) {
				@Override
				protected void convert(BaseViewHolder helper, TopicBoardNoticeBean item) {
					super.convert(helper, item);

				TextView Title = (TextView) helper.getView(R.id.head_view_title_tv);
				Title.setText(item.title);

				}
				
			};
			
		mAdapterHV.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
			
			@Override
			public void onItemClick(View view, int position) {
				
				// The inner notice list has no header row, so position indexes
				// mTopicBoardNoticeList directly.
				TopicBoardNoticeBean topicBoardNoticeBean = mTopicBoardNoticeList.get(position);
				Intent mIntent = new Intent(SpeakListActivity.this, SpeakListNotifyNoticeDetailActivity.class);
				mIntent.putExtra("params1", topicBoardNoticeBean);
				ActivityUtils.startWithAnim(SpeakListActivity.this, mIntent);
				
				
			}
			
		});

		topicBoardNoticeRecyclerView.setAdapter(mAdapterHV);


		
		
		
		adapter = new SpeakListAdapter(list) {
			// Runs at the end of SpeakListAdapter.convert and adds the like handler, which passes
			// the post and the tapped TextView to the presenter.
			protected void onConvert(BaseViewHolder helper, final BroadSpeak item) {
				super.onConvert(helper, item);

				helper.setOnClickListener(R.id.imgSupport,
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								getPresenter().viewLike(item, (TextView) v);
							}
						});
			}
		};

		adapter.isNeedShowCrowdName = false;

		// Load-more helper built over the same list; each load-more event asks the presenter for
		// the next page, and the presenter keeps the helper as loadMoreDefault so the refresh
		// paths can reset its paging.
		OpenLoadMoreDefault loadMoreListView = new OpenLoadMoreDefault(this,
				list);
		loadMoreListView
				.setLoadMoreHandler(new LoadMoreHandler() {

					@Override
					public void onLoadMore(LoadMoreContainer loadMoreContainer) {
						getPresenter().getSpeakList();
					}

				});
		getPresenter().loadMoreDefault = loadMoreListView;

		adapter.setLoadMoreContainer(loadMoreListView);
		adapter.openLoadAnimation();

		rv_group.setAdapter(adapter);
		
		adapter.addHeaderView(RecyclerViewHeader);

		adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				Intent intent = new Intent(SpeakListActivity.this,
						SpeakDetailActivity.class);
				// Remembered so the detail screen's result can replace this entry.
				currentSpeak = list.get(position);
				intent.putExtra("params1", currentSpeak);
				startActivityForResult(intent, SPEAK_DETAIL);
			}
		});

		// 下拉刷新
		initPtrFrameLayout(new Action1<String>() {
			@Override
			public void call(String t) {
				// The new-post count is requested only when posts were loaded before, and before
				// the refetch, so its request captures the current max orderList before updateList
				// records a newer one.
				if (!list.isEmpty()) {
					getPresenter().getNewSpeakCount();
				}
				// Resets paging so the fetch that follows loads the first page again.
				getPresenter().loadMoreDefault.refresh();
				getPresenter().getSpeakList();

			}
		});

		// 发表说话
		FAB = (FloatingActionButton) findViewById(R.id.fab);
		FAB.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Schedules hideFAB's delayed show and scale-in animation for the button.
				hideFAB();

				Intent intent = new Intent(SpeakListActivity.this,
						GroupSpeakActivity.class);
				// Passes the same board id as boardId, with the same default of 1.
				intent.putExtra("params1", getIntent()
						.getLongExtra("params1", 1));
				startActivityForResult(intent, CREATE_SPEAK);
			}
		});

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// After a successful post: count new posts, reset paging, refetch, show the refresh
		// indicator and scroll back to the top.
		if (requestCode == CREATE_SPEAK && resultCode == RESULT_OK) {
			if (!list.isEmpty()) {
				getPresenter().getNewSpeakCount();
			}
			getPresenter().loadMoreDefault.refresh();
			getPresenter().getSpeakList();
			mPtrFrame.autoRefresh();
			rv_group.smoothScrollToPosition(0);
		} else if (requestCode == SPEAK_DETAIL && currentSpeak != null
				&& data != null) {
			// The detail result is applied for any resultCode as long as data is present; the
			// returned BroadSpeak replaces the tapped one at the same index, so the list order is
			// kept.
			BroadSpeak tempSpeak = (BroadSpeak) data
					.getSerializableExtra("params1");
			if (tempSpeak != null) {
				// indexOf finds the tapped post using BroadSpeak's equals.
				int index = list.indexOf(currentSpeak);

				list.remove(index);
				list.add(index, tempSpeak);
				adapter.notifyDataSetChanged();
			}
		}

	}

	/**
	 * Builds the new-post banner lazily on the first onNewCount: a full-width, wrap-height
	 * PopupWindow around a centered white-on-main-color TextView, which onNewCount anchors under
	 * the toolbar title.
	 */
	public void initmPopupWindowView() {

		toolbar_title = (TextView) findViewById(R.id.title_title_tv);
		// 创建PopupWindow实例
		tv_newCount = new TextView(this);
		tv_newCount.setPadding(0, 10, 0, 10);
		tv_newCount.setGravity(Gravity.CENTER);
		tv_newCount.setBackgroundColor(getResources().getColor(R.color.main_color));
		tv_newCount.setTextColor(Color.WHITE);
		popupwindow = new PopupWindow(tv_newCount,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);


	}

	public void updateList() {
		// Called by the presenter after a page arrives; it ends the pull-to-refresh indicator and
		// then redraws the shared list.
		mPtrFrame.refreshComplete();
		adapter.notifyDataSetChanged();

	}

	/**
	 * The presenter calls this only when the server reports more than zero new posts; a count of 3
	 * gives "刷新了3条新贴", shown for 1000 ms and then dismissed.
	 */
	public void onNewCount(int newCount) {
		

		if (null == popupwindow) {
			initmPopupWindowView();
		}
		tv_newCount.setText("刷新了" + newCount + "条新贴");

		popupwindow.showAsDropDown(toolbar_title);

		new Handler().postDelayed(new Runnable() {
			public void run() {
				popupwindow.dismiss();
			}
		}, 1000);

	}

	// 仅在首次获得窗口焦点时显示添加按钮
	private boolean isInitializeFAB = false;

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		// Runs only on the first focus change, so the button's entrance animation starts once the
		// window is on screen.
		if (!isInitializeFAB) {
			isInitializeFAB = true;
			hideFAB();
		}
	}

	/**
	 * After 500 ms, makes the FAB visible and animates its scale and alpha to 1 over 800 ms.
	 */
	private void hideFAB() {
		FAB.postDelayed(new Runnable() {
			@Override
			public void run() {
				FAB.setVisibility(View.VISIBLE);
				ViewCompat.animate(FAB).scaleX(1).scaleY(1).alpha(1)
						.setDuration(800)
						.setInterpolator(new LinearOutSlowInInterpolator())
						.start();
			}
		}, 500);
	}

	public void setTopicBoardNoticeList(List<TopicBoardNoticeBean> list) {
		// A null or empty result keeps the current notices; otherwise the shared list is refilled
		// in place, because mAdapterHV holds that same list.
		if (!EmptyUtil.isEmpty(list)) {
			mTopicBoardNoticeList.clear();
			mTopicBoardNoticeList.addAll(list);
			mAdapterHV.notifyDataSetChanged();
		}
	}

}

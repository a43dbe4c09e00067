/*
 * Builds the Discover tab from a list of server-supplied parts. The fragment asks
 * DiscoverPresenter for data when its activity is created and again from the pull-to-refresh
 * action. The presenter hands the result back through updateView and finishRefresh. updateView
 * rebuilds the ll_content container: forum parts become vertical lists with unread badges, and
 * every other part becomes a two-column grid of link tiles placed at the top. On each resume the
 * fragment also syncs the title-bar remind dot with the stored unread-comment flag.
 */
package cn.com.obdarix.tx.business.main;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.obdarix.tx.R;
import cn.com.obdarix.tx.business.baseandcommon.BaseFragment;
import cn.com.obdarix.tx.business.discover.PublicCourseActivity;
import cn.com.obdarix.tx.business.discover.SpeakListActivity;
import cn.com.obdarix.tx.factory.discover.DiscoverPart;
import cn.com.obdarix.tx.factory.discover.DiscoverPartListBean;
import cn.com.obdarix.tx.utils.PreferencesHelper;

import com.zenveren.adapter.OnionRecycleAdapter;
import com.zenveren.base.BrowserActivity;
import com.zenveren.common.view.recyclerview.BaseQuickAdapter;
import com.zenveren.common.view.recyclerview.BaseViewHolder;
import com.zenveren.presenter.RequiresPresenter;
import com.zenveren.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

@RequiresPresenter(DiscoverPresenter.class)
public class DiscoverFragment extends BaseFragment<DiscoverPresenter> {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView runs before the first fetch so that ll_content exists when updateView is called
        // back.
        initView();

        getPresenter().getDiscover();
        // The Action1 given to initPtrFrameLayout repeats the same fetch and ignores its String
        // argument.
        initPtrFrameLayout(new Action1<String>() {
			@Override
			public void call(String s) {
				getPresenter().getDiscover();
			}
		});
    }
    @Override
	public void onResume() {
		super.onResume();
		// Re-read on every resume, so a flag changed while another screen was on top shows up here
		// on return.
		showRemind(PreferencesHelper.getInstance().isUnreadComment());
	}
    /**
     * Assigned by DiscoverFragment_ViewBinding, not by initView.
     */
    @BindView(R.id.title_left_remind_iv)
	ImageView mRemindIv;
	public void showRemind(boolean isShow) {
		int visible = isShow ? View.VISIBLE : View.GONE;
		mRemindIv.setVisibility(visible);
	}
    private void initView() { 
        setTitleLeftIcon(true, R.mipmap.icon_home_mine_nor);
        setTitleText(true, "发现");
        // getView() is non-null here because onActivityCreated runs after the fragment's view has
        // been created.
        ll_content = (LinearLayout) getView().findViewById(R.id.ll_content);
        // The cast requires the host activity to be MainActivity; any other host throws
        // ClassCastException on the first tap.
        findViewById(R.id.title_left_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).toggle();
            }
        });

    }

    public void finishRefresh() {
        // Guards against a refresh result arriving while mPtrFrame is still unset.
        if (mPtrFrame != null) {
            mPtrFrame.refreshComplete();
        }
    }

    LinearLayout ll_content;

    /**
     * Clears and rebuilds the whole container on each call, so repeated refreshes never stack old
     * rows.
     */
    public void updateView(DiscoverPartListBean bean) {
        // Placement depends on the part type. Forum parts are appended at the end. Other parts are
        // inserted at index 0, with a divider at index 1. For example, pager [A forum, B other]
        // ends as [B, divider, A], and [B other, C other] ends as [C, divider, B, divider].
        ll_content.removeAllViews();
        List<DiscoverPart> pager = bean.pager;
        DiscoverPart part;
        for (int i = 0; i < pager.size(); i++) {
            part = pager.get(i);
            View view = View.inflate(getActivity(), R.layout.item_discover_part, null);
            TextView tv_discovername = (TextView) view.findViewById(R.id.tv_discovername);
            tv_discovername.setText(part.getName());
            RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
            if ("FORUM".equals(part.getType())) {
                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                // Each adapter gets its own copy of the part's list; a null getList() makes addAll
                // throw NullPointerException.
                List<DiscoverPart.PayloadEntity> entities = new ArrayList<DiscoverPart.PayloadEntity>();
                entities.addAll(part.getList());
                OnionRecycleAdapter<DiscoverPart.PayloadEntity> adapter = new OnionRecycleAdapter<DiscoverPart.PayloadEntity>(R.layout.item_discoverindex, entities) {

                    @Override
                    protected void convert(BaseViewHolder holder, DiscoverPart.PayloadEntity item) {
                        super.convert(holder, item);
                        TextView tv = (TextView) holder.getView(R.id.pop_count);
                        ImageView imageView = (ImageView) holder.getView(R.id.iv_board);
                        imageView.setImageResource(R.mipmap.ic_find_subject);
                        // The badge shows 1 to 99 as is, caps larger counts (150 shows "99+"), and
                        // hides for zero or negative counts.
                        if (item.getUnreadCount() > 0) {
                            tv.setText(item.getUnreadCount() > 99 ? "99+" : String.valueOf(item.getUnreadCount()));
                            tv.setVisibility(View.VISIBLE);
                        } else {
                            tv.setVisibility(View.GONE);
                        }
                        // The row's item is stored on the badge view so
                        // recyclerViewItemClickListener can recover it from the clicked row.
                        tv.setTag(item);
                    }
                };
                recyclerView.setAdapter(adapter);
                adapter.setOnRecyclerViewItemClickListener(recyclerViewItemClickListener);
                ll_content.addView(view);
            } else {
                LinearLayoutManager llm = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false) {
                    @Override
                    public boolean canScrollHorizontally() {
                        return false;
                    }
                };
                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // These margins are raw pixels, unlike the divider height, which is converted from
                // dp.
                linearParams.setMargins(32, 32, 22, 32);
                recyclerView.setLayoutParams(linearParams);
                // The 1 is the vertical orientation, giving two vertically stacked columns whose
                // horizontal scrolling is disabled.
                recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, 1){
                    @Override
                    public boolean canScrollHorizontally() {
                        return false;
                    }
                });
                List<DiscoverPart.PayloadEntity> entities = new ArrayList<DiscoverPart.PayloadEntity>();
                entities.addAll(part.getList());
                recyclerView.setAdapter(new OnionRecycleAdapter<DiscoverPart.PayloadEntity>(R.layout.item_discover_bbs, entities) {

                    @Override
                    protected void convert(BaseViewHolder holder, final DiscoverPart.PayloadEntity item) {
                        super.convert(holder, item);
                        View convertView = holder.getConvertView();
                        ImageView imageView = (ImageView) holder.getView(R.id.iv_board);
                        Drawable drawable = null;
                        Drawable drawableBg = null;
                        // getName() must be non-null here. An exact match picks the first
                        // background and image pair; any other name gets the second pair.
                        if (item.getName().equals("学科论坛")) {
                            drawableBg = getResources().getDrawable(R.drawable.shap_bbs_subject1);
                            drawable = getResources().getDrawable(R.mipmap.img_find_forum);
                        } else {
                            drawableBg = getResources().getDrawable(R.drawable.shap_bbs_subject2);
                            drawable = getResources().getDrawable(R.mipmap.img_find_subject);
                        }
                        imageView.setImageDrawable(drawable);
                        convertView.setBackgroundDrawable(drawableBg);
                        convertView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //外链
                                Intent intent = new Intent(getActivity(), BrowserActivity.class);
                                // BrowserActivity receives the item's url, its name, and a true
                                // flag under params4.
                                intent.putExtra("params1", item.url);
                                intent.putExtra("params2", item.name);
                                intent.putExtra("params4", true);
                                startActivity(intent);
                            }
                        });
                    }
                });
                ll_content.addView(view, 0);
                // The divider is 10dp tall and sits directly below the part just inserted at index
                // 0.
                View v = new View(getActivity());
                v.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(getActivity(), 10)));
                v.setBackgroundColor(getResources().getColor(R.color.light_gray_color));
                ll_content.addView(v, 1);
            }
        }
    }

    /**
     * Shared by all forum adapters. It hides the tapped row's badge only in the view and opens the
     * board list unless appType is "subjects". A null appType also opens it, because
     * "subjects".equals(null) is false.
     */
    BaseQuickAdapter.OnRecyclerViewItemClickListener recyclerViewItemClickListener = new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
        @Override
        public void onItemClick(View v, int position) {
            View tv = v.findViewById(R.id.pop_count);
            DiscoverPart.PayloadEntity item = (DiscoverPart.PayloadEntity) tv.getTag();
            tv.setVisibility(View.GONE);

            if (!"subjects".equals(item.appType)) {
                Intent intent = new Intent(getActivity(), SpeakListActivity.class);
                intent.putExtra("params1", item.getTopicBoardId());
                intent.putExtra("params2", item.getName());
                startActivity(intent);
            }
        }
    };

    /**
     * Bound through DiscoverFragment_ViewBinding's debounced click listener.
     */
    @OnClick(R.id.discover_course)
    public void openCourse() {
        Intent intent = new Intent(getActivity(), PublicCourseActivity.class);
        startActivity(intent);
    }

    @Override
    protected int createViewByLayoutId() {
        return R.layout.fragment_discover;
    }

}

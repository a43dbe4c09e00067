/*
 * Binds one board post into open_speak_list_item. TopicBaseAdapter fills the shared fields, this
 * class adds the picture grid and the report button, and then calls onConvert so subclasses such
 * as SpeakListActivity's can attach more handlers last.
 */
package cn.com.obdarix.tx.business.discover;

import android.app.Activity;
import android.view.View;

import cn.com.obdarix.tx.R;
import cn.com.obdarix.tx.factory.discover.BroadSpeak;
import cn.com.obdarix.tx.helpers.CircleCommonHelper;

import com.zenveren.common.view.ninegrid.ImageInfo;
import com.zenveren.common.view.ninegrid.NineGridView;
import com.zenveren.common.view.ninegrid.preview.NineGridViewClickAdapter;
import com.zenveren.common.view.recyclerview.BaseViewHolder;

import java.util.List;

/**
 * 群组讨论的所有话题
 */
public class SpeakListAdapter extends TopicBaseAdapter<BroadSpeak> {
	CircleCommonHelper circleCommonHelper;

	public boolean isNeedShowCrowdName = true;

	/**
	 * A single listener serves every row; the row's post comes from the view tag set in convert,
	 * and its topic id is passed to report as text.
	 */
	View.OnClickListener operateClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			final BroadSpeak topic = (BroadSpeak) v.getTag();
			circleCommonHelper.report((Activity) mContext, null, String.valueOf(topic.getTopicId()));
		}
	};

	public SpeakListAdapter(List<BroadSpeak> datas) {
		super(R.layout.open_speak_list_item, datas);
	}

	@Override
	protected void convert(BaseViewHolder holder, BroadSpeak item) {

		super.convert(holder, item);

		List<ImageInfo> pictureList = item.getPictures();
		NineGridView gridView = (NineGridView) holder.getView(R.id.gv_pic);
		// A null or empty picture list hides the grid with GONE, so it takes no space.
		if (pictureList != null && !pictureList.isEmpty()) {
			gridView.setVisibility(View.VISIBLE);
			gridView.setAdapter(new NineGridViewClickAdapter(mContext, pictureList));
		} else {
			gridView.setVisibility(View.GONE);
		}

		// The helper is created on the first bind and then reused by operateClick.
		if (circleCommonHelper == null)
			circleCommonHelper = new CircleCommonHelper();

		View btn_operate = holder.getView(R.id.imgReport);
		btn_operate.setTag(item);
		btn_operate.setOnClickListener(operateClick);

		onConvert(holder, item);
	}

	protected void onConvert(BaseViewHolder helper, final BroadSpeak item) {

	}
}

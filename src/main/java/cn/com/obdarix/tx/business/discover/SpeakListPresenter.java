/*
 * Fetches a board's post list through SpeakBasePresenter and makes two more requests: a count of
 * posts newer than the last seen one, and the board's notices. Each extra request is registered in
 * onCreate under an id, with a factory, a success callback and an error handler. The public
 * getters build a signed parameter map into a field and then call start. The factory reads that
 * field, so the map must be set before start. OrderListHelper tracks the max orderList of loaded
 * pages and supplies it to the count request.
 */
package cn.com.obdarix.tx.business.discover;

import android.os.Bundle;

import cn.com.obdarix.tx.business.baseandcommon.TApplication;
import cn.com.obdarix.tx.factory.discover.BroadSpeakListBean;
import cn.com.obdarix.tx.factory.notice.TopicBoardNoticeBean;
import cn.com.obdarix.tx.factory.notice.TopicBoardNoticeList;
import cn.com.obdarix.tx.helpers.OrderListHelper;

import com.zenveren.base.BaseToastNetError;
import com.zenveren.base.NetCallBack;
import com.zenveren.bean.OpenResponse;
import com.zenveren.utils.DialogManager;
import com.zenveren.utils.EmptyUtil;
import com.zenveren.utils.StrUtils;

import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.functions.Func0;

/**
 * 说话列表
 * 
 */
public class SpeakListPresenter extends SpeakBasePresenter<SpeakListActivity> {

	public final int REQUEST_NEWCOUNT = 2;

	@Override
	protected void onCreate(Bundle savedState) {
		super.onCreate(savedState);
		restartableFirst(REQUEST_NEWCOUNT,
				new Func0<Observable<OpenResponse<Integer>>>() {

					@Override
					public Observable<OpenResponse<Integer>> call() {
						return TApplication.getServerAPI().getNewSpeakNewCount(requestNewCount);
					}

				}, new NetCallBack<SpeakListActivity, Integer>() {
					@Override
					public void callBack(final SpeakListActivity activity, Integer data) {
						// A count of zero shows nothing; only a positive count reaches the
						// activity's popup.
						if (data > 0) {
							activity.onNewCount(data);
						}
					}
				}, new BaseToastNetError());

		restartableFirst(REQUEST_TOPICBOARDNOTICE,
				new Func0<Observable<OpenResponse<TopicBoardNoticeList>>>() {

					@Override
					public Observable<OpenResponse<TopicBoardNoticeList>> call() {
						return TApplication.getServerAPI().getTopicBoardNotice(requestTopicBoardNotice);
					}

				}, new NetCallBack<SpeakListActivity, TopicBoardNoticeList>() {
					@Override
					public void callBack(final SpeakListActivity activity,
							TopicBoardNoticeList data) {
						// Dismisses the loading overlay shown in SpeakListActivity.onCreate;
						// notices reach the activity only when both the response and its pager are
						// non-empty.
						DialogManager.dismissNetLoadingView();
						if(!EmptyUtil.isEmpty(data)){
							List<TopicBoardNoticeBean> list = data.getPager();
							if(!EmptyUtil.isEmpty(list)){
								activity.setTopicBoardNoticeList(list);
							}
						}
						
					}
				}, new BaseToastNetError<SpeakListActivity>() {
					// The error path also dismisses the overlay, and it does not call super.call.
					public void call(final SpeakListActivity activity,
							Throwable throwable) {
						DialogManager.dismissNetLoadingView();
				
					}
				});
	}

	@Override
	public void updateList(SpeakListActivity activity, BroadSpeakListBean data) {
		// Records the page's max orderList before the activity redraws, so a later
		// getNewSpeakCount compares against it.
		updateMaxOrderList(data);
		activity.updateList();
	}

	@Override
	public Observable<OpenResponse<BroadSpeakListBean>> onCall(HashMap<String, String> authMap) {
		return TApplication.getServerAPI().getSpeakList(authMap);
	}

	private HashMap<String, String> requestNewCount;

	public void getNewSpeakCount() {

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("topicBoardId", String.valueOf(crowdId));
		// Requires setTopicBoardId first, since helper is null until then.
		map.put("orderList", String.valueOf(helper.getMaxOrderList()));
		requestNewCount = signGet(map);

		start(REQUEST_NEWCOUNT);

	}

	private OrderListHelper helper;

	public void setTopicBoardId(long topicBoardId) {
		this.crowdId = topicBoardId;
		// The helper key is an MD5 of "clazzTopic" plus the user id and board id, so each user and
		// board pair keeps its own max orderList.
		helper = new OrderListHelper(StrUtils.string2md5("clazzTopic" + TApplication.getInstance().userBean.userId + crowdId));
	}

	private void updateMaxOrderList(BroadSpeakListBean data) {
		helper.updateMaxOrderList(data);
	}
	
	public final int REQUEST_TOPICBOARDNOTICE = 3;
	private HashMap<String, String>  requestTopicBoardNotice;	//请求通知参数
	
	public void getTopicBoardNoticeList(long topicBoardId) {
		
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("topicBoardId", String.valueOf(topicBoardId));
		requestTopicBoardNotice = signGet(map);
		start(REQUEST_TOPICBOARDNOTICE);
	}

}

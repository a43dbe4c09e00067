/*
 * Creates a board post with optional images. createSpeak builds topicBoardId, userId and content
 * and passes them to setUploadBitmap together with REQUEST_CREATE. The registered factory then
 * posts the inherited body field. On success it closes the loading view, returns RESULT_OK, clears
 * the picked images, shows a reward toast if there is one and finishes the activity.
 */
package cn.com.obdarix.tx.business.discover;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.com.obdarix.tx.business.baseandcommon.SendImgPresenter;
import cn.com.obdarix.tx.business.baseandcommon.TApplication;
import cn.com.obdarix.tx.factory.discover.BroadSpeak;
import cn.com.obdarix.tx.factory.discover.OpenTaskBean;

import com.zenveren.base.BaseToastNetError;
import com.zenveren.base.NetCallBack;
import com.zenveren.bean.OpenResponse;
import com.zenveren.utils.DialogManager;

import java.util.HashMap;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func0;

public class GroupSpeakPresenter extends SendImgPresenter<GroupSpeakActivity> {

	public Action1<Object[]> uploadImageProgress;

	public final int REQUEST_CREATE = 1;

	@Override
	protected void onCreate(Bundle savedState) {
		super.onCreate(savedState);

		/**创建帖子**/
		restartableFirst(REQUEST_CREATE, new Func0<Observable<OpenResponse<OpenTaskBean<BroadSpeak>>>>() {
					@Override
					public Observable<OpenResponse<OpenTaskBean<BroadSpeak>>> call() {
						return TApplication.getServerAPI().topicSave(body);
					}
				}, 
				new NetCallBack<GroupSpeakActivity, OpenTaskBean<BroadSpeak>>() {
					@Override
					public void callBack(GroupSpeakActivity groupSpeakActivity, OpenTaskBean<BroadSpeak> openTaskBeanOpenResponse) {
						// Dismisses the loading view that GroupSpeakActivity showed before
						// sending.
						DialogManager.dismissNetLoadingView();
						// RESULT_OK with an empty intent tells the screen that opened this one
						// that a post was made.
						groupSpeakActivity.setResult(Activity.RESULT_OK, new Intent());
						clearImg();
						OpenTaskBean.TaskRecordEntity taskRecord = openTaskBeanOpenResponse.getTaskRecord();
						// The reward toast appears only when a task record came back. For example,
						// copper 5 and exp 10 show 发帖成功，奖励学豆5,奖励经验10.
						if (taskRecord != null) {
							TApplication.getInstance().showToast("发帖成功，奖励学豆" +
                                            taskRecord.getCopper() + ",奖励经验" +
                                    taskRecord.getExp());
						}
						groupSpeakActivity.finish();
					}
				},
				new BaseToastNetError());
	}


	public void createSpeak(String content, long boardId) {
		HashMap<String, String> params = new HashMap<>();
		params.put("topicBoardId", String.valueOf(boardId));
		// The poster is the current user from the application's user bean.
		params.put("userId", String.valueOf(TApplication.getInstance().userBean.userId));
		params.put("content", content);
		setUploadBitmap(params, REQUEST_CREATE);
	}
}

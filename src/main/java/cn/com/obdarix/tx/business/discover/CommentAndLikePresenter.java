/*
 * Shared presenter base for screens that post topic comments and likes. onCreate registers two
 * restartable network requests whose factories read the commentRequest and likeRequest fields.
 * addCommentRequest and setLike sign their form bodies into those fields and then start the
 * matching request, so each field is written before its factory reads it. Server results go to the
 * subclass through addCommentCallView and likeCallView. viewLike updates the like state and
 * counter locally before it sends the like.
 */
package cn.com.obdarix.tx.business.discover;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import cn.com.obdarix.tx.business.baseandcommon.BasePresenter;
import cn.com.obdarix.tx.business.baseandcommon.TApplication;
import cn.com.obdarix.tx.factory.discover.BroadSpeak;

import com.zenveren.base.BaseToastNetError;
import com.zenveren.base.NetCompleteBack;
import com.zenveren.bean.OpenResponse;
import com.zenveren.utils.ToastUtils;

import java.util.HashMap;

import okhttp3.FormBody;

import rx.Observable;
import rx.functions.Func0;

public abstract class CommentAndLikePresenter<View> extends BasePresenter<View> {

	/**
	 * Signed form body for the next comment post. Each addCommentRequest call overwrites it.
	 */
	private FormBody commentRequest;
	private FormBody likeRequest;

	/**
	 * Ids that tie start calls to the requests registered in onCreate. Subclasses that register
	 * their own requests need different ids.
	 */
	protected final int REQUEST_ADDCOMMENT = 107, 
			REQUEST_LIKE = 108;
	
	
	@Override
	protected void onCreate(Bundle savedState) {
		super.onCreate(savedState);


		/**发表评论**/
		restartableFirst(REQUEST_ADDCOMMENT, new Func0<Observable<OpenResponse>>() {
					@Override
					public Observable<OpenResponse> call() {
						// The factory reads commentRequest when the request is started, so it
						// posts whatever addCommentRequest signed last.
						return  TApplication.getServerAPI().addComment(commentRequest);
					}
				},
				new NetCompleteBack<View>() {
					@Override
					public void onComplete(View view, OpenResponse o) {
						addCommentCallView(view, o);
					}
				},
				new BaseToastNetError<View>() {
					@Override
					public void call(View view, Throwable throwable) {
						// After the base error handling, this shows the exception message as a
						// short toast. A null throwable or an empty message adds nothing.
						super.call(view, throwable);
						if (throwable != null && !TextUtils.isEmpty(throwable.getMessage())) {
							ToastUtils.showShort(throwable.getMessage());
						}
					}
				});

		/**设置喜欢**/
		restartableFirst(REQUEST_LIKE, new Func0<Observable<OpenResponse>>() {
					@Override
					public Observable<OpenResponse> call() {
						return TApplication.getServerAPI().addLike(likeRequest);
					}
				},
				new NetCompleteBack<View>() {
					@Override
					public void onComplete(View view, OpenResponse o) {
						likeCallView(view, o);
					}
				},
				new BaseToastNetError());

	}


	/**
	 * @param topicId        话题id
	 * @param content        评论内容
	 * @param parentId       父评论id，为null或0时为话题评论
	 * @param replyUserId    被回复人的id
	 * @param replyCommentId 被回复评论的id
	 */
	public void addCommentRequest(long topicId, String content, Long parentId, String replyUserId, String replyCommentId) {
		// Every comment carries the topic, the current user's id from the application's user bean,
		// and the content.
		HashMap<String, String> params = new HashMap<>();
		params.put("topicId", String.valueOf(topicId));
		params.put("userId", String.valueOf(TApplication.getInstance().userBean.userId));
		params.put("content", content);

		// A parentId of null or 0 marks a top-level comment, so no parent or reply fields are
		// sent. For example, parentId 0 with replyUserId "5" still sends only topicId, userId and
		// content.
		if (parentId != null && parentId != 0) {
			params.put("parentId", String.valueOf(parentId));
			// The reply target is sent only when both ids are non-empty. If either one is missing,
			// both are dropped.
			if (!TextUtils.isEmpty(replyCommentId) && !TextUtils.isEmpty(replyUserId)) {
				params.put("replyCommentId", replyCommentId);
				params.put("replyUserId", replyUserId);
			}
		}
		// The body must be signed before start, because the registered factory reads this field.
		commentRequest = signPost(params);
		start(REQUEST_ADDCOMMENT);
	}
	/**
	 * @param topicId    话题
	 */
	public void setLike(long topicId) {
		// Unlike a comment, a like sends only the topic id.
		HashMap<String, String> params = new HashMap<>();
		params.put("topicId", String.valueOf(topicId));
		likeRequest = signPost(params);
		start(REQUEST_LIKE);
	}

	/**话题点赞**/
	public void viewLike(BroadSpeak speak,TextView likeView){
		// Only a topic whose like is 0 gets liked. The model and view are updated before the
		// request, for example a count of 4 shows 5, and then setLike sends the topic id. A second
		// tap shows a toast and sends nothing.
		if (speak.getLike() == 0) {
			speak.setLike(1);
			likeView.setSelected(true);
			speak.setLikeCount(speak.getLikeCount() + 1);
			likeView.setText(String.valueOf(speak.getLikeCount()));
			setLike(speak.getTopicId());
		} else {
			TApplication.getInstance().showToast("已经赞过了");
		}
	}

	/**
	 * Subclass hooks that receive the server response for a comment post and for a like.
	 */
	public abstract void addCommentCallView(View view, OpenResponse o);
	public abstract void likeCallView(View view, OpenResponse o);
}

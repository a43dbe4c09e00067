/*
 * Base presenter that sends three network requests for comments: list, add and like. Each public
 * method stores its request in a field, then starts the matching restartable request, whose
 * factory reads that field. Responses go to abstract hooks that subclasses fill in to update their
 * view. viewLike updates the row on screen first and then sends the like.
 */
package cn.com.obdarix.tx.business.disscuss;

import android.os.Bundle;
import android.widget.TextView;

import cn.com.obdarix.tx.business.baseandcommon.BasePresenter;
import cn.com.obdarix.tx.business.baseandcommon.TApplication;
import cn.com.obdarix.tx.factory.discover.DisscussTopicBean;
import cn.com.obdarix.tx.factory.discover.DisscussTopicListBean;

import com.zenveren.base.BaseToastNetError;
import com.zenveren.base.NetCallBack;
import com.zenveren.base.NetCompleteBack;
import com.zenveren.bean.OpenResponse;

import java.util.HashMap;

import okhttp3.FormBody;

import rx.Observable;
import rx.functions.Func0;

public abstract class DisscussCommentAndLikePresenter<View> extends BasePresenter<View> {

    /**
     * Request ids used with restartableFirst and start; each factory reads the field its caller
     * set just before start.
     */
    protected final int REQUEST_ADDCOMMENT = 107;
    protected final int REQUEST_LIST = 106;
    protected final int REQUEST_LIKE = 108;

    private FormBody commentRequest;
    private HashMap quaryList;
    private FormBody likeRequest;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Each factory runs when start is called with its id; list results go to updateList, and
        // errors go to BaseToastNetError.
        restartableFirst(REQUEST_LIST, new Func0<Observable<OpenResponse<DisscussTopicListBean>>>() {
                    @Override
                    public Observable<OpenResponse<DisscussTopicListBean>> call() {
                        return TApplication.getServerAPI().stepComment(quaryList);
                    }
                }, new NetCallBack<View, DisscussTopicListBean>() {
                    @Override
                    public void callBack(View activity, DisscussTopicListBean disscussTopicListBean) {
                        updateList(activity, disscussTopicListBean);
                    }
                },
                new BaseToastNetError());
        restartableFirst(REQUEST_ADDCOMMENT, new Func0<Observable<OpenResponse>>() {
                    @Override
                    public Observable<OpenResponse> call() {
                        return TApplication.getServerAPI().addStepComment(commentRequest);
                    }
                }, new NetCompleteBack<View>() {
                    @Override
                    public void onComplete(View activity, OpenResponse response) {
                        addCommentCallView(activity, response);
                    }
                },
                new BaseToastNetError());
        restartableFirst(REQUEST_LIKE, new Func0<Observable<OpenResponse>>() {
                    @Override
                    public Observable<OpenResponse> call() {
                        return TApplication.getServerAPI().addStepLike(likeRequest);
                    }
                }, new NetCompleteBack<View>() {
                    @Override
                    public void onComplete(View activity, OpenResponse response) {
                        likeCallView(activity, response);
                    }
                },
                new BaseToastNetError());
    }

    public void getList(String commentGUID, long commentId, HashMap<String, String> params) {
        // The caller's map is changed in place; the signed map that signGet returns replaces it as
        // the query.
        quaryList = params;
        quaryList.put("commentGUID", commentGUID);
        // A zero id adds no parentId key, so the query asks only by commentGUID.
        if (commentId != 0){
            quaryList.put("parentId", String.valueOf(commentId));
        }
        quaryList = signGet(quaryList);
        start(REQUEST_LIST);
    }

    /**
     * A new map is built for each call, so no keys carry over from earlier comments.
     */
    public void addComment(String stepId, String commentGUID, long topicId, String content) {
        HashMap<String, String> params = new HashMap<>();
        params.put("stepId", stepId);
        params.put("commentGUID", commentGUID);
        params.put("commentContent", content);
        // topicId becomes parentId; passing 0 sends a top-level comment with no parent.
        if (topicId != 0){
            params.put("parentId", String.valueOf(topicId));
        }
        commentRequest = signPost(params);
        start(REQUEST_ADDCOMMENT);
    }

    public void setLike(long commentId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("commentId",String.valueOf(commentId));
        likeRequest = signPost(params);
        start(REQUEST_LIKE);
    }


    public void viewLike(DisscussTopicBean reply, TextView icon_like) {
        // Only an unliked reply is changed: the flag is set, the count is raised by one, and
        // praiseNumber is shown before the request is sent; otherwise a toast says it was already
        // liked.
        if (reply.getLike() == 0) {
            reply.setPraiseFlag(1);
            icon_like.setSelected(true);
            reply.setLikeCount(reply.getLikeCount() + 1);
            icon_like.setText(String.valueOf(reply.praiseNumber));
            setLike(reply.getCommentId());
        } else {
            TApplication.getInstance().showToast("已经赞过了");
        }
    }

    /**
     * Hooks for each subclass to update its own view when the matching request completes.
     */
    public abstract void addCommentCallView(View activity, OpenResponse openResponse);

    public abstract void likeCallView(View activity, OpenResponse openResponse);

    public abstract void updateList(View activity, DisscussTopicListBean disscussTopicListBean);
}

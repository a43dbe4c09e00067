/*
 * Serves Reply2Activity with two restartable requests: the second-level reply list of one comment,
 * and a single comment fetched by id when the activity opened without one. Both request factories
 * read fields that getSpeakList and getReply set just before calling start. Sending a reply is
 * inherited from CommentAndLikePresenter; after it succeeds, addCommentCallView resets the pager
 * and passes control back to the activity. The activity writes loadMoreDefault and topicId, and
 * both must be set before getSpeakList runs.
 */
package cn.com.obdarix.tx.business.discover;

import android.os.Bundle;
import android.util.Log;

import cn.com.obdarix.tx.business.baseandcommon.TApplication;
import cn.com.obdarix.tx.factory.discover.Reply1;
import cn.com.obdarix.tx.factory.discover.Reply1ListBean;

import com.zenveren.base.BaseToastNetError;
import com.zenveren.base.NetCallBack;
import com.zenveren.bean.OpenResponse;
import com.zenveren.utils.OpenLoadMoreSpeak;
import com.zenveren.utils.TwoFrontPagerAble;

import java.util.HashMap;

import rx.Observable;
import rx.functions.Func0;

public class ReplyPresenter extends CommentAndLikePresenter<Reply2Activity> {
    public OpenLoadMoreSpeak loadMoreDefault;
    private HashMap<String, String> getComment2ListRequest;
    private HashMap<String, String> getCommentRequest;
    public final int REQUEST_LIST = 1;
    public final int REQUEST_REPLY = 2;

    public long topicId;

    /**
     * 方法: 需要重写的基类方法对应presenter生命周期
     *
     * @param savedState 默认参数
     */
    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        restartableFirst(REQUEST_LIST, new Func0<Observable<OpenResponse<Reply1ListBean>>>() {
            @Override
            public Observable<OpenResponse<Reply1ListBean>> call() {
                return TApplication.getServerAPI().getCommentList(getComment2ListRequest);
            }
        }, new NetCallBack<Reply2Activity, Reply1ListBean>() {
            @Override
            public void callBack(Reply2Activity reply2Activity, Reply1ListBean reply1ListBean) {
                loadMoreDefault.fixNumAndClear();
                // The pager takes the page info first; updateList then redraws the list and
                // returns it as the activity result.
                loadMoreDefault.loadMoreFinish(reply1ListBean.getPager());
                reply2Activity.updateList();
            }
        }, new BaseToastNetError<Reply2Activity>() {
            @Override
            public void call(Reply2Activity reply2Activity, Throwable throwable) {
                super.call(reply2Activity, throwable);
                // On failure the pager is put into its error state, and updateList still runs so
                // that an active pull-to-refresh ends.
                loadMoreDefault.loadMoreError();
                reply2Activity.updateList();
            }
        });
        restartableFirst(REQUEST_REPLY, new Func0<Observable<OpenResponse<Reply1>>>() {
            @Override
            public Observable<OpenResponse<Reply1>> call() {
                return TApplication.getServerAPI().getComment(replyId, getCommentRequest);
            }
        }, new NetCallBack<Reply2Activity, Reply1>() {
            @Override
            public void callBack(Reply2Activity activity, Reply1 reply1) {
                // Builds the activity's views from the fetched comment.
                activity.initReply(reply1);
            }
        }, new BaseToastNetError());
    }

    /**
     * 添加评论成功后调用
     */
    @Override
    public void addCommentCallView(Reply2Activity reply2Activity, OpenResponse openResponse) {
        // Clearing the anchor and setting direction DOWN makes the reload after a send skip the
        // previous anchor.
        loadMoreDefault.pagerAble.anchor = null;
        loadMoreDefault.pagerAble.direction = TwoFrontPagerAble.Direction.DOWN;
        reply2Activity.addCommentSuccess();
    }

    /**
     * @Description: 获得评论列表
     */
    public void getSpeakList(long reply1Id) {
        // The parameters go into the pager's own map, so later load-more pages keep the same
        // parent and topic.
        loadMoreDefault.pagerAble.getPagerParams().put("parentId", String.valueOf(reply1Id));
        loadMoreDefault.pagerAble.getPagerParams().put("topicId", String.valueOf(topicId));
        Log.i("onion", "params" + loadMoreDefault.pagerAble.getPagerParams());
        getComment2ListRequest = signGet(loadMoreDefault.pagerAble.getPagerParams());
        start(REQUEST_LIST);
    }

    @Override
    public void likeCallView(Reply2Activity reply2Activity, OpenResponse openResponse) {
    }

    //保存评论id
    String replyId;

    public void getReply(long commentId) {
        replyId = String.valueOf(commentId);
        // replyId and getCommentRequest are stored first, because the REQUEST_REPLY factory reads
        // both when it runs.
        getCommentRequest = signGet(null);
        start(REQUEST_REPLY);
    }
}

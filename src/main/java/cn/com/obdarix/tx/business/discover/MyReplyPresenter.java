/*
 * Fetches the user's comment list for MyReplyFragment one page at a time, using the paging helper
 * the fragment assigns. getSpeakList signs the helper's paging parameters into body and starts the
 * request registered in onCreate, whose factory reads body. On success the helper is updated from
 * the response pager and the fragment redraws. Network errors go to BaseToastNetError.
 */
package cn.com.obdarix.tx.business.discover;

import android.os.Bundle;

import cn.com.obdarix.tx.business.baseandcommon.BasePresenter;
import cn.com.obdarix.tx.business.baseandcommon.TApplication;
import cn.com.obdarix.tx.factory.discover.Reply;
import cn.com.obdarix.tx.factory.discover.ReplyListBean;

import com.zenveren.base.BaseToastNetError;
import com.zenveren.base.NetCallBack;
import com.zenveren.bean.OpenResponse;
import com.zenveren.utils.OpenLoadMoreDefault;

import java.util.HashMap;

import rx.Observable;
import rx.functions.Func0;

public class MyReplyPresenter extends BasePresenter<MyReplyFragment> {

    public final int REQUEST_LIST=1;

    public OpenLoadMoreDefault<Reply> loadMoreDefault;
    /**
     * Signed parameters for the next request. It is set before start because the request factory
     * reads it when the request runs.
     */
    HashMap<String , String>  body;
    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        restartableFirst(REQUEST_LIST, new Func0<Observable<OpenResponse<ReplyListBean>>>() {
            @Override
            public Observable<OpenResponse<ReplyListBean>> call() {
                return TApplication.getServerAPI().getMyComment(body);
            }
        }, new NetCallBack<MyReplyFragment, ReplyListBean>() {
            @Override
            public void callBack(MyReplyFragment mv, ReplyListBean replyListBean) {
                loadMoreDefault.fixNumAndClear();
                loadMoreDefault.loadMoreFinish(replyListBean.getPager());
                mv.updateList();
            }
        },new BaseToastNetError());
    }

    public void getSpeakList() {

        body = this.signGet(loadMoreDefault.pagerAble);
        start(REQUEST_LIST);
    }
}

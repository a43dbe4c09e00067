/*
 * Loads pages of received comments for ReplyListActivity through one restartable request.
 * getSpeakList signs the params of the pager supplied by the activity into getListBody and then
 * starts the request. The request factory reads that field when it runs, so the field must be set
 * before start. On success the pager takes the page, and on its first page the current time is
 * saved under a per-user key.
 */
package cn.com.obdarix.tx.business.discover;

import android.os.Bundle;

import cn.com.obdarix.tx.business.baseandcommon.BasePresenter;
import cn.com.obdarix.tx.business.baseandcommon.TApplication;
import cn.com.obdarix.tx.factory.discover.Reply;
import cn.com.obdarix.tx.factory.discover.ReplyListBean;
import cn.com.obdarix.tx.helpers.OrderList;
import cn.com.obdarix.tx.helpers.OrderListHelper;

import com.zenveren.base.BaseToastNetError;
import com.zenveren.base.NetCallBack;
import com.zenveren.bean.OpenResponse;
import com.zenveren.utils.DialogManager;
import com.zenveren.utils.OpenLoadMoreDefault;

import java.util.HashMap;

import rx.Observable;
import rx.functions.Func0;

public class ReplyListPresenter extends BasePresenter<ReplyListActivity> {
    public OpenLoadMoreDefault<Reply> loadMoreDefault;
    public final int REQUEST_LIST = 1;
    private HashMap<String, String> getListBody;
    /**
     * The key includes the user id, so each account keeps its own saved value.
     */
    private OrderListHelper helper = new OrderListHelper("commentMessage" + TApplication.getInstance().userBean.getUserId());

    /**
     * 方法: 需要重写的基类方法对应presenter生命周期
     *
     * @param savedState 默认参数
     */
    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        restartableFirst(REQUEST_LIST, new Func0<Observable<OpenResponse<ReplyListBean>>>() {
            @Override
            public Observable<OpenResponse<ReplyListBean>> call() {
                return TApplication.getServerAPI().getRecieveComment(getListBody);
            }
        }, new NetCallBack<ReplyListActivity, ReplyListBean>() {

            @Override
            public void callBack(ReplyListActivity replyListActivity, ReplyListBean replyListBean) {
                DialogManager.dismissNetLoadingView();
                loadMoreDefault.fixNumAndClear();
                // The value is saved only when the pager reports page 0 after fixNumAndClear, and
                // it is the current time in milliseconds, not a value taken from the response.
                if (loadMoreDefault.getPageNum() == 0)
                    helper.saveMaxOrderList(new OrderList() {
                        @Override
                        public long getOrderList() {
                            return System.currentTimeMillis();
                        }
                    });
                loadMoreDefault.loadMoreFinish(replyListBean.getPager());
                replyListActivity.updateList();
            }
        }, new BaseToastNetError<ReplyListActivity>() {
            @Override
            public void call(ReplyListActivity replyListActivity, Throwable throwable) {
                // The failure is shown, the load-more footer offers a retry and an active
                // pull-to-refresh is ended. The base call also dismisses the loading dialog.
                super.call(replyListActivity, throwable);
                loadMoreDefault.loadMoreError();
                replyListActivity.updateList();
            }
        });
    }

    /**
     * @Description: 获得评论列表
     */
    public void getSpeakList() {
        // getListBody must be assigned before start, because the REQUEST_LIST factory reads it at
        // run time.
        getListBody = signGet(loadMoreDefault.pagerAble);
        start(REQUEST_LIST);
    }
}

/*
 * Loads a page of comments for a comment GUID and hands the result back to MyCommentListActivity.
 * getList writes the GUID into the pager's parameter map, signs that map into params, and starts
 * the request registered in onCreate. On success, the pager is updated from the response's pager
 * data and then the view is told to redraw. loadMoreDefault is assigned by the activity and must
 * be set before getList is called.
 */
package cn.com.obdarix.tx.business.disscuss;

import android.os.Bundle;

import cn.com.obdarix.tx.business.baseandcommon.BasePresenter;
import cn.com.obdarix.tx.business.baseandcommon.TApplication;
import cn.com.obdarix.tx.factory.StepComment;
import cn.com.obdarix.tx.factory.StepCommentListBean;

import com.zenveren.base.BaseToastNetError;
import com.zenveren.base.NetCallBack;
import com.zenveren.bean.OpenResponse;
import com.zenveren.utils.OpenLoadMoreDefault;

import java.util.HashMap;

import rx.Observable;
import rx.functions.Func0;

public class MyCommentListPresenter extends BasePresenter<MyCommentListActivity> {

    //获取列表
    static final int REQUEST_REGIST = 2;
    // 翻页列表
    public OpenLoadMoreDefault<StepComment> loadMoreDefault;
    /**
     * Signed request parameters, rebuilt by getList before each start.
     */
    HashMap<String, String> params;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        restartableFirst(
                REQUEST_REGIST,
                new Func0<Observable<OpenResponse<StepCommentListBean>>>() {
                    @Override
                    public Observable<OpenResponse<StepCommentListBean>> call() {
                        // params is read only when the request runs, so each start uses the map
                        // built by the latest getList.
                        return TApplication.getServerAPI().stepMycomment(params);
                    }
                },
                new NetCallBack<MyCommentListActivity, StepCommentListBean>() {
                    @Override
                    public void callBack(MyCommentListActivity view, StepCommentListBean data) {
                        loadMoreDefault.fixNumAndClear();
                        loadMoreDefault.loadMoreFinish(data.getPager());
                        view.updateList();
                    }
                },
                new BaseToastNetError()
        );
    }

    /***
     * 获取列表
     */
    public void getList(String commentGUID){
        // The GUID goes into the pager's own map, so it is signed together with the paging values
        // the pager keeps there.
        loadMoreDefault.pagerAble.put("commentGUID",commentGUID);
        params = signGet(loadMoreDefault.pagerAble);
        start(REQUEST_REGIST);
    }
}

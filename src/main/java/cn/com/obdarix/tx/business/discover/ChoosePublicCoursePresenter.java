/*
 * Runs three requests for the course picker, each registered in onCreate under its own id and
 * launched by start with that same id. searchCourseList stores a signed GET map built from the
 * helper's pagerAble in body, while addPublicCoure and deletePublicCoure store a signed form body
 * holding the course id in addBody or deleteBody. Each request reads its field only when it runs,
 * so the field has to be set before start, as all three methods do. A successful list request
 * updates paging and redraws; a successful add or delete tells the activity to flip the remembered
 * course's flag.
 */
package cn.com.obdarix.tx.business.discover;

import android.os.Bundle;

import cn.com.obdarix.tx.business.baseandcommon.BasePresenter;
import cn.com.obdarix.tx.business.baseandcommon.TApplication;
import cn.com.obdarix.tx.factory.publiccourse.PublicCourseBean;
import cn.com.obdarix.tx.factory.publiccourse.PublicCourseListBean;

import com.zenveren.base.BaseToastNetError;
import com.zenveren.base.NetCallBack;
import com.zenveren.base.NetCompleteBack;
import com.zenveren.bean.OpenResponse;
import com.zenveren.utils.OpenLoadMoreDefault;

import java.util.HashMap;

import okhttp3.FormBody;

import rx.Observable;
import rx.functions.Func0;

/**
 *
 * 选公开课
 */

public class ChoosePublicCoursePresenter extends BasePresenter<ChoosePublicCourseActivity> {
    /**
     * The three ids tell the requests apart, so they must stay distinct from one another.
     */
    public final int REQUEST_LIST = 1;
    public final int REQUEST_ADD = 2;
    public final int REQUEST_DELETE = 3;
    FormBody deleteBody;
    private HashMap<String, String> body;
    /**
     * Assigned by the activity in initView before its first search; searchCourseList and the list
     * callback both dereference it.
     */
    public OpenLoadMoreDefault<PublicCourseBean> loadMoreDefault;
    FormBody addBody;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        restartableFirst(REQUEST_LIST, new Func0<Observable<OpenResponse<PublicCourseListBean>>>() {
                    @Override
                    public Observable<OpenResponse<PublicCourseListBean>> call() {
                        // body is read when the request fires, so it holds whatever the latest
                        // searchCourseList call stored.
                        return TApplication.getServerAPI().searchCourseList(body);
                    }
                }, new NetCallBack<ChoosePublicCourseActivity, PublicCourseListBean>() {
                    @Override
                    public void callBack(ChoosePublicCourseActivity activity, PublicCourseListBean openCourseBeanListBean) {
                        // The helper's paging is updated from the response pager before the
                        // activity is asked to redraw the list it shares with the helper.
                        loadMoreDefault.fixNumAndClear();
                        loadMoreDefault.loadMoreFinish(openCourseBeanListBean.getPager());
                        activity.updateList();
                    }
                },
                new BaseToastNetError());

        restartableFirst(REQUEST_ADD, new Func0<Observable<OpenResponse>>() {
                            @Override
                            public Observable<OpenResponse> call() {
                                return TApplication.getServerAPI().addPublicCoure(addBody);
                            }
                        }, new NetCompleteBack<ChoosePublicCourseActivity>() {
                            @Override
                            public void onComplete(ChoosePublicCourseActivity activity, OpenResponse openResponse) {
                                // The activity applies the change to selectPublicCourseBean, the
                                // row tapped last.
                                activity.addCourseSucess();
                            }
                        }
        );
        restartableFirst(REQUEST_DELETE, new Func0<Observable<OpenResponse>>() {
                    @Override
                    public Observable<OpenResponse> call() {
                        return TApplication.getServerAPI().deletePublicCoure(deleteBody);
                    }
                }, new NetCompleteBack<ChoosePublicCourseActivity>() {
                    @Override
                    public void onComplete(ChoosePublicCourseActivity activity, OpenResponse openResponse) {
                        // On completion the activity clears the flag on the remembered course and
                        // redraws.
                        activity.deleteCourseSucess();
                    }
                }
        );
    }

    public void searchCourseList(String name) {
        new HashMap<>();
        // The name is put on pagerAble next to the paging keys the helper keeps there, overwriting
        // the previous name.
        loadMoreDefault.pagerAble.put("name", name);
        body = signGet(loadMoreDefault.pagerAble);
        start(REQUEST_LIST);
    }

    public void addPublicCoure(String id) {
        // This local map shadows the body field and holds only the id; for example, id "42" gives
        // {id=42}, which is signed into addBody before the request starts.
        HashMap<String, String> body = new HashMap<>();
        body.put("id", id);
        addBody = signPost(body);
        start(REQUEST_ADD);
    }

    public void deletePublicCoure(String id) {
        HashMap<String, String> body = new HashMap<>();
        body.put("id", id);
        // The request reads deleteBody when it runs, so it must be assigned before start.
        deleteBody = signPost(body);
        start(REQUEST_DELETE);
    }
}

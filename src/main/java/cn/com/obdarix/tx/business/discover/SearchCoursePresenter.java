/*
 * Carries out the search screen's work for SearchCourseActivity: server requests for popular
 * terms, course search, and adding or removing a course, plus local search history. Each request
 * is registered once in onCreate under an id. A public method builds its signed parameters into a
 * field and then calls start with that id, and the registered factory reads the field. Results
 * come back through callbacks that call methods on the activity. History is stored per user with a
 * last-used time, and reads return the five most recent entries.
 */
package cn.com.obdarix.tx.business.discover;

import android.os.Bundle;
import android.view.View;

import cn.com.obdarix.tx.R;
import cn.com.obdarix.tx.business.baseandcommon.BasePresenter;
import cn.com.obdarix.tx.business.baseandcommon.TApplication;
import cn.com.obdarix.tx.factory.SearchHistoryModel;
import cn.com.obdarix.tx.factory.publiccourse.PublicCourseListBean;

import com.zenveren.activeandroid.query.Delete;
import com.zenveren.activeandroid.query.Select;
import com.zenveren.base.BaseToastNetError;
import com.zenveren.base.NetCallBack;
import com.zenveren.base.NetCompleteBack;
import com.zenveren.bean.OpenResponse;

import java.util.HashMap;
import java.util.List;

import okhttp3.FormBody;

import rx.Observable;
import rx.functions.Func0;

public class SearchCoursePresenter extends BasePresenter<SearchCourseActivity> {
    private static final int REQUEST_LIST = 2;
    private static final int REQUEST_ALLLIST = 4;
    /**
     * Shared by the search and popular-terms requests. Each caller sets it just before its own
     * start, so the factory sees that caller's parameters.
     */
    private HashMap<String, String> body;
    /**
     * The add and remove requests each have their own form body field, so they do not overwrite
     * the query parameters in body.
     */
    public final int REQUEST_ADD = 1;
    public final int REQUEST_DELETE = 3;
    FormBody addBody;
    FormBody deleteBody;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        // Registers the course search under REQUEST_ALLLIST. The factory only builds the call,
        // using whatever body holds at the time it runs.
        restartableFirst(REQUEST_ALLLIST, new Func0<Observable<OpenResponse<PublicCourseListBean>>>() {
            @Override
            public Observable<OpenResponse<PublicCourseListBean>> call() {
                return TApplication.getServerAPI().searchCourseList(body);
            }
        }, new NetCallBack<SearchCourseActivity, PublicCourseListBean>() {
            @Override
            public void callBack(SearchCourseActivity view, PublicCourseListBean data) {
                // Only the pager content of the response is passed on. The activity treats an
                // empty or missing list as no results.
                view.showAllCoureList(data.getPager());
            }
        }, new BaseToastNetError<SearchCourseActivity>());

        restartableFirst(REQUEST_LIST, new Func0<Observable<OpenResponse<List<String>>>>() {
            @Override
            public Observable<OpenResponse<List<String>>> call() {
                return TApplication.getServerAPI().getEveryoneSearchList(body);
            }
        }, new NetCallBack<SearchCourseActivity, List<String>>() {
            @Override
            public void callBack(SearchCourseActivity view, List<String> data) {
                // An empty or missing list of popular terms skips showList entirely, so the grid
                // never gets an adapter.
                if (data != null && data.size() > 0) {
                    view.showList(data);
                }
            }
        }, new BaseToastNetError<SearchCourseActivity>());

        restartableFirst(REQUEST_ADD, new Func0<Observable<OpenResponse>>() {
            @Override
            public Observable<OpenResponse> call() {
                return TApplication.getServerAPI().addPublicCoure(addBody);
            }
        }, new NetCompleteBack<SearchCourseActivity>() {
            @Override
            public void onComplete(SearchCourseActivity view, OpenResponse data) {
                view.addCourseSucess();
            }
        });

        restartableFirst(REQUEST_DELETE, new Func0<Observable<OpenResponse>>() {
            @Override
            public Observable<OpenResponse> call() {
                return TApplication.getServerAPI().deletePublicCoure(deleteBody);
            }
        }, new NetCompleteBack<SearchCourseActivity>() {
            @Override
            public void onComplete(SearchCourseActivity view, OpenResponse data) {
                view.deleteCourseSucess();
            }
        });
    }

    public void searchCourseList(String content) {
        HashMap<String,String> params = new HashMap<>();
        params.put("name",content);
        // Signing and storing the parameters must come before start, since the factory reads body
        // when it runs.
        body = signGet(params);

        start(REQUEST_ALLLIST);
    }

    public void addPublicCoure(String id) {
        HashMap<String,String> params = new HashMap<>();
        params.put("id",id);
        // The id is sent as a signed form body for the add request.
        addBody = signPost(params);
        start(REQUEST_ADD);
    }

    public void deletePublicCoure(String id) {
        HashMap<String,String> params = new HashMap<>();
        params.put("id",id);
        deleteBody = signPost(params);
        start(REQUEST_DELETE);
    }

    public void getEveryoneSearchList() {

        // The popular-terms request has no parameters of its own, only the signing data.
        body = signGet(new HashMap<String, String>());

        start(REQUEST_LIST);
    }

    /**
     * 保存搜索历史到数据库
     */
    public void saveHistoricRecords(String searchString, String userId) {

        // Looks up an existing row matching both this exact text and this user, so the same query
        // is stored once per user.
        SearchHistoryModel historyModel =
                new Select()
                        .from(SearchHistoryModel.class)
                        .where("searchString=? and userId=?", searchString, userId)
                        .executeSingle();

        if (historyModel != null) {
            // 更新时间到最前端
            historyModel.upTime = System.currentTimeMillis();
            historyModel.save();
        } else {
            // 创建新的记录
            historyModel = new SearchHistoryModel();
            // A new row gets its time, user and text before its first save.
            historyModel.upTime = System.currentTimeMillis();
            historyModel.userId = userId;
            historyModel.searchString = searchString;
            historyModel.save();

        }

    }

    /**
     * 从数据库读取历史数据
     */
    public List<SearchHistoryModel> updateHistoricRecords(String userId) {

        // Newest first, capped at five. After six different searches, only the last five come
        // back.
        List<SearchHistoryModel> all =
                new Select()
                        .from(SearchHistoryModel.class)
                        .where("userId=?", userId)
                        .orderBy("upTime DESC")
                        .limit(5)
                        .execute();

        return all;
    }

    public void clearHistoricRecords() {

        // No where clause is given, so every stored history row is deleted, whatever its userId.
        new Delete()
                .from(SearchHistoryModel.class)
                .execute();
    }

    /**
     * 按位置设置热门标签背景色
     */
    public void setHotbg(View view,int position) {
        // Starts with the position-0 colour, so any position past 8 keeps this value. For example,
        // tag 9 gets the same colour as tag 0.
        int resid = getView().getResources().getColor(R.color.hot_link_color);

        if (position == 0) {
            resid = getView().getResources().getColor(R.color.hot_link_color);
        } else if (1 == position) {
            resid = getView().getResources().getColor(R.color.hot_light_blue_color);
        } else if (2 == position) {
            resid = getView().getResources().getColor(R.color.hot_cyan_color);
        } else if (3 == position) {
            resid = getView().getResources().getColor(R.color.hot_light_orange_color);
        } else if (4 == position) {
            resid = getView().getResources().getColor(R.color.hot_orange_color);
        } else if (5 == position) {
            resid = getView().getResources().getColor(R.color.hot_light_link_color);
        } else if (6 == position) {
            resid = getView().getResources().getColor(R.color.hot_blue_color);
        } else if (7 == position) {
            resid = getView().getResources().getColor(R.color.hot_light_cyan_color);
        } else if (8 == position) {
            resid = getView().getResources().getColor(R.color.hot_light_brown_color);
        }

        // The resolved colour value, not a resource id, is set as the tag's background.
        view.setBackgroundColor(resid);
    }
}

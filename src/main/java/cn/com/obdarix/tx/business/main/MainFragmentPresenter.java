/*
 * Presenter for MainFragment that runs two restartable requests, one for home data and one for the
 * payment flag. Each caller stores a signed parameter map in a field (getHomeData in baseBody,
 * getNeedPayment in payMent) before starting the request id, and the request factory reads that
 * field. Home results go to showData or showEmpty and then finishRefresh; the payment result goes
 * to setNeedPayMent. It also has a like action that updates the item and its label locally before
 * sending, and a method that starts the version download service.
 */
package cn.com.obdarix.tx.business.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import cn.com.obdarix.tx.business.baseandcommon.TApplication;
import cn.com.obdarix.tx.business.discover.SpeakBasePresenter;
import cn.com.obdarix.tx.business.service.OBVersionDownloadService;
import cn.com.obdarix.tx.factory.discover.BroadSpeak;
import cn.com.obdarix.tx.factory.discover.BroadSpeakListBean;
import cn.com.obdarix.tx.factory.main.HomeBean;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.zenveren.base.BaseToastNetError;
import com.zenveren.base.NetCallBack;
import com.zenveren.base.NetCompleteBack;
import com.zenveren.bean.OpenResponse;
import com.zenveren.utils.DialogManager;
import com.zenveren.utils.EmptyUtil;

import java.lang.reflect.Type;
import java.util.HashMap;

import okhttp3.FormBody;

import rx.Observable;
import rx.functions.Func0;

public class MainFragmentPresenter extends SpeakBasePresenter<MainFragment> {
    /**
     * Ids passed to restartableFirst in onCreate and later to start.
     */
    public static final int REQUEST_HOME_DATA = 2;
    private static final int REQUEST_PAYMENT = 4;
    /**
     * Signed query for the home request, written by getHomeData just before start.
     */
    HashMap<String, String> baseBody;
    private FormBody body;

    /**
     * Signed parameter map for the payment request, written by getNeedPayment just before start.
     */
    private HashMap payMent;
    private HashMap userMap;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        restartableFirst(REQUEST_HOME_DATA, new Func0<Observable<OpenResponse<HomeBean>>>() {
            @Override
            public Observable<OpenResponse<HomeBean>> call() {
                return TApplication.getServerAPI().getHomeData(baseBody);
            }
        }, new NetCallBack<MainFragment, HomeBean>() {
            @Override
            public void callBack(MainFragment mainFragment, HomeBean homeBean) {
                // Success and error paths both dismiss the loading dialog from
                // MainFragment.loadData and end pull-to-refresh.
                DialogManager.dismissNetLoadingView();
                if (homeBean != null) {
                    mainFragment.showData(homeBean);
                } else {
                    // A null body shows the empty view, whose retry button reloads.
                    mainFragment.showEmpty();
                }
                mainFragment.finishRefresh();
            }
        }, new BaseToastNetError<MainFragment>() {
            @Override
            public void call(MainFragment mainFragment, Throwable throwable) {
                DialogManager.dismissNetLoadingView();
                mainFragment.finishRefresh();
            }
        });


        restartableFirst(REQUEST_PAYMENT, new Func0<Observable<OpenResponse>>() {
            @Override
            public Observable<OpenResponse> call() {
                return TApplication.getServerAPI().getNeedPayment(payMent);
            }
        }, new NetCompleteBack<MainFragment>() {
            @Override
            public void onComplete(MainFragment mainFragment, OpenResponse openResponse) {
                // Whole doubles are written as longs, e.g. 1.0 becomes 1 rather than 1.0, so the
                // re-serialized data text can be read back as an Integer.
                Gson gson = new GsonBuilder()
                        .registerTypeAdapter(Double.class, new JsonSerializer<Double>() {
                            @Override
                            public JsonElement serialize(Double src, Type typeOfSrc, JsonSerializationContext context) {
                                if (src == src.longValue()) {
                                    return new JsonPrimitive(src.longValue());
                                } else {
                                    return new JsonPrimitive(src);
                                }
                            }
                        })
                        .create();

                String data = gson.toJson(openResponse.getData());
                Integer needPayment = gson.fromJson(data, Integer.class);
                // Only the value 1 means payment is needed; any other value clears the flag.
                mainFragment.setNeedPayMent(needPayment != null && needPayment == 1 ? true : false);
            }
        }, new BaseToastNetError<MainFragment>() {
            // On failure needPayMent keeps its previous value.
            @Override
            public void call(MainFragment mainFragment, Throwable throwable) {

            }
        });

    }


    public void getHomeData(String projectId, String activityId, String clubId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("projectId", projectId);
        // activityId is left out when empty, while projectId and clubId are always put.
        if (!EmptyUtil.isEmpty(activityId)) {
            params.put("activityId", activityId);
        }
        params.put("clubId", clubId);

        // The signed map must be stored before start, since the REQUEST_HOME_DATA factory reads
        // baseBody.
        baseBody = signGet(params);
        start(REQUEST_HOME_DATA);
    }

    @Override
    public Observable<OpenResponse<BroadSpeakListBean>> onCall(HashMap<String, String> lastId) {
        return null;
    }

    @Override
    public void updateList(MainFragment view, BroadSpeakListBean data) {

    }

    public void downNewVersion(String file_url) {
        // The download URL goes both as the intent data URI and as the filePath extra, with the
        // app name as intentstring.
        Intent mIntent = new Intent(getView().getActivity(), OBVersionDownloadService.class);
        mIntent.setData(Uri.parse(file_url));
        mIntent.putExtra("filePath", file_url);
        mIntent.putExtra("intentstring", getView().getActivity().getResources().getString(cn.com.obdarix.tx.R.string.app_name));
        getView().getActivity().startService(mIntent);
    }

    @Override
    public void viewLike(BroadSpeak broadSpeak, TextView likeTv) {
        // Only an unliked item (like == 0) changes: it is marked liked, its label is selected, the
        // count is incremented and shown, and then the like is sent. An already liked item gets a
        // toast and no request.
        if (broadSpeak.like == 0) {
            broadSpeak.like = 1;
            likeTv.setSelected(true);
            broadSpeak.likeCount += 1;
            likeTv.setText(String.valueOf(broadSpeak.likeCount));
            setLike(broadSpeak.getTopicId());
        } else {
            TApplication.getInstance().showToast("已经赞过了");
        }
    }


    @Override
    public void setLike(long id) {
        super.setLike(id);
    }
    public void getNeedPayment(){
        HashMap<String, String> params = new HashMap<>();
        // An empty parameter map is signed and stored in payMent before the request starts.
        payMent = signGet(params);
        start(REQUEST_PAYMENT);
    }

}

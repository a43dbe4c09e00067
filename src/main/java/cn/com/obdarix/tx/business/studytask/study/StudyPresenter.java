/*
 * Fetches the step list for a study stage or an activity and hands it to StudyFragment. onCreate
 * registers two restartable requests under ids 2 and 3. getList and getStep fill the shared body
 * map and then start one of them, so body has to be set before start because each request factory
 * reads it when called. Each success callback replaces mList and passes it to showList, and the
 * stage request also saves the popup interval time.
 */
package cn.com.obdarix.tx.business.studytask.study;

import android.os.Bundle;

import cn.com.obdarix.tx.business.baseandcommon.BasePresenter;
import cn.com.obdarix.tx.business.baseandcommon.TApplication;
import cn.com.obdarix.tx.factory.studytask.StageBean;
import cn.com.obdarix.tx.factory.studytask.StepBean;
import cn.com.obdarix.tx.utils.PreferencesHelper;

import com.zenveren.base.BaseToastNetError;
import com.zenveren.base.NetCallBack;
import com.zenveren.bean.OpenResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.functions.Func0;

public class StudyPresenter extends BasePresenter<StudyFragment>{

     public final int REQUEST_LIST = 2;
     public final int REQUEST_LEARNTASK_STEP = 3;

     /**
      * Signed parameters of the latest getList or getStep call, read by whichever request factory
      * runs next; each new call overwrites them.
      */
     private HashMap<String, String> body;
     public StageBean mStageBean;
     /**
      * Starts empty so the adapter has a list before any result arrives. Callbacks and
      * setStageBean replace the object rather than filling it.
      */
     private List<StepBean> mList = new ArrayList<>();

     @Override
     protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Registered as request id 2 (REQUEST_LIST); its factory posts body to getStepList.
        restartableFirst(REQUEST_LIST,
                new Func0<Observable<OpenResponse<StageBean>>>() {
                    @Override
                    public Observable<OpenResponse<StageBean>> call() {
                        return TApplication.getServerAPI().getStepList(body);
                    }
                },
                new NetCallBack<StudyFragment, StageBean>(){

                    @Override
                    public void callBack(final StudyFragment view, final StageBean stepBeen) {
                        mList = stepBeen.getStepList();
                        view.showList(mList);
                    }
                }, new BaseToastNetError());

        // Registered as request id 3 (REQUEST_LEARNTASK_STEP); its factory posts body to
        // getLearntaskStep.
        restartableFirst(REQUEST_LEARNTASK_STEP,
                new Func0<Observable<OpenResponse<StageBean>>>() {
                    @Override
                    public Observable<OpenResponse<StageBean>> call() {
                        return TApplication.getServerAPI().getLearntaskStep(body);
                    }
                },
                new NetCallBack<StudyFragment, StageBean>() {
                    @Override
                    public void callBack(StudyFragment view, StageBean stepBeen) {
                        // A null result leaves the current list and the saved popup interval
                        // unchanged.
                        if(stepBeen!= null){
                            mList = stepBeen.getStepList();
                            view.showList(mList);
                            PreferencesHelper.getInstance().savePopupIntervalTime(stepBeen.getPopupIntervalTime());
                        }
                    }
                }, new BaseToastNetError<StudyFragment>(){
                    @Override
                    public void call(StudyFragment view, Throwable retrofitError) {
                        super.call(view, retrofitError);
                    }
                });

    }

    /**
     * For example, getList("a1") signs {activityId=a1}, stores the result in body, and starts
     * request 2.
     */
    public void getList(String activityId) {

        HashMap<String, String> values = new HashMap<>();
        values.put("activityId",activityId);
        body = signGet(values);

        start(REQUEST_LIST);
    }

    /**
     * For example, getStep("s1") signs {stageId=s1}, stores the result in body, and starts request
     * 3.
     */
    public void getStep(String stageId) {
        HashMap<String, String> values = new HashMap<>();
        values.put("stageId",stageId);
        body = signGet(values);

        start(REQUEST_LEARNTASK_STEP);
    }

    /**
     * The adapter is not told here; its rows change on the next showList.
     */
    public void setStageBean(StageBean stageBean) {
        mStageBean = stageBean;
        mList = stageBean.getStepList();
    }

    /**
     * Returns the live list that the fragment uses both as adapter data and for click lookups.
     */
    public List<StepBean> getStepList() {
        return mList;
    }
}

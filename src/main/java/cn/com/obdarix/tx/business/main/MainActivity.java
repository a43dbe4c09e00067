/*
 * Hosts the main screen: a left sliding menu plus two bottom tabs whose fragments are added once
 * and then shown or hidden, never replaced. onCreate sets up the sliding helper, layout, menu and
 * tabs. It asks the presenter for version, system and ad data, checks the privacy policy, and
 * registers with EventBus; onDestroy undoes the registration and the running flag. The update flow
 * runs from onNewVersion through a dialog that starts a download service. MessageEvents carrying a
 * progress number then update that dialog and move downloadAppStatus from 0 to 1 to 2.
 */
package cn.com.obdarix.tx.business.main;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

import cn.com.obdarix.tx.R;
import cn.com.obdarix.tx.business.MessageEvent;
import cn.com.obdarix.tx.business.baseandcommon.BasePresenter;
import cn.com.obdarix.tx.business.baseandcommon.SlidingFragmentActivity;
import cn.com.obdarix.tx.business.baseandcommon.TApplication;
import cn.com.obdarix.tx.business.service.OBVersionDownloadService;
import cn.com.obdarix.tx.factory.PolicyResult;
import cn.com.obdarix.tx.factory.PrivacyAgree;
import cn.com.obdarix.tx.factory.PrivacyAgreeResult;
import cn.com.obdarix.tx.factory.PrivacyBean;
import cn.com.obdarix.tx.factory.main.VersionInfo;
import cn.com.obdarix.tx.factory.project.ProjectBean;
import cn.com.obdarix.tx.utils.PreferencesHelper;
import cn.com.obdarix.tx.utils.downloadhelper.DownloadTaskManager;

import com.zenveren.base.BaseApplication;
import com.zenveren.base.HttpResponseFunc;
import com.zenveren.base.TimeToolAgent;
import com.zenveren.common.view.jeremyfeinstein.slidingmenu.SlidingActivityBase;
import com.zenveren.common.view.jeremyfeinstein.slidingmenu.SlidingActivityHelper;
import com.zenveren.common.view.jeremyfeinstein.slidingmenu.SlidingMenu;
import com.zenveren.presenter.RequiresPresenter;
import com.zenveren.utils.DialogManager;
import com.zenveren.utils.EmptyUtil;
import com.zenveren.utils.LogUtil;
import com.zenveren.utils.PrivacyManager;
import com.zenveren.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * APP主界面
 */
@RequiresPresenter(MainPresenter.class)
public class MainActivity extends SlidingFragmentActivity<MainPresenter> implements SlidingActivityBase {

    /**
     * Public static constant, so every caller shares one interpolator instance.
     */
    public static final LinearOutSlowInInterpolator LINEAR_OUT_SLOW_IN_INTERPOLATOR = new LinearOutSlowInInterpolator();

    FragmentManager fragmentManager;
    MainFragment mainFragment;
    DiscoverFragment discoverFragment;
    LeftFragment leftFragment;
    /**
     * mTabs and fragments are aligned by index: 0 is the main tab and MainFragment, 1 is the
     * discover tab and DiscoverFragment.
     */
    private ViewGroup[] mTabs;
    private Fragment[] fragments;
    /**
     * Starts at 0 to match initView, which shows fragments[0] first.
     */
    private int currentTabIndex = 0;

    /**
     * Also aligned with mTabs by index; initView reads both arrays for every tab, so each needs at
     * least mTabs.length entries.
     */
    private int[] menuicon = {R.drawable.navigation_main, R.drawable.navigation_msg};
    private String[] menutext = {"项目","发现"};
    /**
     * Kept as a field so the dialog's click handler and onMessageEvent can find its progress
     * views; null until onNewVersion runs.
     */
    private Dialog mUpdateDialog;
    private int downloadAppStatus; //0:执行下载操作  1:下载中  2:下载完成,执行安装操作;

    /**
     * Slide menu
     */
    private SlidingActivityHelper mHelper;
    public boolean isBind = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PreferencesHelper.getInstance().saveLogin(true);
        // The sliding helper is created and given the saved state before the content view is set
        // and before initSlidingMenu asks for the sliding menu.
        mHelper = new SlidingActivityHelper(this);
        mHelper.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        getPresenter().getVersion();
        initSlidingMenu(savedInstanceState);
        getPresenter().getSystem();
        initView();
        // policyInfo reads userBean.defaultProject.platformType, so a default project must already
        // be set when the activity is created.
        policyInfo();
        // Fire-and-forget report of the time value passed to the callback, with timeType "1".
        // Nothing observes the result; a failure is only printed.
        TimeToolAgent.checkUnReportTime(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                Map<String, String> map = new HashMap<>();
                // The callback's Long becomes text by string concatenation, e.g. 1500 becomes
                // "1500".
                map.put("loginTime",aLong + "");
                map.put("timeType","1");
                // The map goes through BasePresenter.signPost before the request. HttpResponseFunc
                // is applied to the response, and the subscription runs on the io scheduler.
                TApplication.getServerAPI().reportNetCourse(BasePresenter.signPost(map))
                        .map(new HttpResponseFunc())
                        .subscribeOn(Schedulers.io())
                        .subscribe(new Action1<Object>() {
                            @Override
                            public void call(Object o) {

                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        });
            }
        });
        // Needed for onMessageEvent to receive download progress; paired with the unregister in
        // onDestroy.
        EventBus.getDefault().register(this);
        TApplication.setRunning(true);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // mainFragment exists only after initView, so a new intent arriving before that triggers
        // no refresh.
        if(mainFragment!=null){
            mainFragment.getPresenter().getNeedPayment();
        }
    }

    private void initSlidingMenu(Bundle savedInstanceState){
        // The behind view supplies menu_frame, which LeftFragment then fills; this must happen
        // before the container id is used in the transaction.
        setBehindContentView(R.layout.menu_frame_left);
        leftFragment = new LeftFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame, leftFragment).commit();
        // customize the SlidingMenu
        SlidingMenu sm = getSlidingMenu();
        sm.setMode(SlidingMenu.LEFT);
        sm.setShadowWidthRes(R.dimen.shadow_width);
        sm.setShadowDrawable(null);
        sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        sm.setFadeDegree(0.3f);
        sm.setBehindScrollScale(0);
    }
    @Override
    protected void onResume() {
        super.onResume();
        getPresenter().getNewComment();
        getPresenter().getUserInfo();
        getPresenter().getUserTasks();
        // Home data reloads only when the main fragment exists and the user has a default project.
        // The project id, main activity id and club id all come from that one ProjectBean.
        if(!EmptyUtil.isEmpty(mainFragment)){
            ProjectBean projectBean = TApplication.getInstance().userBean.defaultProject;
            if(projectBean!=null){
                mainFragment.getPresenter().getHomeData(projectBean.getProjectId(),projectBean.getMainActivityId(),projectBean.clubId);
            }
        }
    }

    private void initView() {
        mTabs = new ViewGroup[2];
        mTabs[0] = findViewById(R.id.mainNavigation);
        mTabs[1] = findViewById(R.id.messageNavigation);
        mainFragment = new MainFragment();
        discoverFragment = new DiscoverFragment();
        // This selects the tab container itself, while later tab switches toggle the icon and text
        // children instead.
        mTabs[0].setSelected(true);
        fragments = new Fragment[]{mainFragment, discoverFragment};
        for (int i = 0; i < mTabs.length; i++) {
            mTabs[i].setOnClickListener(onClickListener);
            ((ImageView)mTabs[i].findViewById(R.id.navigationIcon)).setBackgroundResource(menuicon[i]);
            ((TextView)mTabs[i].findViewById(R.id.navigationText)).setText(menutext[i]);
        }
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // All fragments are added and hidden in one transaction, and only the first is then shown,
        // so tab switches only toggle visibility and each fragment keeps its view.
        for(int i=0;i<this.fragments.length;i++){
            transaction.add(R.id.fr_container, this.fragments[i]);
            transaction.hide(this.fragments[i]);
        }
        transaction.show(fragments[0]);
        transaction.commit();

        // Runs on a plain background thread so reading the stored download tasks stays off the UI
        // thread; nothing waits for it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                DownloadTaskManager.getInstance(MainActivity.this).initDownloadData(DownloadTaskManager.getInstance(MainActivity.this).getAllDownloadTask());
            }
        }).start();
        getPresenter().getAd();
    }

    /**
     * index must be 0 or 1, and visibility is a View constant such as View.VISIBLE or View.GONE
     * applied to that tab's groupNew badge.
     */
    public void updatePoint(int index, int visibility){
        mTabs[index].findViewById(R.id.groupNew).setVisibility(visibility);
    }
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Defaults to 0, so a click from any other view id selects the first tab.
            int index = 0;
            switch (v.getId()) {
                case R.id.mainNavigation:
                    index = 0;
                    break;
                case R.id.messageNavigation:
                    index = 1;
                    break;
                default:
                    break;
            }
            // Tapping the active tab changes nothing. Example: on tab 0, tapping messageNavigation
            // gives index 1, hides fragments[0], shows fragments[1], deselects tab 0's icon and
            // text, selects tab 1's, and sets currentTabIndex to 1.
            if (currentTabIndex != index) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.hide(fragments[currentTabIndex]);
                transaction.show(fragments[index]);
                transaction.commit();
                updateFocusOutView(currentTabIndex);
                updateFocusView( index);
            }
            currentTabIndex = index;
        }
    };
    private void updateFocusView(int index) {
        ImageView imageView = (ImageView) mTabs[index].findViewById(R.id.navigationIcon);
        TextView txt = (TextView) mTabs[index].findViewById(R.id.navigationText);
        txt.setSelected(true);
        imageView.setSelected(true);
    }

    private void updateFocusOutView(int index){
        ImageView imageView = (ImageView) mTabs[index].findViewById(R.id.navigationIcon);
        TextView txt = (TextView) mTabs[index].findViewById(R.id.navigationText);
        imageView.setSelected(false);
        txt.setSelected(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back moves the whole task to the background instead of finishing the activity, and
        // returning true consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onNewVersion(final VersionInfo versionInfo){
        // true only when the type equals "free"; putting the constant first makes a null type give
        // false instead of throwing.
        boolean isForce = "free".equals(versionInfo.getType());
        mUpdateDialog = DialogManager.showUpdateDialog(MainActivity.this, "V" + versionInfo.getVersion(),
                versionInfo.getDescription(), "立即更新", isForce, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        TextView submit = (TextView) mUpdateDialog.findViewById(R.id.btn_dialog_submit);
                        LinearLayout progress = (LinearLayout) mUpdateDialog.findViewById(R.id.layout_progress);
                        // Each click acts by downloadAppStatus: 0 starts the download and moves to
                        // 1, 1 only shows a wait toast, and any other value posts a tag-2
                        // MessageEvent.
                        if(downloadAppStatus==0){
                            downloadAppStatus = 1;
                            progress.setVisibility(View.VISIBLE);
                            submit.setBackgroundResource(R.drawable.shap_gray);
                            submit.setText("下载中....");
                            downNewVersion(versionInfo.getDownloadUrl());
                            // When isForce is true the dialog closes right after the download
                            // starts; otherwise it stays open so progress can be shown in it.
                            if(isForce){
                                dialog.dismiss();
                            }
                        }else if(downloadAppStatus==1){
                            ToastUtils.showToast(MainActivity.this,"正在下载中请耐心等待下载完成...");
                        }else{
                            // onMessageEvent in this class skips tag 2, so this event is not
                            // handled here.
                            EventBus.getDefault().post(new MessageEvent("",2));
                        }
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        LogUtil.d("main_progress",event.getMessage());
        // Events with any tag other than 2 must carry an integer string as their message, since
        // Integer.parseInt throws on other text.
        if(event.getTag()!=2){
            // Progress that arrives while the dialog is missing or hidden is dropped, and
            // downloadAppStatus then stays at its current value.
            if((mUpdateDialog!=null)&&mUpdateDialog.isShowing()){
                ProgressBar bar = (ProgressBar) mUpdateDialog.findViewById(R.id.app_progressBar);
                TextView textView = (TextView) mUpdateDialog.findViewById(R.id.tv_progress);
                int progressValue = Integer.parseInt(event.getMessage());
                bar.setProgress(progressValue);
                textView.setText(event.getMessage());
                // Example: message "100" sets the bar and text to 100, moves the status to 2,
                // turns the button into install and posts a tag-2 event. Every later event at or
                // above 100 repeats these steps.
                if(progressValue>=100){
                    TextView submit = (TextView) mUpdateDialog.findViewById(R.id.btn_dialog_submit);
                    downloadAppStatus = 2;
                    submit.setBackgroundResource(R.drawable.shape_orange);
                    submit.setText("安装");
                    EventBus.getDefault().post(new MessageEvent("", 2));
                }
            }
        }
    }

    protected void downNewVersion(String savePathUrl) {
        Intent intent = new Intent(this, OBVersionDownloadService.class);
        // The same URL is sent both as the intent data and as the "filePath" extra, with the app
        // name under "intentstring".
        intent.setData(Uri.parse(savePathUrl));
        intent.putExtra("filePath", savePathUrl);
        String content = getResources().getString(R.string.app_name);
        intent.putExtra("intentstring", content);
        startService(intent);
    }

    public void showRemind(boolean show){
        // Forwarded only once all three fragments exist; a call made before initSlidingMenu and
        // initView have run is dropped.
        if(mainFragment!=null&&discoverFragment!=null&&leftFragment!=null){
            mainFragment.showRemind(show);
            discoverFragment.showRemind(show);
            leftFragment.showRemind(show);
        }
    }

    public void showUserInfo(){
        if(mainFragment!=null&&discoverFragment!=null&&leftFragment!=null){
            leftFragment.findViews();
        }
    }

    public void policyInfo(){
        PrivacyBean privacyBean = new PrivacyBean();
        // Needs userBean and its defaultProject to be non-null, since both are dereferenced here.
        privacyBean.setUserID(TApplication.getInstance().userBean.userId);
        privacyBean.setPlatformType(TApplication.getInstance().userBean.defaultProject.platformType);
        System.out.println(privacyBean);
        // Results are observed on the main thread because policyResult may build and show a
        // dialog.
        TApplication.xiaobenAPI.policyCheck(privacyBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<PolicyResult>() {
                    @Override
                    public void call(PolicyResult policyResult) {
                        policyResult(policyResult);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    public void policyResult(final PolicyResult result){
        if (result == null || result.getInstance() == null) return;
        final PolicyResult.InstanceBean instanceBean = result.getInstance();
        if (instanceBean == null) return;
        // The dialog appears only when the server marks the policy as to be shown. Agreeing sends
        // the statement id and user id taken from the server response, not from the local
        // userBean.
        if (instanceBean.isShow()){
            PrivacyManager.Builder(MainActivity.this)
                    .setUrl(instanceBean.getVersionContent())
                    .setAgreeListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            policyAgree(instanceBean.getPrivacyStatementID(), instanceBean.getUserID());
                        }
                    })
                    .setRefuseListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BaseApplication.getInstance().finishAll();
                        }
                    })
                    .build().show();
        }
    }

    private void policyAgree(int id, String userId){
        PrivacyAgree agree = new PrivacyAgree(userId, id);
        agree.setPlatformType(TApplication.getInstance().userBean.defaultProject.platformType);
        // Both the result and any error are ignored, so the agree request is never retried and the
        // dialog does not wait for it.
        TApplication.xiaobenAPI.policyAgree(agree)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<PrivacyAgreeResult>() {
                    @Override
                    public void call(PrivacyAgreeResult privacyAgreeResult) {

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }

    /**
     * Blocks clicks on the animated view's grandparent while an animation runs. Both end and
     * cancel must restore clickability, or the content would stay blocked after a cancelled
     * animation. The animated view needs two ancestors, the second being a View.
     */
    ViewPropertyAnimatorListener listener = new ViewPropertyAnimatorListener() {

        @Override
        public void onAnimationStart(View arg0) {
            // 不允许点击窗口的内容
            ((View) (arg0.getParent().getParent())).setClickable(false);
        }

        @Override
        public void onAnimationEnd(View arg0) {
            // 允许点击窗口的内容
            ((View) (arg0.getParent().getParent())).setClickable(true);
        }

        @Override
        public void onAnimationCancel(View arg0) {
            // 允许点击窗口的内容
            ((View) (arg0.getParent().getParent())).setClickable(true);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops EventBus delivery to this activity once it is destroyed, matching the register
        // call in onCreate.
        EventBus.getDefault().unregister(this);
        TApplication.setRunning(false);
    }
}

/*
 * Builds and drives one row of the course resource tree. createNodeView inflates the row,
 * showNodeData fills its label, icons and status text from the node's course resource, and
 * downloadTask restores the circular progress control from any download already recorded for the
 * resource's URL. Tapping the row opens the viewer that matches the resource type, while tapping
 * the progress control starts, pauses, resumes or retries a download through DownloadTaskManager.
 * The fields set in createNodeView are used by every later method and callback, so it must run
 * before any click or download event. fileType and fileExtName are chosen while the row is filled
 * and are used to name the file when a new download starts, and nowDownloadTask is the one task
 * that both the click handler and the listener callbacks read and write.
 */
package cn.com.obdarix.tx.business.studytask.course.holder;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.obdarix.tx.R;
import cn.com.obdarix.tx.business.baseandcommon.TApplication;
import cn.com.obdarix.tx.business.discover.CourseBrowserActivity;
import cn.com.obdarix.tx.business.discover.CourseResImp;
import cn.com.obdarix.tx.business.discover.TxShowPPTViewer;
import cn.com.obdarix.tx.business.tmediaplayer.CourseGSYVideoPlayActivity;
import cn.com.obdarix.tx.business.vrplayer.PlayerActivity;
import cn.com.obdarix.tx.utils.PreferencesHelper;
import cn.com.obdarix.tx.utils.downloadhelper.DownloadListener;
import cn.com.obdarix.tx.utils.downloadhelper.DownloadState;
import cn.com.obdarix.tx.utils.downloadhelper.DownloadTask;
import cn.com.obdarix.tx.utils.downloadhelper.DownloadTaskManager;

import com.zenveren.common.view.circleprogress.MasterLayout;
import com.zenveren.common.view.treeview.TreeNode;
import com.zenveren.utils.DialogManager;
import com.zenveren.utils.EmptyUtil;
import com.zenveren.utils.FileUtils;
import com.zenveren.utils.LogUtil;
import com.zenveren.utils.NetWorkUtils;
import com.zenveren.utils.StrUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TreeOneItemHolder extends TreeNode.BaseNodeViewHolder<IconTreeItemHolder.IconTreeItem> implements View.OnClickListener{

    public static final int LEVEL = 1;
    /**
     * Kept alongside the inherited context: inflation, resources, toasts and the PPT viewer use
     * this one, while the download manager and most activity launches use context.
     */
    private Context mContext;
    private TreeNode mNode;
    private LayoutInflater mInflater;
    private String TAG = getClass().getSimpleName();
    private CourseResImp mCourseRes;
    private IconTreeItemHolder.IconTreeItem mValue;
    private int stepStatus;//步骤状态
    public ImageView mCenterIv;//路径状态显示图片
    /**
     * Read from preferences once, when the holder is built. A homework row compares its id with
     * this to pick the highlighted icon, so an id saved by a later click is seen only by holders
     * built after that.
     */
    private String mLastCourseId;//最后停留课件的id
    /**
     * Collects the status image of each second-level row this holder has shown; in the shown code
     * only its size is read, for logging on click.
     */
    private List<ImageView> mPointList;//节点图片集合
    private MasterLayout mMasterLayout;//圆形进度条
    /**
     * The single task that the control's taps toggle and the listener callbacks update; null until
     * a task for the URL is found or a first download starts.
     */
    private DownloadTask nowDownloadTask;//现在的下载对象
    private final String SDCARD = FileUtils.SDCARD_DOWNLOAD;
    /**
     * Defaults used when a new download starts. showNodeData switches them to .zip and powerpoint
     * for resType 4, and back to video for a second-level resType 1.
     */
    private String fileExtName = ".mp4";
    private String fileType = "video";
    
    public TreeOneItemHolder(Context context) {
        super(context);
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        mLastCourseId = PreferencesHelper.getInstance().getCourseResId();
        mPointList = new ArrayList<>();
    }
    /**
     * The only constructor that sets stepStatus; otherwise both constructors do the same work.
     */
    public TreeOneItemHolder(Context context,int stepStatus) {
        super(context);
        this.mContext = context;
        this.stepStatus = stepStatus;
        this.mInflater = LayoutInflater.from(mContext);
        mLastCourseId = PreferencesHelper.getInstance().getCourseResId();
        mPointList = new ArrayList<>();
    }
    /**
     * 创建节点视图
     */
    @Override
    public View createNodeView(TreeNode node, IconTreeItemHolder.IconTreeItem value) {
        mNode = node;
        mValue = value;
        mCourseRes = value.courseRes;
        final View view = mInflater.inflate(R.layout.item_tree_one, null, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.left_icon);
        LinearLayout mLeftLayout = (LinearLayout) view.findViewById(R.id.left_wrapper);
        mCenterIv = (ImageView) view.findViewById(R.id.center_iv);
        TextView tvValue = (TextView) view.findViewById(R.id.node_value);
        TextView tvRight = (TextView) view.findViewById(R.id.node_right);//右边状态字段
        mMasterLayout = (MasterLayout) view.findViewById(R.id.ml_progress);
        //设置子菜单内容及状态

        showNodeData(imageView, mLeftLayout, tvValue, mCenterIv , tvRight);
        // The row root and the progress control share this listener; onClick tells them apart by
        // view id.
        view.setOnClickListener(this);
        mMasterLayout.setOnClickListener(this);
        return view;
    }

    /**
     * 设置右边状态字段
     * @param tvRight 显示的textveiw
     * @param studyStatus 此结点课件对应的学习状态
     * @param parentStudyStatus 为1时学习中状态显示为红色文字
     */
    private void setRightTv(TextView tvRight,int studyStatus,int parentStudyStatus){
        String status = "";
        // Only an in-progress item with parentStudyStatus 1, which first-level rows pass, gets the
        // red 学习中 label. Second-level rows pass 2, so an in-progress child shows no text. Status 2
        // gives 完成 at either level, and any other status gives an empty label.
        if(studyStatus == 1){
            if (parentStudyStatus == 1) {
                tvRight.setTextColor(mContext.getResources().getColor(R.color.text_red));
                status = "学习中";
            }else {
                status = "";
            }
        }else if(studyStatus == 2){
            status = "完成";
        }else {//其他状态不显示右边状态
            status = "";
        }
        tvRight.setText(status);
    }

    //根据获取的数据初始化UI数据
    private void showNodeData(ImageView imageView, LinearLayout mLeftLayout, TextView tvValue, ImageView mRightImageView, TextView tvRight){
        String name = "";
        LogUtil.i("cType = "+mCourseRes.getCourseType());
        // Course-type 0 rows hide the right-hand text and show the progress control only for
        // downloadable video (1) or PPT (4) resources; any other course type hides the control and
        // shows the text.
        if (mCourseRes.getCourseType() == 0){
            tvRight.setVisibility(View.GONE);
            if(mCourseRes.getResType() == 1 || mCourseRes.getResType() == 4){
                if (mCourseRes.getIsDownload() != 0) {
                    mMasterLayout.setVisibility(View.VISIBLE);
                }
            }
        }else {
            mMasterLayout.setVisibility(View.GONE);
            tvRight.setVisibility(View.VISIBLE);
        }
        int studyStatus = mCourseRes.getStudyStatus();
        // An in-progress item gets the main image here first; the second-level branch below may
        // replace it.
        if (studyStatus == 1) {
            mRightImageView.setImageResource(R.mipmap.img_resource_main);
        }
        if (mCourseRes.getResType() == 4) { // a PPT is saved as its zip at either level
            fileType = "powerpoint";
            fileExtName = ".zip";
        }
        // Tests the value's own level, so the same holder renders both first- and second-level
        // rows.
        if(mValue.level == 1){  //一级结点
            mLeftLayout.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(mValue.icon);
            name = mCourseRes.getName();
            setRightTv(tvRight,studyStatus,1);
        }else {  //二级结点
            mLeftLayout.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.INVISIBLE);
            setRightTv(tvRight,studyStatus,2);
            // For homework items the highlight follows the id last saved on click, not the study
            // flag. Course items use isStudy == 1 instead, and all other items get the minor
            // image.
            if(mCourseRes.getCourseType() == 1 && mLastCourseId.equals(mCourseRes.getId())){ //循环作业课件
                mRightImageView.setImageResource(R.mipmap.img_resource_main);
                setRightTv(tvRight,studyStatus,2);
            }else if(mCourseRes.getCourseType() == 0 && mCourseRes.getIsStudy() == 1){
                mRightImageView.setImageResource(R.mipmap.img_resource_main);
            }else {
                mRightImageView.setImageResource(R.mipmap.img_resource_minor);
            }
            mPointList.add(mRightImageView);
            int type = mCourseRes.getResType(); // 资源类型:1-视频,2-VR视频,3-网页,4-PPT,5-文本
             // Each label is the type name passed through the brackets_text format, followed by
             // the resource name. A type outside 1 to 5 leaves name empty, so the row shows no
             // text.
             if (type == 1) {
                 fileType = "video";
                 fileExtName = ".mp4";
                 name = String.format(mContext.getResources().getString(R.string.brackets_text), "视频") + mCourseRes.getName();
            }else if (type == 2){
                name = String.format(mContext.getResources().getString(R.string.brackets_text), "VR视频") + mCourseRes.getName();
            }else if( type == 3){
                name = String.format(mContext.getResources().getString(R.string.brackets_text), "网页") + mCourseRes.getName();
            }else if(type == 4){
                 fileType = "powerpoint";
                 fileExtName = ".zip";
                 name = String.format(mContext.getResources().getString(R.string.brackets_text), "PPT") + mCourseRes.getName();
             }else if(type == 5){
                 name = String.format(mContext.getResources().getString(R.string.brackets_text), "文本") + mCourseRes.getName();
            }
        }
        tvValue.setText(name);
        downloadTask();

    }

    /**
     * 详情中设置进度条显示状态
     */
    private void downloadTask(){
        // Looks the task up by resource URL, so rows that share a URL see the same recorded task.
        // When there is none, the control stays as showNodeData left it.
        nowDownloadTask = DownloadTaskManager.getInstance(context).queryDownloadTask(mCourseRes.getUrl());
        if (nowDownloadTask != null) {
            // The listener is registered before the display is restored, so further events for
            // this task reach this row.
            addListener(nowDownloadTask);
            switch (nowDownloadTask.getDownloadState()) {
                case PAUSE:
                    // Mode 2 marks a task that exists but has not finished, and mode 3 below marks
                    // a finished one; btnOnClickWork creates a new download only in mode 1.
                    mMasterLayout.flg_frmwrk_mode = 2;
                    mMasterLayout.statusStop();
                    // Percentage from the recorded sizes: 30 of 120 bytes gives 0.25 × 100 = 25.
                    // With a total of 0, a finished size of 0 gives NaN, which casts to 0, and a
                    // larger finished size gives Infinity, which casts to Integer.MAX_VALUE.
                    mMasterLayout.cusview.setupprogress((int) (Float.parseFloat("" + nowDownloadTask.getFinishedSize())/Float.parseFloat("" + nowDownloadTask.getTotalSize())*100));
                    break;
                case DOWNLOADING:
                    mMasterLayout.flg_frmwrk_mode = 2;
                    mMasterLayout.status2();
                    mMasterLayout.cusview.setupprogress((int) (Float.parseFloat("" + nowDownloadTask.getFinishedSize())/Float.parseFloat("" + nowDownloadTask.getTotalSize())*100));
                    break;
                case FAILED:
                    mMasterLayout.flg_frmwrk_mode = 2;
                    mMasterLayout.statusFail();
                    break;
                // A finished task puts the control in mode 3, where the FINISHED case in
                // btnOnClickWork does nothing.
                case FINISHED:
                    mMasterLayout.flg_frmwrk_mode = 3;
                    mMasterLayout.status3();
                    break;
                case INITIALIZE:
                    mMasterLayout.flg_frmwrk_mode = 2;
                    mMasterLayout.statusInit();
                    break;
                default:
                    break;
            }
        }
    }

    //下载或暂停或失败时按钮操作方法类
    private void btnOnClickWork(IconTreeItemHolder.IconTreeItem value) {
        // Mode 1 means no task is tied to the control yet, so a new one is created. In any other
        // mode the existing nowDownloadTask is toggled instead.
        if(mMasterLayout.flg_frmwrk_mode == 1){
            // An empty URL stops here with a toast and leaves mode 1, so the next tap tries again.
            if (TextUtils.isEmpty(value.courseRes.getUrl())){
                Toast.makeText(mContext,"下载地址无效",Toast.LENGTH_LONG).show();
                return;
            }
            mMasterLayout.statusInit();
            mMasterLayout.flg_frmwrk_mode = 2;
            // The stored file name is the name, '&', the id and fileExtName; name Intro, id 42 and
            // a video give Intro&42.mp4. The PPT branch of onClick later strips the extension to
            // find the unzip folder.
            DownloadTask task = new DownloadTask(value.courseRes.getUrl(),
                    SDCARD,value.courseRes.getName()+"&" + value.courseRes.getId() + fileExtName, ""+value.courseRes.getName(),
                    value.courseRes.getIconUrl(), value.courseRes.getLessonId(), fileType,
                    value.courseRes.getLessonId(), value.courseRes.getLessonName());
            String taskInfo = task.toString();
            LogUtil.i(TAG + " taskToString= " + taskInfo);
            DownloadTaskManager.getInstance(context).startDownload(task);
            // A task that is already known stays as nowDownloadTask, so later taps act on it and
            // not on the new one.
            if (nowDownloadTask == null) {
                nowDownloadTask = task;
            }
            addListener(task);

            return;
        }

        // Each state gets its opposite action. The state is set locally at once, so the next tap
        // acts on it before any listener callback arrives, and is then saved after the switch.
        if (nowDownloadTask != null) {
            switch (nowDownloadTask.getDownloadState()) {
                case FINISHED:
                    break;
                // A resumed task is marked INITIALIZE, and the next tap treats that state like
                // DOWNLOADING and pauses it.
                case PAUSE:
                    DownloadTaskManager.getInstance(context).continueDownload(nowDownloadTask);
                    nowDownloadTask.setDownloadState(DownloadState.INITIALIZE);
                    mMasterLayout.statusInit();
                    break;
                case DOWNLOADING:
                    DownloadTaskManager.getInstance(context).pauseDownload(nowDownloadTask);
                    nowDownloadTask.setDownloadState(DownloadState.PAUSE);
                    mMasterLayout.statusStop();
                    break;
                // A failed task restarts from zero: its file is deleted and finishedSize is reset
                // and saved. It is then resumed if the manager still runs it, or started afresh
                // otherwise.
                case FAILED:
                    DownloadTaskManager.getInstance(context).deleteDownloadTaskFile(nowDownloadTask);
                    nowDownloadTask.setFinishedSize(0L);
                    DownloadTaskManager.getInstance(context).updateDownloadTask(nowDownloadTask);
                    if (DownloadTaskManager.getInstance(context).existRunningTask(nowDownloadTask)) {
                        DownloadTaskManager.getInstance(context).continueDownload(nowDownloadTask);
                    } else {
                        DownloadTaskManager.getInstance(context).startDownload(nowDownloadTask);
                    }
                    mMasterLayout.statusInit();
                    mMasterLayout.flg_frmwrk_mode = 2;

                    break;
                case INITIALIZE:
                    DownloadTaskManager.getInstance(context).pauseDownload(nowDownloadTask);
                    nowDownloadTask.setDownloadState(DownloadState.PAUSE);
                    mMasterLayout.statusStop();
                    break;
                default:
                    break;
            }
            //保存任务状态到数据库
            DownloadTaskManager.getInstance(context).updateDownloadTask(nowDownloadTask);
        }

    }

    //注册下载监听
    public void addListener(DownloadTask task) {
        // Called from downloadTask and for each new download in btnOnClickWork, each time with a
        // new listener for the given task.
        DownloadTaskManager.getInstance(context).registerListener(
                task, new MyDownloadListener(task));
    }

    /**
     * Callbacks update nowDownloadTask's state. UI work is posted through the holder's context,
     * the activity that shows the tree.
     */
    class MyDownloadListener implements DownloadListener{
        private DownloadTask task;
    public MyDownloadListener(DownloadTask task) {
        this.task = task;
    }

        @Override
        public void onDownloadFinish(String filePath) {
            Log.d("debbug", "onDownloadFinish");
            // Each callback records the state on nowDownloadTask, which decides what the next tap
            // does. The finish, start and fail callbacks reach the UI through runOnUiThread, which
            // needs context to be an Activity for the cast.
            nowDownloadTask.setDownloadState(DownloadState.FINISHED);
            ((Activity)context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mMasterLayout.flg_frmwrk_mode = 3;
                    mMasterLayout.status3();
                }
            });
        }
        @Override
        public void onDownloadStart() {
            Log.d("debbug", "onDownloadStart");
            if (nowDownloadTask != null) {
                nowDownloadTask.setDownloadState(DownloadState.INITIALIZE);
            }
            ((Activity)context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mMasterLayout.status2();
                }
            });
        }
        @Override
        public void onDownloadPause() {
            Log.d("debbug", "onDownloadPause");
            // Pause and stop both leave the task in PAUSE, so the next tap resumes it; neither
            // callback changes the control's look.
            nowDownloadTask.setDownloadState(DownloadState.PAUSE);
        }
        @Override
        public void onDownloadStop() {
            Log.d("debbug", "onDownloadStop");
            nowDownloadTask.setDownloadState(DownloadState.PAUSE);
        }
        @Override
        public void onDownloadFail() {
            Log.d("debbug", "onDownloadFail");
            nowDownloadTask.setDownloadState(DownloadState.FAILED);
            // The failed state is also saved, so a row rebuilt later shows the failure and a tap
            // retries the download.
            DownloadTaskManager.getInstance(context).updateDownloadTask(nowDownloadTask);
            ((Activity)context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mMasterLayout.statusFail();
                }
            });
        }
        @Override
        public void onDownloadProgress(int finishedSize, int totalSize, int progress) {
            // Sizes arrive as ints and the percentage is worked out as in downloadTask: 512 of
            // 2048 gives 25. The progress argument is not used.
            nowDownloadTask.setDownloadState(DownloadState.DOWNLOADING);
            mMasterLayout.cusview.setupprogress((int) (Float.parseFloat("" + finishedSize)/Float.parseFloat("" + totalSize)*100));
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks on the row root reach the first case only when its id is tree_one_layout; the
        // progress control has the id ml_progress.
        switch (v.getId()) {
        case R.id.tree_one_layout://每个item的点击监听
            // Saves this homework item as the last one viewed and posts pointAction on the
            // EventBus so other rows can refresh their node images; all other items skip this
            // step.
            if (mCourseRes.getIsDirectory() == 0 && mCourseRes.getCourseType() == 1) {//非目录的循环作业课件
                List<TreeNode> children = mNode.getParent().getChildren();
                for (int i = 0; i < children.size(); i++) {
                }
                LogUtil.i("pointList="+mPointList.size()+" children="+children.toString());
                String courseId = mCourseRes.getId();
                PreferencesHelper.getInstance().saveCourseResId(courseId);
                EventBus.getDefault().post("pointAction");//通知刷新节点颜色
            }
            mCenterIv.setImageResource(R.drawable.arrows_status_drawable);
            int courseType = mCourseRes.getCourseType();//课程课件类型：0课程课件，1循环作业
            LogUtil.i("courseType= "+courseType);
            int type = mCourseRes.getResType(); // 资源类型:1-视频,2-VR视频,3-网页,4-PPT,5-文本
            LogUtil.i("resType= "+type);
            // resType 1 (video), 2 (VR video), 3 (web page) and 5 (text) open an activity at once,
            // while 4 (PPT) opens only from a finished local download.
            if(type == 1) {
                Intent intent = new Intent(context, CourseGSYVideoPlayActivity.class);
                intent.putExtra("videoname", mCourseRes.getName());
                DownloadTask task = DownloadTaskManager.getInstance(mContext).queryDownloadTask(mCourseRes.getUrl());
                String folderPath = FileUtils.getFolderPath();
                // A recorded task counts only if its file is found under
                // FileUtils.getFolderPath(); otherwise, or when there is no task, the player
                // streams the URL. The local path passed on is built from the task's own file
                // path, not from that folder.
                if (!EmptyUtil.isEmpty(task)) {//下载过
                    File file = new File(folderPath, task.getFileName());
                    if (file.exists()){//实际存储目录存在该文件
                        intent.putExtra("videopath", task.getFilePath() + "/" + task.getFileName());//视频下载的本地路径
                    }else {
                        intent.putExtra("videopath", mCourseRes.getUrl());//视频地址
                    }
                }else {
                    intent.putExtra("videopath", mCourseRes.getUrl());//视频地址
                }
                intent.putExtra("breakpoint", mCourseRes.getBreakPoint());
                intent.putExtra("projectCourseId", mCourseRes.getProjectCourseId());//班级课程id
                intent.putExtra("stepId", mValue.stepId);//步骤id
                intent.putExtra("reportLearnTimeFlag", mValue.reportLearnTimeFlag);//是否需要上报学习时间的标识
                intent.putExtra("resourceId", mCourseRes.getId());//课程课件的id
                intent.putExtra("studyStatus", mCourseRes.getStudyStatus());//课程课件的学习状态
                // Course items are flagged non-teacher and carry the course id and isStudy; all
                // other items are flagged as teacher.
                if (courseType == 0) {//课程课件
                    intent.putExtra("isTeacher", false);//是否是老师或老师备课
                    intent.putExtra("courseId", mCourseRes.getCourse());//课程id
                    intent.putExtra("isStudy", mCourseRes.getIsStudy());//课程课件的学习状态
                }else {
                    intent.putExtra("isTeacher", true);//是否是老师或老师备课
                }
                intent.putExtra("courseType", mCourseRes.getCourseType());
                context.startActivity(intent);
            }else if(type == 2){
                // VR video always streams the URL and is always flagged as teacher, whatever the
                // course type.
                Intent intent = new Intent(context, PlayerActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("videoname", mCourseRes.getName());
                bundle.putString("videopath", mCourseRes.getUrl());
                bundle.putBoolean("isTeacher",true);
                bundle.putString("stepId",mValue.stepId);
                bundle.putFloat("breakpoint", mCourseRes.getBreakPoint());
                bundle.putString("projectCourseId", mCourseRes.getProjectCourseId());//班级课程id
                bundle.putInt("reportLearnTimeFlag", mValue.reportLearnTimeFlag);//是否需要上报学习时间的标识
                bundle.putString("resourceId", mCourseRes.getId());
                bundle.putInt("studyStatus", mCourseRes.getStudyStatus());
                intent.putExtras(bundle);
                context.startActivity(intent);
            }else if(type == 3){
                Intent intent = new Intent(context, CourseBrowserActivity.class);
                intent.putExtra("params1", mCourseRes.getUrl());
                intent.putExtra("params2", mCourseRes.getName());
                if (courseType == 0) {//课程课件
                    intent.putExtra("courseId", mCourseRes.getCourse());//课程id
                    intent.putExtra("isStudy", mCourseRes.getIsStudy());//课程课件的学习状态
                }else {
                    intent.putExtra("projectCourseId", mCourseRes.getProjectCourseId());//班级课程id
                    intent.putExtra("stepId",mValue.stepId);//步骤id
                    intent.putExtra("studyStatus", mCourseRes.getStudyStatus());//课程课件的学习状态
                }
                intent.putExtra("reportLearnTimeFlag", mValue.reportLearnTimeFlag);//是否需要上报学习时间的标识
                intent.putExtra("resourceId", mCourseRes.getId());//课程课件的id
                intent.putExtra("courseType", mCourseRes.getCourseType());
                context.startActivity(intent);
            }else if(type == 4){
                DownloadTask task = DownloadTaskManager.getInstance(mContext).queryDownloadTask(mCourseRes.getUrl());
                // Needs a finished task. The zip, for example Intro&42.zip under the task's path,
                // is unpacked once into the folder Intro&42 beside it, and later clicks reuse that
                // folder. If the zip itself is missing, nothing happens.
                if (task != null && task.getDownloadState().equals(DownloadState.FINISHED)) {
                    String filePath = task.getFilePath() + "/" +  StrUtils.getFileNameNoEx(task.getFileName())/*去掉后缀名的文件夹名字 */;
                    LogUtil.i(TAG + " filePath= " + filePath);
                    File mFolderFile = new File(filePath);
                    File rootFile = new File(task.getFilePath() + "/" + task.getFileName());//ppt 压缩包
                    if (rootFile.exists()) {
                        // Unzips only when no folder exists; an existing folder is opened as it
                        // is.
                        if(!mFolderFile.exists() && !mFolderFile.isDirectory())//解压目录不存在时先解压文件
                        {
                            try {
                                //解压文件到以压缩包名称命名的目录下
                                StrUtils.upZipFile(rootFile, filePath);
                                Intent intent = new Intent();
                                intent.setClass(mContext, TxShowPPTViewer.class);
                                intent.putExtra("directory", filePath + "/");
                                intent.putExtra("pptname",mCourseRes.getName());
                                intent.putExtra("courseId", mCourseRes.getCourse());//课程id
                                intent.putExtra("isStudy", mCourseRes.getIsStudy());//课程课件的学习状态
                                intent.putExtra("courseType", mCourseRes.getCourseType());
                                intent.putExtra("resourceId", mCourseRes.getId());
                                mContext.startActivity(intent);
                            } catch (IOException e) {
                                // If the unzip fails, the viewer is not opened, the partial folder
                                // is removed so the next click unzips again, and a message is shown.
                                e.printStackTrace();
                                Toast.makeText(mContext, "文件解压失败", Toast.LENGTH_SHORT).show();
                            }
                        }else {
                            Intent intent = new Intent();
                            intent.setClass(mContext, TxShowPPTViewer.class);
                            intent.putExtra("directory", filePath + "/");
                            intent.putExtra("pptname", mCourseRes.getName());
                            intent.putExtra("courseId", mCourseRes.getCourse());//课程id
                            intent.putExtra("isStudy", mCourseRes.getIsStudy());//课程课件的学习状态
                            intent.putExtra("courseType", mCourseRes.getCourseType());
                            intent.putExtra("resourceId", mCourseRes.getId());
                            mContext.startActivity(intent);
                        }
                    }
                }else {
                    // Without a finished task, isDownload decides the message: 0 means the
                    // resource cannot be viewed, and any other value asks for a download first.
                    if (mCourseRes.getIsDownload() == 0) {
                        Toast.makeText(mContext,"暂不支持该文件的查看",Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(mContext,"ppt需要下载后才可观看",Toast.LENGTH_SHORT).show();
                    }
                }
            }else if(type == 5){
                Intent intent = new Intent(context, CourseBrowserActivity.class);//文本类型
                // Text items pass their content in place of a URL, and params3 = 1 sets them apart
                // from web pages in the same browser activity.
                intent.putExtra("params1", mCourseRes.getContent());
                intent.putExtra("params2", mCourseRes.getName());
                intent.putExtra("params3", 1);//文本
                if (courseType == 0) {//课程课件
                    intent.putExtra("courseId", mCourseRes.getCourse());//课程id
                    intent.putExtra("isStudy", mCourseRes.getIsStudy());//课程课件的学习状态
                }else {
                    intent.putExtra("projectCourseId", mCourseRes.getProjectCourseId());//班级课程id
                    intent.putExtra("stepId",mValue.stepId);//步骤id
                    intent.putExtra("studyStatus", mCourseRes.getStudyStatus());//课程课件的学习状态
                }
                intent.putExtra("reportLearnTimeFlag", mValue.reportLearnTimeFlag);//是否需要上报学习时间的标识
                intent.putExtra("resourceId", mCourseRes.getId());//课程课件的id
                intent.putExtra("courseType", mCourseRes.getCourseType());
                context.startActivity(intent);

            }
            break;

        case R.id.ml_progress:
            // Download taps are refused unless the user is logged in and the resource allows
            // downloading.
            if (!PreferencesHelper.getInstance().isLogin()) {
                Toast.makeText(mContext, "请先登录", Toast.LENGTH_LONG).show();
                return;
            }
            if (mValue.courseRes.getIsDownload() == 0) {
                Toast.makeText(mContext, "该资源不能下载", Toast.LENGTH_LONG).show();
                return;
            }
            // On network types 2 or 3 the user confirms first. Confirming sets
            // TApplication.isMobileNet, so later taps in any row skip the dialog; cancel only
            // dismisses it.
            if (!TApplication.isMobileNet && ((NetWorkUtils.getNetType(mContext) == 2) || (NetWorkUtils.getNetType(mContext) == 3))) {
                DialogManager.showCoursedownDialog(mContext, "提示", "您当前处于移动网络下，是否确认此操作？", "取消", "确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_NEGATIVE://取消
                                dialog.dismiss();
                                break;
                            case DialogInterface.BUTTON_POSITIVE://确认
                                btnOnClickWork(mValue);
                                dialog.dismiss();
                                TApplication.isMobileNet = true;
                                break;
                        }
                    }
                });
            } else {
                btnOnClickWork(mValue);
            }
            break;
        }
    }
}

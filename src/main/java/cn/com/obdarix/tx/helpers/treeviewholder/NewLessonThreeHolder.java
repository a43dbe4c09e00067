/*
 * Builds the row view for a leaf lesson-resource node and drives its download control.
 * createNodeView fills in the title, type label and read marker. It then looks up an existing
 * DownloadTask for the item's id in DownloadTaskManager, registers a listener on it and draws
 * MasterLayout to match the task's state. A tap on the control runs btnOnClickWork, behind a
 * confirmation dialog on mobile networks that is shown until it is confirmed once. btnOnClickWork
 * starts, pauses, resumes or restarts the task, depending on flg_frmwrk_mode and the task's state.
 * The listener callbacks update nowDownloadTask and redraw the control, posting to the UI thread
 * through the context cast to TXLessonDetialActivity, so the holder must be created with that
 * activity.
 */
package cn.com.obdarix.tx.helpers.treeviewholder;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.obdarix.tx.R;
import cn.com.obdarix.tx.business.baseandcommon.TApplication;
import cn.com.obdarix.tx.business.discover.TXLessonDetialActivity;
import cn.com.obdarix.tx.factory.discover.TXNewLessonDataBean;
import cn.com.obdarix.tx.utils.downloadhelper.DownloadListener;
import cn.com.obdarix.tx.utils.downloadhelper.DownloadState;
import cn.com.obdarix.tx.utils.downloadhelper.DownloadTask;
import cn.com.obdarix.tx.utils.downloadhelper.DownloadTaskManager;

import com.zenveren.common.view.circleprogress.MasterLayout;
import com.zenveren.common.view.treeview.TreeNode;
import com.zenveren.utils.DialogManager;
import com.zenveren.utils.FileUtils;
import com.zenveren.utils.NetWorkUtils;

import java.util.HashMap;
import java.util.List;

public class NewLessonThreeHolder extends TreeNode.BaseNodeViewHolder<TXNewLessonDataBean> {
    private boolean isSelect;
    /**
     * Defaults for video; createNodeView switches them to ".zip" and "ppt" for ppt items, and
     * fileType is passed into the DownloadTask built in getDownloadInfo.
     */
    private String fileExtName = ".mp4";
    private String fileType = "video";
    private TextView tv_gang_gang;
    private ImageView iv_read_status;
    /**
     * The holder sets flg_frmwrk_mode to 2 for started, running, paused or failed tasks, to 3 when
     * finished, and back to 1 when starting fails; btnOnClickWork starts a new download only in
     * mode 1.
     */
    MasterLayout masterLayout;
    private String lessonId;
    private String lessonName;
    private TXNewLessonDataBean value;
    /**
     * The task this row controls; it stays null until the manager has one for the lesson id or
     * getDownloadInfo creates one.
     */
    private DownloadTask nowDownloadTask;
    List<DownloadTask> mDownloadinglist;

    /**
     * Confirming runs the tapped action and sets the static TApplication.isMobileNet, so later
     * taps on mobile networks skip the dialog in every row; cancelling only dismisses.
     */
    private DialogInterface.OnClickListener myListener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    btnOnClickWork();
                    dialog.dismiss();
                    TApplication.isMobileNet = true;  //设置下次进来弹框不再显示
                    break;
                case DialogInterface.BUTTON_NEGATIVE: {
                    dialog.dismiss();
                    break;
                }
            }

        }
    };


    /**
     * Both buttons only dismiss the dialog.
     */
    DialogInterface.OnClickListener dialogClick = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    dialog.dismiss();
                    break;
                case DialogInterface.BUTTON_NEGATIVE: {
                    dialog.dismiss();
                    break;
                }
            }

        }
    };


    public NewLessonThreeHolder(Context context, boolean isSelect) {
        super(context);
        this.isSelect = isSelect;
    }


    @Override
    public View createNodeView(TreeNode node, final TXNewLessonDataBean value) {
        final View view = LayoutInflater.from(context).inflate(R.layout.new_lesson_three_item_layout, null, false);
        // Kept because btnOnClickWork and getDownloadInfo read the item later, after this method
        // returns.
        this.value = value;
        masterLayout = (MasterLayout) view.findViewById(R.id.ml_progress);
        iv_read_status = (ImageView) view.findViewById(R.id.iv_read_status);
        tv_gang_gang = (TextView) view.findViewById(R.id.tv_gang_gang);

        LinearLayout linear = (LinearLayout) view.findViewById(R.id.ll_top_layout);//动态设置第一个布局的宽度
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) linear.getLayoutParams();
        // Full display width in pixels, applied to the root inflated without a parent, so the row
        // is not narrowed by its tree indentation.
        params.width = windowManager.getDefaultDisplay().getWidth();
        view.setLayoutParams(params);

        TextView tv_one_title = (TextView) view.findViewById(R.id.tv_one_title);
        tv_one_title.setText(this.value.getTitle());

        TextView tv_type_name = (TextView) view.findViewById(R.id.tv_type_name);
        lessonId = this.value.getId();
        lessonName = this.value.getTitle();
        // Only an isReaded value of exactly 1 marks the item as read.
        if (this.value.getIsReaded() == 1) {
            iv_read_status.setSelected(true);
        } else {
            iv_read_status.setSelected(false);
        }

        // 是否下载过,下载过的话设置进度
        nowDownloadTask = DownloadTaskManager.getInstance(context).getDownloadTaskLessonId(this.value.getId());
        //说明下载过
        if (nowDownloadTask != null) {
            // 注册当前下载任务的监听器
            addListener(nowDownloadTask);
            // Redraws the control to match a task saved earlier; a state not listed here leaves
            // the control as the layout drew it.
            switch (nowDownloadTask.getDownloadState()) {
                case INITIALIZE://已开始
                    masterLayout.flg_frmwrk_mode = 2;
                    masterLayout.statusInit();
                    break;
                case DOWNLOADING://下载中
                    masterLayout.flg_frmwrk_mode = 2;
                    masterLayout.status2();
                    // The sizes go through their string form into floats, so the division is not
                    // integer division: 1500 of 4000 gives 37.5, which is truncated to 37. A total
                    // of 0 gives NaN, which casts to 0, or infinity, which casts to
                    // Integer.MAX_VALUE.
                    masterLayout.cusview.setupprogress((int) (Float.parseFloat(nowDownloadTask.getFinishedSize() + "") / Float.parseFloat(nowDownloadTask.getTotalSize() + "") * 100));
                    break;
                case FINISHED: // 下载完成
                    masterLayout.flg_frmwrk_mode = 3;
                    masterLayout.status3();
                    break;
                case FAILED://下载失败
                    masterLayout.flg_frmwrk_mode = 2;
                    masterLayout.statusFail();
                    break;
                case PAUSE: //点击暂停时
                    masterLayout.flg_frmwrk_mode = 2;
                    masterLayout.statusStop();
                    masterLayout.cusview.setupprogress((int) (Float.parseFloat(nowDownloadTask.getFinishedSize() + "") / Float.parseFloat(nowDownloadTask.getTotalSize() + "") * 100));
                    break;
            }
        }
        // Only "ppt" and "video" change fileExtName and fileType; the other types keep the values
        // already held, which are ".mp4" and "video" on a new holder.
        String mime = this.value.getType();
        //根据不同类型更改文件后缀名
        switch (mime) {
            case "url":
                tv_type_name.setText("【文档】");
                break;
            case "ppt":
                tv_type_name.setText("【PPT】");
                fileExtName = ".zip";
                fileType = "ppt";
                break;
            case "word":
                tv_type_name.setText("【文档】");
                break;
            case "text":
                tv_type_name.setText("【文档】");
                break;
            case "video":
                tv_type_name.setText("【视频】");
                fileExtName = ".mp4";
                fileType = "video";
                break;
            default:
                tv_type_name.setText("【其他】");
        }
        // A canDownload value other than 0 or 1 leaves the control's visibility as inflated.
        int canDownload = this.value.getCanDownload(); //0不可以,1可以
        switch (canDownload) {
            case 0: //不能下载
                masterLayout.setVisibility(View.GONE);
                break;
            case 1: //能下载
                masterLayout.setVisibility(View.VISIBLE);
                break;
        }


        // 开始下载
        masterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Network types 2 and 3 take the mobile-network path; any other type runs the
                // action at once.
                if (NetWorkUtils.GetNetype(context) == 2 || NetWorkUtils.GetNetype(context) == 3) {
                    // 移动网络下操作
                    // 提示对话框
                    if (!TApplication.isMobileNet) {
                        // 显示对话框
                        DialogManager.showAnythingDialog(context, "提示",
                                "您当前处于移动网络下，是否确认此操作？", "取消", "确认", myListener);
                    } else {
                        btnOnClickWork();
                    }
                } else {
                    // 是wifi下才能点击
                    btnOnClickWork();
                }

            }
        });

        return view;
    }

    /**
     * Shows tv_gang_gang only while the flag is true.
     */
    @Override
    public void setGang(boolean isExpanded) {
        if (isExpanded) {
            tv_gang_gang.setVisibility(View.VISIBLE);
        } else {
            tv_gang_gang.setVisibility(View.GONE);
        }
    }

    /**
     * Drives the read marker directly, the same selector that createNodeView sets from isReaded.
     */
    @Override
    public void setGreen(boolean isExpanded) {
        iv_read_status.setSelected(isExpanded);
    }

    /**
     * Each call registers a new listener for the task; createNodeView and getDownloadInfo both
     * call it.
     */
    public void addListener(DownloadTask dt) {
        DownloadTaskManager.getInstance(context).registerListener(dt, new MyDownloadListener(dt));
    }

    /**
     * Keeps the task it was built for, but every callback writes its state to the enclosing
     * holder's nowDownloadTask.
     */
    class MyDownloadListener implements DownloadListener {
        private DownloadTask task;

        public MyDownloadListener(DownloadTask dt) {
            this.task = dt;
        }

        @Override
        public void onDownloadFinish(String filePath) {
            Log.d("debbug", "onDownloadFinish");
            // The state is set on the calling thread; only the redraw is posted to the UI thread.
            nowDownloadTask.setDownloadState(DownloadState.FINISHED);
            ((TXLessonDetialActivity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    masterLayout.flg_frmwrk_mode = 3;
                    masterLayout.status3();
                }
            });

        }

        @Override
        public void onDownloadPause() {
            Log.d("debbug", "onDownloadPause");
            // Records the state only; a pause started by the user has already drawn statusStop in
            // btnOnClickWork.
            nowDownloadTask.setDownloadState(DownloadState.PAUSE);
        }

        @Override
        public void onDownloadFail() {
            Log.d("debbug", "onDownloadFail");
            nowDownloadTask.setDownloadState(DownloadState.FAILED);
            // The failed state is saved through the manager so that a rebuilt row draws the
            // failure.
            DownloadTaskManager.getInstance(context).updateDownloadTask(nowDownloadTask); // 保存任务状态
            ((TXLessonDetialActivity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    masterLayout.statusFail();
                }
            });
        }

        @Override
        public void onDownloadStart() {
            Log.d("debbug", "onDownloadStart");
            // Guarded because the start callback can come for a task that was not adopted as
            // nowDownloadTask.
            if (nowDownloadTask != null) {
                nowDownloadTask.setDownloadState(DownloadState.INITIALIZE);
            }
            ((TXLessonDetialActivity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    masterLayout.status2();
                }
            });
        }

        @Override
        public void onDownloadProgress(int finishedSize, int fileSize, int progress) {
            nowDownloadTask.setDownloadState(DownloadState.DOWNLOADING);
            // Same truncating percentage as in createNodeView, computed from the sizes passed in.
            masterLayout.cusview.setupprogress((int) (Float.parseFloat(finishedSize + "") / Float.parseFloat(fileSize + "") * 100));
        }

        @Override
        public void onDownloadStop() {
            Log.d("debbug", "onDownloadStop");
            nowDownloadTask.setDownloadState(DownloadState.PAUSE);
        }
    }

    /**
     * In mode 1 it starts a new download and moves to mode 2. Otherwise it acts on
     * nowDownloadTask's state: a started or running task is paused, a paused one resumes as
     * INITIALIZE, a finished one is left alone, and a failed one restarts from zero. Each of these
     * paths saves the task afterwards.
     */
    private void btnOnClickWork() {
        if (masterLayout.flg_frmwrk_mode == 1) {
            //开始下载
            HashMap<String, String> params = new HashMap<String, String>();
            // The request fields come from the logged-in user and the item stored by
            // createNodeView.
            params.put("userId", TApplication.getInstance().userBean.getUserId());
            params.put("resourceId", value.getId());
            params.put("level", value.getLevel());
            params.put("courseId", value.getCourseId());
            params.put("redirectType", value.getRedirectType());

            getDownloadInfo(params);
            masterLayout.statusInit();
            masterLayout.flg_frmwrk_mode = 2;

        } else {
            // Outside mode 1 with no task, a tap does nothing.
            if (nowDownloadTask == null) return;
            switch (nowDownloadTask.getDownloadState()) {
                case INITIALIZE: //已开始
                    //调用app中下载类
                    DownloadTaskManager.getInstance(context).pauseDownload(nowDownloadTask);
                    nowDownloadTask.setDownloadState(DownloadState.PAUSE);
                    masterLayout.statusStop();
                    break;
                case DOWNLOADING: //下载中
                    DownloadTaskManager.getInstance(context).pauseDownload(nowDownloadTask);
                    nowDownloadTask.setDownloadState(DownloadState.PAUSE);
                    masterLayout.statusStop();
                    break;
                case FINISHED: //下载完成
                    break;
                case PAUSE:
                    //启动调用下载类
                    DownloadTaskManager.getInstance(context).continueDownload(nowDownloadTask);
                    nowDownloadTask.setDownloadState(DownloadState.INITIALIZE);
                    masterLayout.statusInit();
                    break;
                case FAILED:   //下载失败
                    //移除当前任务下载的文件
                    DownloadTaskManager.getInstance(context).deleteDownloadTaskFile(nowDownloadTask);
                    nowDownloadTask.setFinishedSize(0);
                    DownloadTaskManager.getInstance(context).updateDownloadTask(nowDownloadTask);

                    if (DownloadTaskManager.getInstance(context).existRunningTask(nowDownloadTask)) {
                        DownloadTaskManager.getInstance(context).continueDownload(nowDownloadTask);
                    } else {
                        DownloadTaskManager.getInstance(context).startDownload(nowDownloadTask);
                    }
                    masterLayout.statusInit();
                    masterLayout.flg_frmwrk_mode = 2;
                    break;
            }
            // Saves the state chosen above, including the FINISHED case where nothing changed.
            DownloadTaskManager.getInstance(context).updateDownloadTask(nowDownloadTask);
        }

    }

    /**
     * Builds a task that saves under FileUtils.SDCARD_DOWNLOAD, carries fileType and the item's
     * course id and name, and starts it with a listener. Any exception shows a failure toast and
     * returns the control to mode 1 and status1.
     */
    public void getDownloadInfo(HashMap<String, String> mapparams) {
        try {

            DownloadTask downloadTask = new DownloadTask("http://media.example/N601/tongxue/2015/0116/17/mp420150116170301391kdi.mp4",
                    FileUtils.SDCARD_DOWNLOAD,
                    "下载测试" + "$" + 991

                    , "疯狂搞笑日本整蛊，你若不笑我负责！", "缩略图", "99", fileType, value.getCourseId(), value.getCourseName());

            DownloadTaskManager.getInstance(context).startDownload(downloadTask);
            // An existing task found in createNodeView stays as nowDownloadTask; only a row that
            // had none adopts the new one.
            if (nowDownloadTask == null) {
                nowDownloadTask = downloadTask;
            }
            addListener(downloadTask);
            Toast.makeText(context, "开始下载", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
            masterLayout.flg_frmwrk_mode = 1;
            masterLayout.status1();
        }
    }
}

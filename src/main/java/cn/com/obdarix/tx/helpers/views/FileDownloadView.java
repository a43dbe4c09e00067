/*
 * Builds one attachment row for a homework (fileType 1) or message (fileType 2) and drives its
 * download button through the shared DownloadTaskManager. The constructor inflates the layout and
 * binds the widgets. fillData then looks up a stored task by the attachment's url and restores the
 * button's mode and progress from that task's state. A tap on the button, once storage permission
 * is granted and a network is up, either creates and starts a task or acts on the current task:
 * pause, resume, retry or open. MyDownloadListener feeds manager callbacks back into the task
 * state and the button, while a tap on the row itself opens finished media or previews documents.
 */
package cn.com.obdarix.tx.helpers.views;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.obdarix.tx.R;
import cn.com.obdarix.tx.business.baseandcommon.BaseActivity;
import cn.com.obdarix.tx.business.baseandcommon.TApplication;
import cn.com.obdarix.tx.helpers.beans.WorkFileEntityBean;
import cn.com.obdarix.tx.utils.PlatUtils;
import cn.com.obdarix.tx.utils.downloadhelper.DownloadListener;
import cn.com.obdarix.tx.utils.downloadhelper.DownloadState;
import cn.com.obdarix.tx.utils.downloadhelper.DownloadTask;
import cn.com.obdarix.tx.utils.downloadhelper.DownloadTaskManager;

import com.zenveren.common.view.circleprogress.MasterLayout;
import com.zenveren.permission.DeniedListener;
import com.zenveren.permission.GrantedListener;
import com.zenveren.permission.LightPermission;
import com.zenveren.permission.Permission;
import com.zenveren.utils.Config;
import com.zenveren.utils.DialogManager;
import com.zenveren.utils.EmptyUtil;
import com.zenveren.utils.FileUtils;
import com.zenveren.utils.LogUtil;
import com.zenveren.utils.NetWorkUtils;
import com.zenveren.utils.T;
import com.zenveren.utils.ToastUtils;

import java.io.File;
import java.util.List;

/**
 * 下载文件
 */

public class FileDownloadView {

    private String TAG = getClass().getSimpleName();
    private TextView tv_name;
    private TextView tv_size;
    private ImageView iv_type;
    /**
     * Its flg_frmwrk_mode decides what a tap does. Mode 1 means no task has been started from this
     * row, so a tap creates one. Modes 2 and 3 send the tap to the current task's state. fillData,
     * the click handlers and the listener keep it in step with the task.
     */
    private MasterLayout ml_download;
    /**
     * Null until fillData finds a stored task or the first tap builds one, and set back to null
     * when a finished media file is missing on disk. The listener's task and every handler read
     * this field.
     */
    private DownloadTask downloadTask;
    boolean dismiss = false;
    private View mView;
    private Context context;
    private WorkFileEntityBean bean;
    private String title;
    /**
     * 1 for homework, 2 for message; it picks the tag strings passed to a new DownloadTask.
     */
    private int fileType;

    /***
     *
     * @param context
     * @param fileBean 作业或者消息的附件资料
     * @param title 作业或消息的标题
     * @param fileType 1：表示作业 2：表示消息
     */
    public FileDownloadView(Context context, WorkFileEntityBean fileBean, String title, int fileType) {
        this.context = context;
        this.bean = fileBean;
        this.title = title;
        this.fileType = fileType;
        // Inflated with a null parent, so the caller must add getView() to its own container.
        // initView must run before fillData, because fillData writes into the widgets that
        // initView binds.
        mView = LayoutInflater.from(context).inflate(R.layout.item_accessory_layout, null);
        initView();
        fillData();
    }

    public View getView() {
        return mView;
    }

    private void initView() {
        tv_name = (TextView) mView.findViewById(R.id.tv_name);
        tv_size = (TextView) mView.findViewById(R.id.tv_size);
        iv_type = (ImageView) mView.findViewById(R.id.iv_type);
        ml_download = (MasterLayout) mView.findViewById(R.id.ml_download);
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Media is played from the downloaded copy, so it needs a finished task. Any other
                // type is previewed from its remote url without downloading.
                if (PlatUtils.isMediaFile(bean.getType())) {
                    if (downloadTask != null &&
                            downloadTask.getDownloadState() == DownloadState.FINISHED) {  //文件已经下载完毕，是音视频
                        downloadTask.getFileName().toLowerCase();
                        String savePath = FileUtils.getFolderPath();
                        File file = new File(savePath, downloadTask.getFileName());
                        // If the finished file was removed from disk, the stale task is deleted
                        // and the button is reset to mode 1, so the next tap downloads again.
                        if (!file.exists()) {
                            Toast.makeText(TApplication.getInstance(), "该文件可能被移除", Toast.LENGTH_SHORT).show();
                            DownloadTaskManager.getInstance(context).deleteDownloadTask(downloadTask);
                            downloadTask = null;
                            ml_download.flg_frmwrk_mode = 1;
                            ml_download.status1();
                            return;
                        }
                        // The cast needs the context to be a BaseActivity; any other Context
                        // throws ClassCastException here.
                        PlatUtils.openThridPaltFrom(downloadTask.getFilePath() + "/" + downloadTask.getFileName(), (BaseActivity) context, downloadTask.getFileType());

                    } else {//文件还没有下载完--->需要先下载
                        Toast.makeText(TApplication.getInstance(), "请先下载附件", Toast.LENGTH_SHORT).show();
                    }

                } else {//查看文档
                    PlatUtils.toPreviewFile(context, true, bean.getUrl());

                }
            }
        });
    }

    private void fillData() {
        // Final so the click listeners below can read it.
        final String name = bean.getName();
        // Concatenating with an empty string shows the text "null" for a missing name or size.
        tv_name.setText("" + name);
        tv_size.setText("" + bean.getSize());
        // The suffix is mapped to a category and then to an icon. For example, "xlsx" becomes
        // "excel", which gives img_detail_excel; an unknown suffix falls back to img_task_file.
        iv_type.setImageResource(getFileImage(getFileType(bean.getType())));
        // Without a name, no stored task is looked up and no click handler is set on the button,
        // so it does nothing when tapped.
        if (EmptyUtil.isEmpty(name)) {
            return;
        }
        //从下载文件列表中查找当前的下载任务，是否已经开始下载
        // The task is found by the file's url, so names that share the text before the first dot
        // ("plan.doc", "plan.pdf") keep their own tasks.
        downloadTask = DownloadTaskManager.getInstance(context).queryDownloadTask(bean.getUrl());
        LogUtil.i(TAG, "downloadTask = " + downloadTask);
        // A found task gets a listener at once, so a download already running updates this newly
        // built row.
        if (downloadTask != null) {
            addListener(downloadTask);
            LogUtil.i(TAG, "downloadTask state = " + downloadTask.getDownloadState());
            switch (downloadTask.getDownloadState()) {
                case INITIALIZE:
                    ml_download.flg_frmwrk_mode = 2;
                    ml_download.statusInit();
                    break;
                case DOWNLOADING:
                    ml_download.flg_frmwrk_mode = 2;
                    ml_download.status2();
                    // The sizes are turned into floats through their string form; 512 finished of
                    // 2048 gives 0.25, shown as 25 percent.
                    float per = Float.parseFloat(downloadTask.getFinishedSize() + "") / Float.parseFloat(downloadTask.getTotalSize() + "");
                    int progress = (int) (per * 100);
                    ml_download.cusview.setupprogress(progress);
                    break;
                case FINISHED:
                    // Mode 3 makes the next button tap open the downloaded file.
                    ml_download.flg_frmwrk_mode = 3;
                    ml_download.status3();
                    break;
                case FAILED:
                    ml_download.flg_frmwrk_mode = 2;
                    ml_download.statusFail();
                    break;
                case PAUSE:
                    ml_download.flg_frmwrk_mode = 2;
                    ml_download.statusStop();
                    // Same ratio as the downloading case, so a paused bar resumes at its last
                    // percentage.
                    progress = (int) (Float.parseFloat(downloadTask.getFinishedSize() + "") / Float.parseFloat(downloadTask.getTotalSize() + "") * 100);
                    ml_download.cusview.setupprogress(progress);
                    break;
                default:
                    break;
            }
        }
        ml_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The download path runs only after storage permission is granted; the denial
                // listener returns false and does nothing else.
                LightPermission.requestPermission(context, Config.getPermissionHint("android.permission.READ_EXTERNAL_STORAGE", 1),
                        new GrantedListener<List<String>>() {
                            @Override
                            public void permissionSuccess(List<String> data) {
                                // With no connection, no branch runs, so neither the task nor the
                                // button changes.
                                if (!NetWorkUtils.isConnected(context)) {
                                    T.showShort(TApplication.getInstance(), "您正处于没有网络的状态，无法下载");
                                    return;
                                }
                                // Mode 1: no download has been started from this row yet.
                                if (ml_download.flg_frmwrk_mode == 1) {
                                    String fileUrl = bean.getUrl();
                                    if (EmptyUtil.isEmpty(name)) {
                                        return;
                                    }
                                    // The text before the first dot is passed as an id; "plan.doc"
                                    // gives "plan", and ".doc" gives an empty string.
                                    final String lessonId = name.split("\\.")[0];
                                    // An existing task is reused rather than built again.
                                    if (downloadTask == null) {
                                        try {
                                            // Homework and message tasks differ only in their tag
                                            // strings. The display name joins title and file name
                                            // with a dash, e.g. "Week 3-plan.doc".
                                            switch (fileType) {
                                                case 1://作业
                                                    downloadTask = new DownloadTask(fileUrl, FileUtils.SDCARD_DOWNLOAD, name, title + "-" + name, "homework_download",
                                                            lessonId, getFileType(bean.getType()) + "", "homework", "作业",bean.getByteSize());
                                                    break;
                                                case 2://消息
                                                    downloadTask = new DownloadTask(fileUrl, FileUtils.SDCARD_DOWNLOAD, name, title + "-" + name, "message_download",
                                                            lessonId, getFileType(bean.getType()) + "", "workmessage", "通知",bean.getByteSize());
                                                    break;
                                                default:

                                                    break;
                                            }

                                        } catch (Exception e) {
                                            ToastUtils.showShort("下载出错,请稍后再试");
                                            return;
                                        }
                                    }
                                    // 网络类型 2、3 为移动网络，需要用户确认
                                    if (NetWorkUtils.getNetType(context) == 2 || NetWorkUtils.getNetType(context) == 3) {
                                        // On a mobile network the start waits for the dialog's
                                        // positive button; any other answer leaves the button in
                                        // mode 1.
                                        DialogManager.showNormalDialog(context, "提示", "您当前处于移动网络下，是否确认此操作？", "确认", "取消", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                                    DownloadTaskManager.getInstance(context).startDownload(downloadTask);
                                                    String taskToString = downloadTask.toString();
                                                    LogUtil.i(TAG + " taskToString= " + taskToString);
                                                    addListener(downloadTask);
                                                    ml_download.statusInit();
                                                    // Mode 2 sends the next tap to the state switch
                                                    // below, so a second tap pauses the download.
                                                    ml_download.flg_frmwrk_mode = 2;
                                                }
                                            }
                                        });
                                    } else {
                                        DownloadTaskManager.getInstance(context).startDownload(downloadTask);
                                        String taskToString = downloadTask.toString();
                                        LogUtil.i(TAG + " taskToString= " + taskToString);
                                        addListener(downloadTask);
                                        ml_download.statusInit();
                                        ml_download.flg_frmwrk_mode = 2;
                                    }
                                } else {
                                    // Modes 2 and 3 act on the task's current state.
                                    if (downloadTask != null) {
                                        if (bean != null) {
                                            // The byte size is refreshed from the bean before
                                            // acting, and it is saved with the task at the end.
                                            downloadTask.setByteSize(bean.getByteSize());
                                        }
                                        switch (downloadTask.getDownloadState()) {
                                            // A starting task and a running task are both paused.
                                            // The state is set here as well, so the next tap sees
                                            // PAUSE even before the manager reports back.
                                            case INITIALIZE:
                                                DownloadTaskManager.getInstance(context).pauseDownload(downloadTask);
                                                downloadTask.setDownloadState(DownloadState.PAUSE);
                                                ml_download.statusStop();
                                                break;
                                            case DOWNLOADING:
                                                DownloadTaskManager.getInstance(context).pauseDownload(downloadTask);
                                                downloadTask.setDownloadState(DownloadState.PAUSE);
                                                ml_download.statusStop();
                                                break;
                                            case FINISHED:
                                                // A finished task opens its downloaded file, which
                                                // again needs the context to be a BaseActivity.
                                                PlatUtils.openThridPaltFrom(downloadTask.getFilePath() + "/" + downloadTask.getFileName(), (BaseActivity) context, downloadTask.getFileType());
                                                break;
                                            case FAILED:
                                                if (NetWorkUtils.getNetType(context) == 2 || NetWorkUtils.getNetType(context) == 3) {
                                                    DialogManager.showNormalDialog(context, "提示", "您当前处于移动网络下，是否确认此操作？", "确认", "取消", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            dialog.dismiss();
                                                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                                                DownloadTaskManager.getInstance(context).deleteDownloadTaskFile(downloadTask);//删除已经下载的文件数据
                                                                downloadTask.setFinishedSize(0L);//清除下载进度
                                                                DownloadTaskManager.getInstance(context).updateDownloadTask(downloadTask);
                                                                // existRunningTask decides whether the manager only
                                                                // needs to resume this task or must start it again.
                                                                if (DownloadTaskManager.getInstance(context).existRunningTask(downloadTask)) {
                                                                    DownloadTaskManager.getInstance(context).continueDownload(downloadTask);//修改状态
                                                                } else {
                                                                    DownloadTaskManager.getInstance(context).startDownload(downloadTask);//重新启动下载任务
                                                                }
                                                                ml_download.statusInit();
                                                                ml_download.flg_frmwrk_mode = 2;
                                                            }
                                                        }
                                                    });
                                                } else {
                                                    DownloadTaskManager.getInstance(context).deleteDownloadTaskFile(downloadTask);//删除已经下载的文件数据
                                                    downloadTask.setFinishedSize(0L);//清除下载进度
                                                    DownloadTaskManager.getInstance(context).updateDownloadTask(downloadTask);
                                                    if (DownloadTaskManager.getInstance(context).existRunningTask(downloadTask)) {
                                                        DownloadTaskManager.getInstance(context).continueDownload(downloadTask);//修改状态
                                                    } else {
                                                        DownloadTaskManager.getInstance(context).startDownload(downloadTask);//重新启动下载任务
                                                    }
                                                    ml_download.statusInit();
                                                    ml_download.flg_frmwrk_mode = 2;
                                                }
                                                break;
                                            case PAUSE:
                                                if (NetWorkUtils.getNetType(context) == 2 || NetWorkUtils.getNetType(context) == 3) {
                                                    DialogManager.showNormalDialog(context, "提示", "您当前处于移动网络下，是否确认此操作？", "确认", "取消", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            dialog.dismiss();
                                                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                                                DownloadTaskManager.getInstance(context).continueDownload(downloadTask);
                                                                // INITIALIZE makes the next tap take the pause
                                                                // branch.
                                                                downloadTask.setDownloadState(DownloadState.INITIALIZE);
                                                                ml_download.statusInit();
                                                            }
                                                        }
                                                    });
                                                } else {
                                                    DownloadTaskManager.getInstance(context).continueDownload(downloadTask);
                                                    downloadTask.setDownloadState(DownloadState.INITIALIZE);
                                                    ml_download.statusInit();
                                                }

                                                break;
                                            default:
                                                break;
                                        }
                                        // The task is saved after every branch. The dialog
                                        // callbacks run later, so on a mobile network this saves
                                        // the state from before the user answers.
                                        DownloadTaskManager.getInstance(context).updateDownloadTask(downloadTask);
                                    }
                                }
                            }
                        }, new DeniedListener<List<String>>() {
                            @Override
                            public boolean permissionFailure(List<String> list, List<String> everDeniedList, boolean hasChecked) {
                                return false;
                            }
                        }, Permission.Group.STORAGE);


            }
        });
    }

    /**
     * 增加监听
     *
     * @param task
     */
    public void addListener(DownloadTask task) {
        // Each call registers a new MyDownloadListener for the given task, tied to this row's
        // button.
        DownloadTaskManager.getInstance(context).registerListener(task, new MyDownloadListener(task));
    }

    private void initDownloadData() {

    }

    /**
     * 获取文件类型，把文件后缀的格式转换成业务中使用的文件格式名称
     * 比如说xlsx ,xls 转换成excel
     *
     * @param type 文件后缀
     */
    private String getFileType(String type) {

        // A null type makes this switch throw NullPointerException, as a switch on a null String
        // does. Matching is case-sensitive, so "PDF" maps to "other".
        switch (type) {
            case "txt":
                return "txt";
            case "doc":
            case "docx":
                return "word";
            case "xlsx":
            case "xls":
                return "excel";
            case "pdf":
                return "pdf";
            case "ppt":
            case "pptx":
                return "powerpoint";
            default:
                return "other";
        }
    }

    /**
     * 根据文件类型判断获得相应的图标
     */
    private int getFileImage(String fileType) {
        // Takes the category names returned by getFileType, not raw suffixes.
        switch (fileType) {
            case "txt":
                return R.mipmap.img_detail_txt;
            case "word":
                return R.mipmap.img_detail_doc;
            case "excel":
                return R.mipmap.img_detail_excel;
            case "pdf":
                return R.mipmap.img_detail_pdf;
            case "powerpoint":
                return R.mipmap.img_detail_ppt;

        }
        return R.mipmap.img_task_file;
    }


    /**
     * 下载状态监听，同步任务状态和进度显示
     */
    class MyDownloadListener implements DownloadListener {
        /**
         * The task whose state each callback updates; every call in this class passes
         * downloadTask.
         */
        private DownloadTask task;

        public MyDownloadListener(DownloadTask task) {
            this.task = task;
        }

        @Override
        public void onDownloadProgress(int finishedSize, int totalSize, int progress) {
            // Each progress report marks the task DOWNLOADING. The passed progress is ignored and
            // recomputed from the sizes, so 300 of 1200 gives 25.
            task.setDownloadState(DownloadState.DOWNLOADING);
            float per = Float.parseFloat(finishedSize + "") / Float.parseFloat(totalSize + "");
            progress = (int) (per * 100);
            ml_download.cusview.setupprogress(progress);

        }

        @Override
        public void onDownloadFinish(String localUrl) {
            // The state changes first, then the button update is posted to the main thread through
            // the BaseActivity context; mode 3 makes the next tap open the file.
            task.setDownloadState(DownloadState.FINISHED);
            ((BaseActivity) context).runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    ml_download.flg_frmwrk_mode = 3;
                    ml_download.status3();

                }
            });
        }

        @Override
        public void onDownloadStart() {
            // A starting task is marked INITIALIZE, so a tap during startup takes the pause
            // branch.
            task.setDownloadState(DownloadState.INITIALIZE);
            ((BaseActivity) context).runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    ml_download.status2();

                }
            });
        }

        @Override
        public void onDownloadPause() {
            // Pause and stop both end in PAUSE, so a later tap resumes through continueDownload;
            // neither callback touches the button.
            task.setDownloadState(DownloadState.PAUSE);
        }

        @Override
        public void onDownloadStop() {
            task.setDownloadState(DownloadState.PAUSE);
        }

        @Override
        public void onDownloadFail() {
            // FAILED is also saved through the manager, so a row rebuilt later shows the failure
            // and a tap retries.
            task.setDownloadState(DownloadState.FAILED);
            DownloadTaskManager.getInstance(context).updateDownloadTask(task);
            ((BaseActivity) context).runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    ml_download.statusFail();

                }
            });
        }
    }


}

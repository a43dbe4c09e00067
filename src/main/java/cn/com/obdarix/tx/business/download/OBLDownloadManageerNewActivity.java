/*
 * Lists download tasks that are not finished and not of type 'db', and lets the user pause,
 * resume, retry or open each one. In edit mode the user can select tasks and delete them along
 * with their files. The list is loaded from DownloadTaskManager, and a MyDownloadListener is
 * registered for every loaded task; its callbacks change the listed DownloadTask objects and post
 * a redraw to the main thread. Selection lives in the adapter's map from list position to Boolean,
 * so after a delete or a finished download the map is cleared and refilled with false for each
 * index. The visibility of downloadManager serves as the edit-mode flag that the click handlers
 * read, and the screen closes itself when a reload leaves the list empty.
 */
package cn.com.obdarix.tx.business.download;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.obdarix.tx.R;
import cn.com.obdarix.tx.business.baseandcommon.BaseActivity;
import cn.com.obdarix.tx.business.discover.TxShowPPTViewer;
import cn.com.obdarix.tx.business.tmediaplayer.CourseGSYVideoPlayActivity;
import cn.com.obdarix.tx.utils.downloadhelper.DownloadListener;
import cn.com.obdarix.tx.utils.downloadhelper.DownloadState;
import cn.com.obdarix.tx.utils.downloadhelper.DownloadTask;
import cn.com.obdarix.tx.utils.downloadhelper.DownloadTaskManager;

import com.zenveren.utils.StrUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OBLDownloadManageerNewActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, AdapterView.OnItemClickListener {
    ImageView backBtn;
    TextView editBtn;
    ImageButton deleteBtn;
    LinearLayout ll_no_data;
    CheckBox isCheck;
    private int checkNum;
    LinearLayout downloadManager;
    private ListView mListView;
    /**
     * Holds the DownloadTask objects that the registered listeners update, so a callback's state
     * change shows on the next adapter redraw.
     */
    List<DownloadTask> downloadTasks = new ArrayList<DownloadTask>();
    TXMyLessonVedioDownloadAdapterNew txMyLessonVedioDownloadAdapterNew;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.group_download_list);
        // initView runs first because initData sets the adapter on mListView, and updataView uses
        // the views that initView finds.
        initView();
        initData();

    }

    /**
     * 初始化界面
     */
    private void initView() {
        backBtn = (ImageView) findViewById(R.id.homeIcon);
        editBtn = (TextView) findViewById(R.id.edit_download);
        mListView = (ListView) findViewById(R.id.group_theme_list1);
        downloadManager = (LinearLayout) findViewById(R.id.download_manager);
        isCheck = (CheckBox) findViewById(R.id.ischeck);
        deleteBtn = (ImageButton) findViewById(R.id.delete_download1);
        ll_no_data = (LinearLayout) findViewById(R.id.ll_no_data);
        isCheck.setOnCheckedChangeListener(this);
        editBtn.setOnClickListener(this);
        deleteBtn.setOnClickListener(this);
        mListView.setOnItemClickListener(this);
        backBtn.setOnClickListener(this);
    }

    private void initData() {
        downloadTasks.clear();
        // The where clause keeps tasks whose fileType is not 'db' and whose downloadState is not
        // FINISHED; every reload uses the same query, so finished tasks drop out of this screen.
        downloadTasks.addAll(DownloadTaskManager.getInstance(this).getDownloadTaskSelectAllWhere("fileType<>'db' and downloadState<>'FINISHED'"));
        //更新下载过程中的进度
        for (DownloadTask task : downloadTasks) {
            // One listener per loaded task, so progress and state changes from the manager redraw
            // that task's row.
            addListener(task);
        }

        txMyLessonVedioDownloadAdapterNew = new TXMyLessonVedioDownloadAdapterNew(
                this, downloadTasks, isCheck);
        mListView.setAdapter(txMyLessonVedioDownloadAdapterNew);
        txMyLessonVedioDownloadAdapterNew.notifyDataSetChanged();
        updataView();

    }

    public void addListener(DownloadTask task) {
        DownloadTaskManager.getInstance(this).registerListener(task, new MyDownloadListener(task));
    }

    private void updataView() {
        // A non-empty list shows the rows and the edit button. An empty one shows the placeholder,
        // hides the edit button with INVISIBLE so it keeps its space in the layout, and closes the
        // edit bar.
        if (downloadTasks.size() > 0) {
            ll_no_data.setVisibility(View.GONE);
            editBtn.setVisibility(View.VISIBLE);
        } else {
            ll_no_data.setVisibility(View.VISIBLE);
            editBtn.setVisibility(View.INVISIBLE);
            downloadManager.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Select-all and select-none write an entry for each index from 0 to size-1; with three
        // tasks, checking the box stores {0:true, 1:true, 2:true}.
        if (isChecked) {
            for (int i = 0; i < downloadTasks.size(); i++) {
                txMyLessonVedioDownloadAdapterNew.getIsSelected().put(i, true);
            }
        } else {
            for (int i = 0; i < downloadTasks.size(); i++) {
                txMyLessonVedioDownloadAdapterNew.getIsSelected().put(i, false);
            }
        }
        isCheck.setSelected(isChecked);
        txMyLessonVedioDownloadAdapterNew.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.homeIcon:
                this.finish();
                break;
            // 编辑按钮点击事件
            case R.id.edit_download:
                // GONE on the edit bar means normal mode, so this click enters edit mode and calls
                // setCheck(true) on the adapter; the other branch leaves it.
                if (downloadManager.getVisibility() == View.GONE) {
                    downloadManager.setVisibility(View.VISIBLE);
                    editBtn.setText("完成");
                    txMyLessonVedioDownloadAdapterNew.setCheck(true);
                } else {
                    downloadManager.setVisibility(View.GONE);
                    editBtn.setText("编辑");
                    txMyLessonVedioDownloadAdapterNew.setCheck(false);
                }
                if (txMyLessonVedioDownloadAdapterNew != null) {
                    txMyLessonVedioDownloadAdapterNew.notifyDataSetChanged();
                }
                break;
            // 删除按钮点击事件
            case R.id.delete_download1:
                // Keys are list positions, so downloadTasks.get(key) finds the task shown at that
                // row; each selected task is paused before its record and file are deleted.
                for (Map.Entry<Integer, Boolean> entry : txMyLessonVedioDownloadAdapterNew.getIsSelected().entrySet()) {
                    Integer key = entry.getKey();
                    boolean value = entry.getValue();
                    if (value == true) {
                        DownloadTaskManager.getInstance(this).pauseDownload(downloadTasks.get(key));
                        DownloadTaskManager.getInstance(this).deleteDownloadTask(downloadTasks.get(key));
                        DownloadTaskManager.getInstance(this).deleteDownloadTaskFile(downloadTasks.get(key));
                    }
                }

                // Positions shift after deletion, so the selection map is rebuilt from the
                // reloaded list instead of being adjusted.
                this.txMyLessonVedioDownloadAdapterNew.getIsSelected().clear();
                downloadTasks.clear();
                downloadTasks.addAll(DownloadTaskManager.getInstance(this).getDownloadTaskSelectAllWhere("fileType<>'db' and downloadState<>'FINISHED'"));
                for (int i = 0; i < downloadTasks.size(); i++) {
                    txMyLessonVedioDownloadAdapterNew.getIsSelected().put(i, false);
                }

                //更新下载过程中的进度
                for (DownloadTask task : downloadTasks) {
                    // Listeners are registered for the reloaded tasks so their rows keep updating.
                    addListener(task);
                }
                //变更的数据重新传递到adapter
                this.txMyLessonVedioDownloadAdapterNew.updata(downloadTasks);
                updataView();
                // Closes the screen once nothing is left to manage.
                if (downloadTasks.size() <= 0) {
                    OBLDownloadManageerNewActivity.this.finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DownloadTask downloadTask = (DownloadTask) txMyLessonVedioDownloadAdapterNew.getItem(position);
        //编辑状态点击
        if (downloadManager.getVisibility() == View.VISIBLE) {
            // A position with no entry yet counts as unselected, so the first tap stores true.
            if (txMyLessonVedioDownloadAdapterNew.getIsSelected().get(position) != null) {
                txMyLessonVedioDownloadAdapterNew.getIsSelected().put(position,
                        !txMyLessonVedioDownloadAdapterNew.getIsSelected().get(position));
            } else {
                txMyLessonVedioDownloadAdapterNew
                        .getIsSelected()
                        .put(position, true);
            }
            txMyLessonVedioDownloadAdapterNew.notifyDataSetChanged();
            return;
        }
        // Outside edit mode the tap acts on the task's current state; the local state is set right
        // away, so the row redraws before any listener callback arrives.
        switch (downloadTask.getDownloadState()) {
            case DOWNLOADING:
                //当前正在下载，点击应该暂停
                DownloadTaskManager.getInstance(this).pauseDownload(downloadTask);
                downloadTasks.get(position).setDownloadState(DownloadState.PAUSE);
                txMyLessonVedioDownloadAdapterNew.notifyDataSetChanged();
                break;
            case FAILED:
                //下载失败，重新下载
                DownloadTaskManager.getInstance(this).deleteDownloadTaskFile(downloadTask);
                // The partial file is deleted and the finished size reset to 0 and saved, so the
                // retry starts from the beginning.
                downloadTask.setFinishedSize(0);
                DownloadTaskManager.getInstance(this).updateDownloadTask(downloadTask);

                // If the manager still has a running task for it, that task is continued;
                // otherwise a new download is started.
                if (DownloadTaskManager.getInstance(this).existRunningTask(downloadTask)) {
                    DownloadTaskManager.getInstance(this).continueDownload(downloadTask);
                } else {
                    DownloadTaskManager.getInstance(this).startDownload(downloadTask);
                }
                txMyLessonVedioDownloadAdapterNew.notifyDataSetChanged();
                break;
            case FINISHED:
                //已完成，找到文件打开
                if (downloadTask.getFileType().equals("ppt") || downloadTask.getFileType().equals("powerpoint")) {
                    String url = downloadTask.getFilePath() + "/" + StrUtils.getFileNameNoEx(downloadTask.getFileName());
                    File file = new File(url);
                    File pptFile = new File(downloadTask.getFilePath() + "/" + downloadTask.getFileName());
                    if (pptFile.exists()) {
                        // An existing directory is opened directly; otherwise the file is unzipped
                        // into it first, and the viewer is started from the unzip callback.
                        if (file.exists() || file.isDirectory()) {
                            Intent pptIntent = new Intent(this, TxShowPPTViewer.class);
                            pptIntent.putExtra("directory", url + "/");
                            // The viewer title is the text before the first "-": for "intro-2.ppt"
                            // it is "intro". The else branch covers a name made only of "-", for
                            // which split returns an empty array.
                            String[] split = downloadTask.getFileName().split("-");
                            if (split.length > 0) {
                                pptIntent.putExtra("pptname", split[0]);
                            } else {
                                pptIntent.putExtra("pptname", downloadTask.getFileName());
                            }
                            startActivity(pptIntent);
                        } else {
                            StrUtils.upZipFile(this, pptFile, url, new Runnable() {
                                @Override
                                public void run() {
                                    Intent intent = new Intent(OBLDownloadManageerNewActivity.this, TxShowPPTViewer.class);
                                    intent.putExtra("directory", url + "/");
                                    String[] split = downloadTask.getFileName().split("-");
                                    if (split.length > 0) {
                                        intent.putExtra("pptname", split[0]);
                                    } else {
                                        intent.putExtra("pptname", downloadTask.getFileName());
                                    }
                                    startActivity(intent);
                                }
                            });
                        }
                    }
                } else {
                    Intent intent = new Intent(this, CourseGSYVideoPlayActivity.class);
                    Bundle mBundle = new Bundle();
                    // Any other type is treated as a video. Its display name is the part before
                    // the first "&", so "lesson&42.mp4" gives "lesson", and its path is the folder
                    // plus the full file name.
                    String[] split = downloadTask.getFileName().split("&");
                    if (split.length > 0) {
                        mBundle.putString("videoname", split[0]);
                    } else {
                        mBundle.putString("videoname", downloadTask.getFileName());
                    }
                    mBundle.putString("videopath", downloadTask.getFilePath() + "/" + downloadTask.getFileName());
                    intent.putExtras(mBundle);
                    startActivity(intent);
                }
                break;
            case PAUSE:
                //暂停中,点击继续下载
                DownloadTaskManager.getInstance(this).continueDownload(downloadTask);
                // A resumed task is marked INITIALIZE until its first progress callback moves it
                // to DOWNLOADING.
                downloadTasks.get(position).setDownloadState(DownloadState.INITIALIZE);
                txMyLessonVedioDownloadAdapterNew.notifyDataSetChanged();
                break;
            case INITIALIZE:
                //等待中，点击应该暂停
                DownloadTaskManager.getInstance(this).pauseDownload(downloadTask);
                downloadTasks.get(position).setDownloadState(DownloadState.PAUSE);
                txMyLessonVedioDownloadAdapterNew.notifyDataSetChanged();
                break;
        }
        // Saves the state set above for every tap outside edit mode, including FINISHED, where the
        // state is saved unchanged.
        DownloadTaskManager.getInstance(this).updateDownloadTask(downloadTasks.get(position));

    }

    /**
     * One instance per task. Each callback changes that task object and posts notifyDataSetChanged
     * through runOnUiThread, because adapter redraws must happen on the main thread.
     */
    class MyDownloadListener implements DownloadListener {
        private DownloadTask task;

        public MyDownloadListener(DownloadTask task) {
            this.task = task;
        }

        @Override
        public void onDownloadFinish(String saveFilePath) {
            task.setDownloadState(DownloadState.FINISHED);
            task.setFinishedSize(task.getFinishedSize());
            task.setPercent(100);
            Log.i("debbug", "index==" + downloadTasks.indexOf(task));
            txMyLessonVedioDownloadAdapterNew.getIsSelected().remove(downloadTasks.indexOf(task));
            // Rebuilds on the main thread with the query that excludes FINISHED tasks, then resets
            // selection and re-registers listeners, so the finished row disappears while the
            // others keep updating.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    downloadTasks.clear();
                    downloadTasks.addAll(DownloadTaskManager.getInstance(OBLDownloadManageerNewActivity.this).getDownloadTaskSelectAllWhere("fileType<>'db' and downloadState<>'FINISHED'"));
                    txMyLessonVedioDownloadAdapterNew.getIsSelected().clear();
                    for (int i = 0; i < downloadTasks.size(); i++) {
                        txMyLessonVedioDownloadAdapterNew.getIsSelected().put(i, false);
                    }
                    //更新下载过程中的进度
                    for (DownloadTask task : downloadTasks) {
                        addListener(task);
                    }
                    txMyLessonVedioDownloadAdapterNew.notifyDataSetChanged();
                    // Closes the screen when the last unfinished task has completed.
                    if (downloadTasks.size() <= 0) {
                        OBLDownloadManageerNewActivity.this.finish();
                    }

                }
            });
        }

        @Override
        public void onDownloadStart() {
            task.setDownloadState(DownloadState.INITIALIZE);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    txMyLessonVedioDownloadAdapterNew.notifyDataSetChanged();
                }
            });
        }

        @Override
        public void onDownloadPause() {
            task.setDownloadState(DownloadState.PAUSE);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    txMyLessonVedioDownloadAdapterNew.notifyDataSetChanged();
                }
            });
        }

        @Override
        public void onDownloadStop() {
            task.setDownloadState(DownloadState.PAUSE);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    txMyLessonVedioDownloadAdapterNew.notifyDataSetChanged();
                }
            });
        }

        @Override
        public void onDownloadFail() {
            // Failure is saved to the manager here, while the other callbacks only change the task
            // in memory.
            task.setDownloadState(DownloadState.FAILED);
            DownloadTaskManager.getInstance(OBLDownloadManageerNewActivity.this).updateDownloadTask(task);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    txMyLessonVedioDownloadAdapterNew.notifyDataSetChanged();
                }
            });
        }

        @Override
        public void onDownloadProgress(int currentProgress, int totalProgress, int progressRate) {
            // The first progress after a start or resume moves the task to DOWNLOADING, which is
            // the state a tap reads to decide to pause.
            if (task.getDownloadState() == DownloadState.INITIALIZE || task.getDownloadState() == DownloadState.PAUSE) {
                task.setDownloadState(DownloadState.DOWNLOADING);
            }
            task.setFinishedSize(currentProgress);
            task.setTotalSize(totalProgress);
            // long arithmetic keeps the percentage correct for files larger than ~21 MB
            task.setPercent((int) (currentProgress * 100L / totalProgress));
            task.setSpeed(progressRate);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    txMyLessonVedioDownloadAdapterNew.notifyDataSetChanged();
                }
            });
        }
    }

}

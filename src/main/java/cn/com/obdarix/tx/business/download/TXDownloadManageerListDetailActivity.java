/*
 * Lists the finished downloads of one course, except those of type db, and opens them or deletes
 * them. The course id comes from the launching intent. The title's right-hand text switches edit
 * mode. The visibility of the delete panel is the only edit-mode flag: row binding, row taps and
 * the toggle all read it. In edit mode, row check boxes and row taps mark tasks in the shared
 * downloadTasks list. The delete button removes the marked tasks and their files, then reloads.
 * Outside edit mode, a tap opens the file: slides in the PPT viewer, video in the player, anything
 * else through PlatUtils.
 */
package cn.com.obdarix.tx.business.download;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.obdarix.tx.R;
import cn.com.obdarix.tx.business.baseandcommon.BaseActivity;
import cn.com.obdarix.tx.business.discover.TxShowPPTViewer;
import cn.com.obdarix.tx.business.tmediaplayer.CourseGSYVideoPlayActivity;
import cn.com.obdarix.tx.utils.PlatUtils;
import cn.com.obdarix.tx.utils.downloadhelper.DownloadTask;
import cn.com.obdarix.tx.utils.downloadhelper.DownloadTaskManager;

import com.zenveren.adapter.OnionBaseAdapter;
import com.zenveren.utils.StrUtils;

import java.io.File;
import java.util.List;

import rx.functions.Action1;

/**
 * 编辑下的列表详情
 */

public class TXDownloadManageerListDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Rebuilt on every initData call, so after a delete it is a new adapter over the reloaded
     * list.
     */
    OnionBaseAdapter aoPengBaseAdapter;
    /**
     * 所有选择
     */
    CheckBox allIsCheck;
    /**
     * Shared by the adapter, the click handlers and checkAllSeleced; each task's check flag is the
     * row selection.
     */
    List<DownloadTask> downloadTasks;
    /**
     * Delete panel; VISIBLE means edit mode, GONE means normal mode.
     */
    LinearLayout downloadManager;
    ImageButton deleteBtn;
    ListView lv_download_list_detail;
    String courseId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_txdownload_manageer_list_detail);
        initView();
        initData();
    }

    private void initView() {
        lv_download_list_detail = (ListView) findViewById(R.id.lv_download_list_detail);
        downloadManager = (LinearLayout) findViewById(R.id.download_manager);
        allIsCheck = (CheckBox) findViewById(R.id.ischeck);
        deleteBtn = (ImageButton) findViewById(R.id.delete_download1);
        initTitle("下载详情");
        setTitleRightText("编辑", new Action1<View>() {
            @Override
            public void call(View view) {
                // This branch enters edit mode when the delete panel is hidden.
                if (downloadManager.getVisibility() == View.GONE) {
                    downloadManager.setVisibility(View.VISIBLE);
                    ((TextView) view).setText("完成");
                } else {
                    downloadManager.setVisibility(View.GONE);
                    ((TextView) view).setText("编辑");
                    // Leaving edit mode clears every selection, so marks don't carry over to the
                    // next edit session.
                    for (int i = 0; i < downloadTasks.size(); i++) {
                        downloadTasks.get(i).setCheck(false);
                    }
                    allIsCheck.setSelected(false);
                }
                // Redraws rows so their check boxes appear or hide with the panel.
                if (aoPengBaseAdapter != null)
                    aoPengBaseAdapter.notifyDataSetChanged();
            }
        });

        allIsCheck.setOnClickListener(this);
        deleteBtn.setOnClickListener(this);

    }


    private void initData() {
        // Also runs after a delete, so the same course id from the intent picks the reloaded set.
        courseId = getIntent().getStringExtra("courseId");
        // quotes are doubled so the id stays a single SQL string literal
        downloadTasks = DownloadTaskManager.getInstance(this).getDownloadTaskSelectAllWhere("fileType<>'db' and downloadState='FINISHED'and courseId='" + String.valueOf(courseId).replace("'", "''") + "'");
        // The adapter gets the list just queried; row callbacks read downloadTasks by position,
        // which is the same list.
        aoPengBaseAdapter = new OnionBaseAdapter<DownloadTask>(this, R.layout.item_download_manage_list_detail_layout, downloadTasks);
        aoPengBaseAdapter.setCallBack(new OnionBaseAdapter.CallBack() {
            @Override
            public void onGetView(View convertView, final int position) {
                TextView tv_resource_name = (TextView) convertView.findViewById(R.id.tv_resource_name);
                TextView tv_resource_size_status = (TextView) convertView.findViewById(R.id.tv_resource_size_status);
                TextView tv_file_type = (TextView) convertView.findViewById(R.id.tv_file_type);
                String fileType = downloadTasks.get(position).getFileType();
                tv_file_type.setText(StrUtils.getFileType(fileType));
                tv_resource_name.setText(downloadTasks.get(position).getTitle());
                // Shows only the total size, formatted by formatSize (e.g. 1536 bytes gives "1.50
                // KB ").
                tv_resource_size_status.setText(formatSize(downloadTasks.get(position).getTotalSize()));
                final CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.ck_select);
                // Row check boxes follow the panel's visibility, so a redraw after toggling edit
                // mode shows or hides them.
                if (downloadManager.getVisibility() == View.GONE) {
                    checkBox.setVisibility(View.GONE);
                } else {
                    checkBox.setVisibility(View.VISIBLE);
                }
                // The final reference ties the listener to this row's task rather than to a later
                // position lookup.
                final DownloadTask bean = downloadTasks.get(position);
                checkBox.setSelected(bean.isCheck());
                checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        bean.setCheck(!bean.isCheck());
                        aoPengBaseAdapter.notifyDataSetChanged();
                        // Refreshes the select-all box after each single change, so it turns on
                        // once the last row is marked.
                        allIsCheck.setSelected(checkAllSeleced());
                    }
                });
            }
        });
        lv_download_list_detail.setAdapter(aoPengBaseAdapter);
        lv_download_list_detail.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {
                final DownloadTask downloadTask = downloadTasks.get(position);
                // In edit mode a tap only toggles selection and never opens the file.
                if (downloadManager.getVisibility() == View.VISIBLE) {
                    downloadTask.setCheck(!downloadTask.isCheck());
                    aoPengBaseAdapter.notifyDataSetChanged();
                    allIsCheck.setSelected(checkAllSeleced());
                    return;
                }
                if (downloadTask.getFileType().equals("ppt") || downloadTask.getFileType().equals("powerpoint")) {
                    // The slides are expected in a folder named after the file without its
                    // extension, next to the archive.
                    String directory = downloadTask.getFilePath() + "/" + StrUtils.getFileNameNoEx(downloadTask.getFileName());
                    File fileDir = new File(directory);
                    File checkFile = new File(downloadTask.getFilePath() + "/" + downloadTask.getFileName());
                    // Nothing happens if the downloaded file is no longer on disk.
                    if (!checkFile.exists()) return;
                    // With no unpacked folder, the archive is unzipped first and the viewer opens
                    // in the callback. Otherwise the viewer opens at once.
                    if (!fileDir.exists() && !fileDir.isDirectory()) {
                        // Unpacked on a worker thread, so the loading view shows meanwhile.
                        StrUtils.upZipFile(TXDownloadManageerListDetailActivity.this, checkFile, directory, new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent();
                                intent.setClass(TXDownloadManageerListDetailActivity.this, TxShowPPTViewer.class);
                                intent.putExtra("directory", directory + "/");
                                // The viewer title is the file name up to the first "-". The full
                                // name is used only when split returns no parts, as with a name
                                // made only of dashes.
                                String[] parts = downloadTask.getFileName().split("-");
                                if (parts.length > 0) {
                                    intent.putExtra("pptname", parts[0]);
                                } else {
                                    intent.putExtra("pptname", downloadTask.getFileName());
                                }
                                startActivity(intent);
                            }
                        });
                    } else {
                        Intent intent = new Intent();
                        // Unlike the unzip path, this launch also passes course id, course type 0,
                        // isStudy 1 and the lesson id as resourceId, and uses the course name as
                        // the title.
                        intent.setClass(TXDownloadManageerListDetailActivity.this.mContext, TxShowPPTViewer.class);
                        intent.putExtra("directory", directory + "/");
                        intent.putExtra("pptname", downloadTask.getCourseName());
                        intent.putExtra("courseId", downloadTask.getCourseId());
                        intent.putExtra("courseType", 0);
                        intent.putExtra("isStudy", 1);
                        intent.putExtra("resourceId", downloadTask.getLessonId());
                        TXDownloadManageerListDetailActivity.this.mContext.startActivity(intent);
                    }
                } else if (downloadTask.getFileType().equals("video")) {
                    Intent intent = new Intent(TXDownloadManageerListDetailActivity.this, CourseGSYVideoPlayActivity.class);
                    Bundle bundle = new Bundle();
                    // The video title is the file name up to the first "&". The path is the
                    // directory joined with the full file name.
                    String[] parts = downloadTask.getFileName().split("&");
                    if (parts.length > 0) {
                        bundle.putString("videoname", parts[0]);
                    } else {
                        bundle.putString("videoname", downloadTask.getFileName());
                    }
                    bundle.putString("videopath", downloadTask.getFilePath() + "/" + downloadTask.getFileName());
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    // Any other type goes to PlatUtils with the full path and the type string.
                    PlatUtils.openThridPaltFrom(downloadTask.getFilePath() + "/" + downloadTask.getFileName(), TXDownloadManageerListDetailActivity.this, downloadTask.getFileType());
                }
            }
        });
        // The Edit text shows only when there is something to edit. An empty list also hides the
        // delete panel.
        if (downloadTasks.size() > 0) {
            rightTextView.setVisibility(View.VISIBLE);
        } else {
            rightTextView.setVisibility(View.INVISIBLE);
            downloadManager.setVisibility(View.GONE);
        }
    }

    /**
     * Negative sizes count as 0. Values under 1 MB print in KB: 3145728 bytes gives 3072 KB, which
     * is 3 MB, so "3.00 MB ". The output keeps a trailing space.
     */
    private String formatSize(long size) {
        if (size < 0) {
            size = 0;
        }
        StringBuilder sb = new StringBuilder(50);
        float KByte = size / 1024f;
        float mByte = KByte / 1024f;
        if (mByte < 1) {
            sb.append(String.format("%1$.2f KB ", KByte));
        } else {
            sb.append(String.format("%1$.2f MB ", mByte));
        }
        return sb.toString();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ischeck:
                // Each task gets the opposite of the box's current state, then the box flips. From
                // unselected, all tasks become marked and the box turns on.
                for (int i = 0; i < downloadTasks.size(); i++) {
                    downloadTasks.get(i).setCheck(!allIsCheck.isSelected());
                }
                allIsCheck.setSelected(!allIsCheck.isSelected());
                aoPengBaseAdapter.notifyDataSetChanged();
                break;
            case R.id.delete_download1:
                // Both the task record and its file on disk are removed for each marked task.
                for (int i = 0; i < downloadTasks.size(); i++) {
                    DownloadTask bean = downloadTasks.get(i);
                    if (bean.isCheck()) {
                        DownloadTaskManager.getInstance(this).deleteDownloadTask(downloadTasks.get(i));
                        DownloadTaskManager.getInstance(this).deleteDownloadTaskFile(downloadTasks.get(i));
                    }
                }
                // Reloads from storage and rebinds a fresh adapter. The activity closes when
                // nothing is left.
                initData();
                if (downloadTasks.size() <= 0) {
                    finish();
                }
                break;
        }
    }

    /**
     * 判断是否全部选中
     */
    private boolean checkAllSeleced() {
        // Returns true for a null or empty list. Otherwise it returns true only when every task is
        // marked.
        boolean isAll = true;
        if (downloadTasks != null) {
            if (downloadTasks.size() > 0) {
                for (int i = 0; i < downloadTasks.size(); i++) {
                    if (!downloadTasks.get(i).isCheck()) {
                        isAll = false;
                        break;
                    }
                }
            }
        }
        return isAll;
    }

}

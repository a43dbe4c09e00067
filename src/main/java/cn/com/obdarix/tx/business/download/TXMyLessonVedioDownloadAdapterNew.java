/*
 * List adapter for download tasks. Each row shows type, name, "done / total" size and a circular
 * progress control. Tapping the control requests storage permission, then moves the task to its
 * next state: running or initial goes to pause, paused resumes, failed restarts from zero. The new
 * state is saved through DownloadTaskManager. setCheck turns on edit mode, which shows per-row
 * check boxes and disables the progress control. Selections are kept in a position-keyed map that
 * the caller reads through getIsSelected. They also drive the caller's select-all box.
 */
package cn.com.obdarix.tx.business.download;

import android.Manifest;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.com.obdarix.tx.R;
import cn.com.obdarix.tx.utils.downloadhelper.DownloadState;
import cn.com.obdarix.tx.utils.downloadhelper.DownloadTask;
import cn.com.obdarix.tx.utils.downloadhelper.DownloadTaskManager;

import com.zenveren.common.view.circleprogress.MasterLayout;
import com.zenveren.permission.DeniedListener;
import com.zenveren.permission.GrantedListener;
import com.zenveren.permission.LightPermission;
import com.zenveren.permission.Permission;
import com.zenveren.utils.Config;
import com.zenveren.utils.StrUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TXMyLessonVedioDownloadAdapterNew extends BaseAdapter {
    List<DownloadTask> downloadTasks;
    Context context;
    /**
     * Reassigned on every getView; the listeners use the captured task and position, not this
     * field.
     */
    ViewHolder viewHolder =null;
    private CheckBox allIsCheck;
    public TXMyLessonVedioDownloadAdapterNew(Context context,List<DownloadTask> downloadTasks, CheckBox cbAll) {
        this.context = context;
        this.allIsCheck = cbAll;
        this.downloadTasks = downloadTasks;
        // Keys are row positions, not tasks. A row with no entry counts as unselected.
        isSelected = new HashMap<Integer,Boolean>();
    }
    /**
     * Swaps in a new list and redraws. The selection map is kept as it is, so its entries still
     * apply to whatever tasks now sit at those positions.
     */
    public void updata(List<DownloadTask> downloadTasks) {
        this.downloadTasks = downloadTasks;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return downloadTasks.size();
    }

    @Override
    public Object getItem(int position) {
        return downloadTasks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // New views get a holder stored as their tag; recycled views reuse it and skip the
        // lookups.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.tx_down_manager, null);
            viewHolder = new ViewHolder(convertView);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final DownloadTask downloadTask = downloadTasks.get(position);
        viewHolder.tv_file_type.setText(StrUtils.getFileType(downloadTask.getFileType()));
        downloadTask.getFinishedSize();
        // Displays done and total size together, e.g. 524288 of 3145728 bytes gives "512.00 KB /
        // 3.00 MB ".
        viewHolder.tv_resource_size_status.setText(formatSize(downloadTask.getFinishedSize(), downloadTask.getTotalSize()));
        // Resets the control because the view may be recycled from another row. Any state not
        // handled below keeps this initial look.
        viewHolder.ml_progress.cusview.setupprogress(0);
        viewHolder.ml_progress.flg_frmwrk_mode = 2;
        viewHolder.ml_progress.statusInit();
        switch (downloadTask.getDownloadState()) {
            case INITIALIZE:
                viewHolder.ml_progress.flg_frmwrk_mode = 2;
                viewHolder.ml_progress.statusInit();
                break;
            case DOWNLOADING      :
                viewHolder.ml_progress.flg_frmwrk_mode = 2;
                viewHolder.ml_progress.status2();
                // Percent is done over total times 100, e.g. 512 of 2048 gives 25. A total of 0
                // gives NaN or infinity in float math, which the int cast turns into 0 or
                // Integer.MAX_VALUE.
                viewHolder.ml_progress.cusview.setupprogress((int) (Float.parseFloat("" + downloadTask.getFinishedSize()) / Float.parseFloat("" + downloadTask.getTotalSize()) * 100));
                break;
            case PAUSE            :
                viewHolder.ml_progress.flg_frmwrk_mode = 2;
                viewHolder.ml_progress.statusStop();
                viewHolder.ml_progress.cusview.setupprogress((int) (Float.parseFloat("" + downloadTask.getFinishedSize()) / Float.parseFloat("" + downloadTask.getTotalSize()) * 100));
                break;
            case FAILED           :
                viewHolder.ml_progress.flg_frmwrk_mode = 2;
                viewHolder.ml_progress.statusFail();
                // Replaces the size text, which was set above, with the failure message.
                viewHolder.tv_resource_size_status.setText("下载失败");
                break;
        }
        // In edit mode the progress control is disabled, so taps there don't change download state
        // while rows are being selected.
        if (check) {
            viewHolder.ischeck.setVisibility(View.VISIBLE);
            viewHolder.ml_progress.setEnabled(false);
        } else {
            viewHolder.ischeck.setVisibility(View.GONE);
            viewHolder.ml_progress.setEnabled(true);
        }
        if (isSelected.get(position) != null) {
            viewHolder.ischeck.setSelected(isSelected.get(position));
        } else {
            viewHolder.ischeck.setSelected(false);
        }
        viewHolder.ml_progress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LightPermission.requestPermission(context, Config.getPermissionHint(Manifest.permission.READ_EXTERNAL_STORAGE, 1), new GrantedListener<List<String>>() {
                    @Override
                    public void permissionSuccess(List<String> strings) {
                        // Reads the task's state at tap time, not at bind time.
                        switch (downloadTask.getDownloadState()) {
                            case INITIALIZE:
                                DownloadTaskManager.getInstance(context).pauseDownload(downloadTask);
                                // The local state changes at once so the redraw shows the new look
                                // without waiting for the manager.
                                downloadTasks.get(position).setDownloadState(DownloadState.PAUSE);
                                notifyDataSetChanged();
                                break;
                            case DOWNLOADING        :
                                DownloadTaskManager.getInstance(context).pauseDownload(downloadTask);
                                downloadTasks.get(position).setDownloadState(DownloadState.PAUSE);
                                notifyDataSetChanged();
                                break;
                            case FAILED           :
                                // The partial file is deleted and the finished size is reset to 0
                                // before retrying, so the retry starts from scratch.
                                DownloadTaskManager.getInstance(context).deleteDownloadTaskFile(downloadTask);
                                downloadTask.setFinishedSize(0);
                                DownloadTaskManager.getInstance(context).updateDownloadTask(downloadTask);
                                // The manager's running-task check decides whether to continue the
                                // existing task or start a new one.
                                if(DownloadTaskManager.getInstance(context).existRunningTask(downloadTask))
                                {
                                    DownloadTaskManager.getInstance(context).continueDownload(downloadTask);
                                }else
                                {
                                    DownloadTaskManager.getInstance(context).startDownload(downloadTask);
                                }
                                notifyDataSetChanged();
                                break;
                            case PAUSE            :
                                DownloadTaskManager.getInstance(context).continueDownload(downloadTask);
                                // A resumed task is marked INITIALIZE, so a later tap pauses it
                                // again.
                                downloadTasks.get(position).setDownloadState(DownloadState.INITIALIZE);
                                notifyDataSetChanged();
                                break;
                            default:
                                break;
                        }
                        // Saves the task after every branch, including the default one that
                        // changed nothing.
                        DownloadTaskManager.getInstance(context).updateDownloadTask(downloadTask);
                    }
                }, new DeniedListener<List<String>>() {
                    @Override
                    public boolean permissionFailure(List<String> strings, List<String> strings2, boolean b) {
                        // A denied permission does nothing; the task keeps its state.
                        return false;
                    }
                }, Permission.Group.STORAGE);
            }
        });
        viewHolder.ischeck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A first tap on a row with no entry marks it selected; later taps toggle it.
                if (isSelected.get(position) != null) {
                    isSelected.put(position, !isSelected.get(position));
                } else {
                    isSelected.put(position, true);
                }
                // Select-all turns on only when the map has an entry for at least as many rows as
                // there are tasks and none is false. With 3 tasks and {0:true,1:true}, the size is
                // 2 < 3, so it stays off. Marking row 2 turns it on.
                if (isSelected.size() >= downloadTasks.size()) {
                    boolean isAll = true;
                    for (Map.Entry<Integer, Boolean> entry : isSelected.entrySet()) {
                        if (!entry.getValue()) {
                            isAll = false;
                            break;
                        }
                    }
                    allIsCheck.setSelected(isAll);
                } else {
                    allIsCheck.setSelected(false);
                }
                notifyDataSetChanged();
            }
        });

        try {
            // The name shown is the file name up to the first "&". If that throws, for instance on
            // a null file name, the title is used instead.
            viewHolder.tv_resource_name.setText(""+downloadTask.getFileName().split("&")[0]);
        } catch (Exception e) {
            viewHolder.tv_resource_name.setText(""+downloadTask.getTitle());
        }

        return convertView;
    }

    /**
     * Uses none of its arguments; it only redraws, and rows read the current state from their
     * tasks.
     */
    public void setStatus(String stra, long finishedSize, long totalSize ){
        notifyDataSetChanged();
    }
    /**
     * Negative values are clamped to 0. Each part switches to MB at 1024 KB and keeps two
     * decimals.
     */
    private String formatSize(long curSize, long totalSize) {
        if (curSize < 0) {
            curSize = 0;
        }
        if (totalSize < 0) {
            totalSize = 0;
        }

        StringBuilder sb = new StringBuilder(50);

        float cur_KByte = curSize / 1024f;
        float cur_mByte = cur_KByte / 1024f;

        if (cur_mByte < 1) {
            sb.append(String.format("%1$.2f KB / ", cur_KByte));
        } else {
            sb.append(String.format("%1$.2f MB / ", cur_mByte));
        }
        float tolat_KByte = totalSize / 1024f;
        float total_mByte = tolat_KByte / 1024f;
        if (total_mByte < 1) {
            sb.append(String.format("%1$.2f KB ", tolat_KByte));
        } else {
            sb.append(String.format("%1$.2f MB ", total_mByte));
        }
        return sb.toString();
    }

    class ViewHolder {
        public TextView tv_file_type;
        public TextView tv_resource_name;
        public TextView tv_resource_size_status;
        public MasterLayout ml_progress;
        public CheckBox ischeck;

        ViewHolder(View view) {
            tv_file_type = (TextView) view.findViewById(R.id.tv_file_type);
            tv_resource_name = (TextView) view.findViewById(R.id.tv_resource_name);
            tv_resource_size_status = (TextView) view.findViewById(R.id.tv_resource_size_status);
            ml_progress = (MasterLayout) view.findViewById(R.id.ml_progress);
            ischeck = (CheckBox) view.findViewById(R.id.ischeck);
            view.setTag(this);
        }
    }

    /**
     * 编辑按钮
     */
    private boolean check = false;

    /**
     * Callers should refresh the list afterwards; rows read this flag only when they are next
     * bound.
     */
    public void setCheck(boolean check) {
        this.check = check;
    }

    private HashMap<Integer, Boolean> isSelected;

    /**
     * Returns the live map, so the caller's changes show up on the next redraw.
     */
    public HashMap<Integer, Boolean> getIsSelected() {
        return this.isSelected;
    }
}

/*
 * Lists downloaded courses grouped by course id, with one header that sums up unfinished downloads
 * and a second header that shows storage use, and lets the user select and delete entries in an
 * edit mode. On each resume it asks for storage permission; once that is granted, refreshView
 * rebuilds the bean list, both headers and a new adapter from DownloadTaskManager queries. Edit
 * mode is marked only by the downloadManager bar being visible, and row binding, item clicks and
 * the header click all read that visibility to choose between opening another screen and toggling
 * a check. Row checks, the header checkbox and the select-all box share selection through the
 * beans' check flags and the views' selected state. A listener on the header's task refreshes its
 * size text as bytes arrive and rebuilds the whole screen when that task finishes.
 */
package cn.com.obdarix.tx.business.download;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.obdarix.tx.R;
import cn.com.obdarix.tx.business.baseandcommon.BaseActivity;
import cn.com.obdarix.tx.factory.download.DownloadManageListBean;
import cn.com.obdarix.tx.utils.downloadhelper.DownloadListener;
import cn.com.obdarix.tx.utils.downloadhelper.DownloadState;
import cn.com.obdarix.tx.utils.downloadhelper.DownloadTask;
import cn.com.obdarix.tx.utils.downloadhelper.DownloadTaskManager;

import com.zenveren.adapter.OnionBaseAdapter;
import com.zenveren.permission.GrantedListener;
import com.zenveren.permission.Permission;
import com.zenveren.utils.Config;
import com.zenveren.utils.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class TXDownloadManageerListActivity extends BaseActivity implements View.OnClickListener {

    private String TAG = getClass().getSimpleName();
    ListView lv_download_list;
    LinearLayout ll_no_data;
    OnionBaseAdapter<DownloadManageListBean> aoPengBaseAdapter;
    /**
     * Checkbox inside the task header that stands for all unfinished tasks. refreshView sets it to
     * null and assigns it only when unfinished tasks exist, so every use first checks for null.
     */
    CheckBox ck_select;
    View headView;
    View headviewSpace;
    ImageButton deleteBtn;
    LinearLayout downloadManager;
    /**
     * Select-all box in the edit bar. The code reads and writes its selected state, not its
     * checked state.
     */
    CheckBox allIsCheck;
    /**
     * Size text in the task header. MyDownloadListener rewrites it on the UI thread as progress
     * arrives.
     */
    TextView tv_downloading_size;
    /** The listener of the task shown in the header; null while no header is shown yet. */
    private DownloadListener headerListener;

    /**
     * One bean per course that has tasks. It is cleared and refilled on every refresh, and the
     * adapter is built over this same list, so adapter positions index it directly.
     */
    List<DownloadManageListBean> downloadManageListBeans = new ArrayList<DownloadManageListBean>();
    /**
     * Bytes summed over all listed courses. It is reset at the start of each refresh and shown in
     * the space header.
     */
    long listAllSize;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_txdownload_manageer_list);
        // Only views and listeners are set up here. Data loads in onResume, so the list is rebuilt
        // every time the user comes back from the detail or download screens.
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    private void initView() {
        initTitle("我的下载");

        ll_no_data = (LinearLayout) findViewById(R.id.ll_no_data);
        lv_download_list = (ListView) findViewById(R.id.lv_download_list);
        // Toggles edit mode. The first tap shows the bar and the header checkbox and changes the
        // text to 完成; the next tap leaves through setTitleStute. Notifying the adapter makes every
        // row rebind, so row checkboxes appear or disappear.
        setTitleRightText("编辑", new Action1<View>() {
            @Override
            public void call(View view) {
                if(downloadManager.getVisibility() == View.GONE){
                    downloadManager.setVisibility(View.VISIBLE);
                    ((TextView)view).setText("完成");
                    if(ck_select!= null)ck_select.setVisibility(View.VISIBLE);
                }else{
                    setTitleStute();
                }
                if(null != aoPengBaseAdapter){
                    aoPengBaseAdapter.notifyDataSetChanged();
                }
            }
        });
        downloadManager = (LinearLayout) findViewById(R.id.download_manager);
        allIsCheck = (CheckBox) findViewById(R.id.ischeck);
        deleteBtn = (ImageButton) findViewById(R.id.delete_download1);

        allIsCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            }
        });

        // Select-all is handled through click events in onClick; the checked-change listener above
        // does nothing.
        deleteBtn.setOnClickListener(this);
        allIsCheck.setOnClickListener(this);
    }

    /**
     * Leaves edit mode: it hides the bar, hides and deselects the header checkbox, and clears
     * every bean's check and the select-all box. It does not notify the adapter itself, so rows
     * only redraw when the caller notifies the adapter or rebuilds the list.
     */
    private void setTitleStute() {
        downloadManager.setVisibility(View.GONE);
        setTitleRightText("编辑",null);
        if(ck_select!= null){
            ck_select.setSelected(false);
            ck_select.setVisibility(View.GONE);
        }

        for(int i=0;i<downloadManageListBeans.size();i++ ){
            downloadManageListBeans.get(i).setCheck(false);
        }
        allIsCheck.setSelected(false);

    }


    private void initData() {

        // Permission is requested on every resume. refreshView runs only in the success callback,
        // so the list is not built while storage access is refused.
        requestPermission(Config.getPermissionHint(Manifest.permission.READ_EXTERNAL_STORAGE, 2), new GrantedListener<List<String>>() {
            @Override
            public void permissionSuccess(List<String> permissionNames) {
                refreshView();

            }
        }, Permission.Group.STORAGE);


    }

    private void refreshView() {
        listAllSize = 0;
        downloadManageListBeans.clear();

        //移除两个header
        lv_download_list.removeHeaderView(headView);
        // Headers from the previous refresh are removed first, so repeated refreshes do not stack
        // extra headers.
        lv_download_list.removeHeaderView(headviewSpace);

        //获取数据
        List<DownloadTask> downloadTaskFinishs = DownloadTaskManager.getInstance(TXDownloadManageerListActivity.this).getDownloadTaskForLesson();

        // Unfinished, non-db tasks. Whether this list is empty decides if the task header is built
        // at all.
        List<DownloadTask> allTask = DownloadTaskManager.getInstance(TXDownloadManageerListActivity.this).getDownloadTaskSelectAllWhere("fileType<>'db' and downloadState<>'FINISHED'");

        // Number of lesson entries. It is used later, together with allTask, to show or hide the
        // edit button, even if some of these entries get skipped below.
        int count = downloadTaskFinishs.size();
        for(int i=0;i<count;i++){
            DownloadTask task = downloadTaskFinishs.get(i);
            // Every task of this course gives both the 已下载 count and the summed size. For example,
            // tasks of 3 MB and 2 MB give allSize 5242880, which is shown as "5.00 MB ".
            List<DownloadTask> taskCounts = DownloadTaskManager.getInstance(this).getDownloadTaskForCourseId(task.getCourseId() + "");
            DownloadManageListBean downloadManageListBean =new DownloadManageListBean();
            downloadManageListBean.setCourseId(task.getCourseId());
            downloadManageListBean.setCourseName(task.getCourseName());
            downloadManageListBean.setFinishCount("已下载"+taskCounts.size());
            downloadManageListBean.setIconUrl(task.getThumbnail());
            long allSize = 0;
            for(int j=0;j<taskCounts.size();j++){
                allSize += taskCounts.get(j).getTotalSize();
            }
            listAllSize +=allSize;

            downloadManageListBean.setAllSize(""+formatSize(allSize));

            // Courses with no tasks are left out of the list; their size, which is zero, has
            // already been added to listAllSize.
            if(taskCounts.size()>0){
                downloadManageListBeans.add(downloadManageListBean);
            }

        }

        ck_select = null;
        if(allTask.size()>0){
            List<DownloadTask> dTask = DownloadTaskManager.getInstance(this).getDownloadTaskSelectAllWhere("fileType<>'db' and downloadState='DOWNLOADING'");
            headView = View.inflate(this, R.layout.headview_download_list_layout, null);
            TextView tv_downloading_count = (TextView) headView.findViewById(R.id.tv_downloading_count);
            TextView tv_downloading_name = (TextView) headView.findViewById(R.id.tv_downloading_name);
            ck_select = (CheckBox) headView.findViewById(R.id.ck_select);
            tv_downloading_size = (TextView) headView.findViewById(R.id.tv_downloading_size);


            // The header shows the first task that is actively downloading, or else the first
            // unfinished task. The count text always shows how many unfinished tasks there are in
            // total.
            if(dTask.size()>0){
                tv_downloading_count.setText("正在下载("+allTask.size()+")");
                tv_downloading_name.setText(""+dTask.get(0).getTitle());
                tv_downloading_size.setText(formatSize(dTask.get(0).getFinishedSize(),dTask.get(0).getTotalSize()));
                addListener(dTask.get(0));
            }else{
                tv_downloading_count.setText("正在下载("+allTask.size()+")");
                tv_downloading_name.setText(""+allTask.get(0).getTitle());
                tv_downloading_size.setText(formatSize(allTask.get(0).getFinishedSize(),allTask.get(0).getTotalSize()));
                addListener(allTask.get(0));
            }

            lv_download_list.addHeaderView(headView);


            // Opens the download screen only while the header checkbox is hidden, that is, outside
            // edit mode.
            headView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(ck_select.getVisibility() != View.VISIBLE) {
                        Intent intent = new Intent(TXDownloadManageerListActivity.this, OBLDownloadManageerNewActivity.class);
                        startActivity(intent);
                    }
                }
            });

            ck_select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The selected state acts as the toggle. Select-all is then recomputed so it
                    // turns off when the header is deselected.
                    ck_select.setSelected(!ck_select.isSelected());
                    boolean selected = ck_select.isSelected();
                    LogUtil.i(TAG,"ck_select selected = " + selected);
                    allIsCheck.setSelected(checkAllSeleced());
                }
            });

        }

        // The space header is always added, after the task header, so it sits below it.
        headviewSpace = View.inflate(this, R.layout.headview_download_list_space_layout, null);
        TextView tv_download_space = (TextView) headviewSpace.findViewById(R.id.tv_download_space);
        tv_download_space.setText("已下载课程"+formatSize(listAllSize)+",可用空间"+readSDCard());

        lv_download_list.addHeaderView(headviewSpace);
        headviewSpace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        // A new adapter is built on each refresh over the shared bean list, which replaces the
        // previous one.
        aoPengBaseAdapter = new OnionBaseAdapter<>(this,R.layout.item_download_manage_list_layout,downloadManageListBeans, Config.lessonOptions);
        Log.i("debbug", "downloadManageListBeans" + downloadManageListBeans.toString());
        aoPengBaseAdapter.setCallBack(new OnionBaseAdapter.CallBack() {
            @Override
            public void onGetView(View convertView, int position) {
                // This row's own checkbox, looked up inside convertView. It is not the select-all
                // box, even though both use the same id.
                final CheckBox ischeck = (CheckBox) convertView.findViewById(R.id.ischeck);

                final DownloadManageListBean bean = downloadManageListBeans.get(position);
                // Outside edit mode a row tap opens the course detail. Listeners are set again on
                // each bind because row views are recycled.
                if( downloadManager .getVisibility() == View.GONE){
                    ischeck.setVisibility(View.GONE);
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if(ischeck.getVisibility() == View.VISIBLE){
                                return;
                            }
                            Intent intent = new Intent(TXDownloadManageerListActivity.this, TXDownloadManageerListDetailActivity.class);
                            intent.putExtra("courseId",bean.getCourseId());
                            intent.putExtra("courseName",bean.getCourseName());
                            startActivity(intent);
                        }
                    });
                }else{
                    ischeck.setVisibility(View.VISIBLE);
                    ischeck.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            bean.setCheck(!bean.isCheck());
                            // Unchecking a row clears select-all right away; the recompute after
                            // the notify then settles its final state.
                            if(allIsCheck.getVisibility() == View.VISIBLE && !bean.isCheck()){
                                allIsCheck.setSelected(false);
                            }
                            aoPengBaseAdapter.notifyDataSetChanged();

                            allIsCheck.setSelected(checkAllSeleced());
                        }
                    });
                    // A row shows its bean's flag through the selected state, which matches how
                    // onClick and checkAllSeleced read it.
                    ischeck.setSelected(bean.isCheck());

                }
            }
        });

        lv_download_list.setAdapter(aoPengBaseAdapter);
        lv_download_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // The list position counts the headers, so their number is subtracted. With both
                // headers present, position 2 maps to bean 0.
                DownloadManageListBean bean = downloadManageListBeans.get(i-lv_download_list.getHeaderViewsCount());
                if(downloadManager.getVisibility() == View.GONE){
                    Intent intent = new Intent(TXDownloadManageerListActivity.this, TXDownloadManageerListDetailActivity.class);
                    intent.putExtra("courseId",bean.getCourseId());
                    intent.putExtra("courseName",bean.getCourseName());
                    startActivity(intent);
                }else{
                    bean.setCheck(!bean.isCheck());
                    aoPengBaseAdapter.notifyDataSetChanged();
                }
            }
        });

        // The edit button is shown when there are unfinished tasks or lesson entries. Otherwise it
        // is hidden and the edit bar is closed.
        if(allTask.size()>0 || count >0){
            rightTextView.setVisibility(View.VISIBLE);

        }else{
            rightTextView.setVisibility(View.INVISIBLE);
            downloadManager.setVisibility(View.GONE);
        }
    }

    /**
     * Free space is available blocks times block size, shown in GB with two decimals. For example,
     * 1000000 blocks of 4096 bytes give "3.81 GB ". It returns "0" when storage is not mounted.
     */
    private String readSDCard() {
        String state = Environment.getExternalStorageState();

        if (Environment.MEDIA_MOUNTED.equals(state)) {
            File sdcardDir = Environment.getExternalStorageDirectory();
            StatFs sf = new StatFs(sdcardDir.getPath());
            long blockSize = sf.getBlockSize();
            long blockCount = sf.getBlockCount();
            long availCount = sf.getAvailableBlocks();

            return String.format("%1$.2f GB ", (availCount*blockSize/1024f/1024/1024));
        } else {

            return "0";
        }
    }

    /**
     * Negative input is clamped to 0. Values under 1 MB are shown in KB, and larger ones in MB,
     * each with a trailing space. For example, 512000 gives "500.00 KB " and 1048576 gives "1.00
     * MB ".
     */
    private String formatSize(long bytes) {
        if (bytes < 0) {
            bytes = 0;
        }
        StringBuilder buf = new StringBuilder(50);
        float kb = bytes / 1024.f;
        float mb = kb / 1024.f;

        if (mb < 1) {
            buf.append(String.format("%1$.2f KB ", kb));
        } else {
            buf.append(String.format("%1$.2f MB ", mb));
        }

        return buf.toString();
    }

    /**
     * Builds "done / total", choosing the unit for each side on its own. For example, 524288 and
     * 2097152 give "512.00 KB / 2.00 MB ".
     */
    private String formatSize(long complete, long total) {
        if (complete < 0) {
            complete = 0;
        }
        if (total < 0) {
            total = 0;
        }

        StringBuilder buf = new StringBuilder(50);
        float cKb = complete / 1024.f;
        float cMb = cKb / 1024.f;

        if (cMb < 1) {
            buf.append(String.format("%1$.2f KB / ", cKb));
        } else {
            buf.append(String.format("%1$.2f MB / ", cMb));
        }

        float toKb = total / 1024.f;
        float toMb = toKb / 1024.f;

        if (toMb < 1) {

            buf.append(String.format("%1$.2f KB ", toKb));
        } else {

            buf.append(String.format("%1$.2f MB ", toMb));
        }

        return buf.toString();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ischeck:
                // Each bean is set to the opposite of the current select-all state before that
                // state flips, so every row and the header checkbox end up matching the new state.
                for (int i = 0; i < downloadManageListBeans.size(); i++) {
                    downloadManageListBeans.get(i).setCheck(!allIsCheck.isSelected());
                }
                allIsCheck.setSelected(!allIsCheck.isSelected());
                if(ck_select!= null)ck_select.setSelected(allIsCheck.isSelected());
                aoPengBaseAdapter.notifyDataSetChanged();

                break;

            case R.id.delete_download1:

                // For each checked course, only its finished non-db tasks are removed, both the
                // stored record and the file.
                for (int i = 0; i < downloadManageListBeans.size(); i++) {
                    if(downloadManageListBeans.get(i).isCheck()){
                        List<DownloadTask> downloadTasks = DownloadTaskManager.getInstance(this).getDownloadTaskSelectAllWhere("fileType<>'db' and downloadState='FINISHED'and courseId='"+downloadManageListBeans.get(i).getCourseId()+"'");
                        for(int j=0;j<downloadTasks.size();j++){
                            DownloadTaskManager.getInstance(this).deleteDownloadTask(downloadTasks.get(j));
                            DownloadTaskManager.getInstance(this).deleteDownloadTaskFile(downloadTasks.get(j));
                        }
                    }
                }

                // A selected header checkbox means every unfinished non-db task is removed, not
                // just the one shown in the header.
                if(ck_select!= null&& ck_select.isSelected()){

                    List<DownloadTask> taskFails = DownloadTaskManager.getInstance(this).getDownloadTaskSelectAllWhere("fileType<>'db' and downloadState<>'FINISHED'");
                    for(int i=0;i<taskFails.size();i++){
                        DownloadTaskManager.getInstance(this).deleteDownloadTask(taskFails.get(i));
                        DownloadTaskManager.getInstance(this).deleteDownloadTaskFile(taskFails.get(i));
                    }

                }
                // The screen leaves edit mode first, and then initData runs the permission check
                // and the rebuild again.
                setTitleStute();
                initData();

                break;
        }
    }

    public void addListener(DownloadTask task) {
        // Only the task shown in the header gets a listener; progress of other tasks does not
        // update this screen. The previous header's listener is dropped first.
        DownloadTaskManager.getInstance(TXDownloadManageerListActivity.this).unregisterListener(headerListener);
        headerListener = new MyDownloadListener(task);
        DownloadTaskManager.getInstance(TXDownloadManageerListActivity.this).registerListener(task, headerListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the header task's listener when the screen is destroyed.
        DownloadTaskManager.getInstance(this).unregisterListener(headerListener);
    }

    private void updataView(){
        lv_download_list.getChildCount();
    }

    /**
     * Copies download callbacks into the DownloadTask it holds. Any view change is posted with
     * runOnUiThread.
     */
    class MyDownloadListener implements DownloadListener {

        private DownloadTask task;

        public MyDownloadListener(DownloadTask task) {
            this.task = task;
        }

        @Override
        public void onDownloadStart() {
            task.setDownloadState(DownloadState.INITIALIZE);
        }

        @Override
        public void onDownloadFinish(String filePath) {
            task.setDownloadState(DownloadState.FINISHED);
            task.setFinishedSize(task.getFinishedSize());
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                     // A full rebuild, so the finished task leaves the header count and the header
                     // moves on to the next unfinished task.
                     initData();
                }
            });

        }

        @Override
        public void onDownloadProgress(final int finishedSize, final int totalSize, int speed) {

            // The percent is computed with 100L, so finishedSize * 100 does not overflow int on
            // large files. For example, 750 of 3000 gives 25.
            task.setDownloadState(DownloadState.DOWNLOADING);
            task.setFinishedSize(finishedSize);
            task.setTotalSize(totalSize);
            // total size can still be unknown (0) early in a download
            task.setPercent(totalSize > 0 ? (int) (finishedSize * 100L / totalSize) : 0);
            task.setSpeed(speed);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only the header's size text is updated; the course rows stay unchanged until
                    // the next refresh.
                    tv_downloading_size.setText(formatSize(finishedSize,totalSize));
                }
            });
        }

        /**
         * Fail, stop and pause change nothing, so the header keeps its last progress text until
         * the screen refreshes.
         */
        @Override
        public void onDownloadFail() {

        }

        @Override
        public void onDownloadStop() {

        }

        @Override
        public void onDownloadPause() {

        }

    }

    /**
     * Returns false if the header checkbox is visible but not selected, or if any bean is
     * unchecked. An empty list returns true whatever the header state is.
     */
    private boolean checkAllSeleced() {

        if(downloadManageListBeans!= null && downloadManageListBeans.size()>0){
            if(ck_select!= null && ck_select.getVisibility() == View.VISIBLE && !ck_select.isSelected() ){
                return false;
            }


            for (int i = 0; i < downloadManageListBeans.size(); i++) {
                if(!downloadManageListBeans.get(i).isCheck()){
                    return false;
                }
            }
        }
        return true;
    }
}

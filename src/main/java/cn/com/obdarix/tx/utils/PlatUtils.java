/*
 * Opens attachments with an external app the user picks, and offers file preview and a media-type
 * check. openThridPaltFrom turns a type keyword into a view intent through DownloadOpenFile. It
 * then lists every installed activity that can handle that intent in a dialog, with packages
 * containing wps first, and adds a WPS download row when none is installed. Picking a handler pins
 * the intent to that component and launches it; picking the download button starts
 * OBVersionDownloadService instead.
 */
package cn.com.obdarix.tx.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.obdarix.tx.R;
import cn.com.obdarix.tx.business.service.OBVersionDownloadService;
import cn.com.obdarix.tx.utils.downloadhelper.DownloadOpenFile;

import com.zenveren.base.PreviewAttachmentActivity;

import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;

public class PlatUtils {

    public static void openThridPaltFrom(String url, Activity activity, String fileSuffix) {
        Intent finalIntent;
        // Each branch assigns finalIntent exactly once, which keeps it effectively final so the
        // click listener below can capture it; unknown keywords fall back to openFile.
        switch (fileSuffix) {
            case "powerpoint":
                finalIntent = DownloadOpenFile.getPptFileIntent(url, activity);
                break;
            case "word":
                finalIntent = DownloadOpenFile.getWordFileIntent(url, activity);
                break;
            case "excel":
                finalIntent = DownloadOpenFile.getExcelFileIntent(url, activity);
                break;
            case "pdf":
                finalIntent = DownloadOpenFile.getPdfFileIntent(url, activity);
                break;
            case "txt":
                finalIntent = DownloadOpenFile.getTextFileIntentWithContext(activity, url, false);
                break;
            default:
                finalIntent = DownloadOpenFile.openFile(url, activity);
        }
        if (finalIntent == null) {
            Toast.makeText(activity, "暂不支持这种附件格式", Toast.LENGTH_SHORT).show();
            return;
        }
        PackageManager pm = activity.getPackageManager();
        List<ResolveInfo> activities = pm.queryIntentActivities(finalIntent, 0);
        ListView listView = new ListView(activity);
        // This header row reuses the item layout but with the WPS icon, label and a visible
        // download button; it is added only when no handler package contains wps.
        View view = activity.getLayoutInflater().inflate(R.layout.item_thridpalt, null);
        ImageView iv = (ImageView) view.findViewById(R.id.iv);
        TextView tv = (TextView) view.findViewById(R.id.tv);
        iv.setImageResource(R.mipmap.download_wps);
        tv.setText("WPS");
        TextView btn_download = (TextView) view.findViewById(R.id.btn_download);
        btn_download.setVisibility(View.VISIBLE);
        // The comparator returns 1 when the second argument's package contains wps and -1
        // otherwise, never 0, so the set drops no entries. Traced through TreeSet insertion, query
        // order A, W, B with W a wps package yields W, B, A: wps handlers come first in query
        // order and the rest are reversed.
        TreeSet<ResolveInfo> resolveInfoTreeSet = new TreeSet<>(new Comparator<ResolveInfo>() {
            @Override
            public int compare(ResolveInfo resolveInfo, ResolveInfo t1) {
                if (t1.activityInfo.packageName.contains("wps")) {
                    return 1;
                } else if (resolveInfo.activityInfo.packageName.contains("wps")) {
                }
                return -1;
            }
        });
        resolveInfoTreeSet.addAll(activities);
        activities.clear();
        activities.addAll(resolveInfoTreeSet);
        boolean isHasWps = false;
        for (int i = 0; i < activities.size(); i++) {
            if (activities.get(i).activityInfo.packageName.contains("wps")) {
                isHasWps = true;
            }
        }
        if(!isHasWps) {
            listView.addHeaderView(view);
        }
        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return activities.size();
            }

            @Override
            public ResolveInfo getItem(int i) {
                return activities.get(i);
            }

            @Override
            public long getItemId(int i) {
                return i;
            }

            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {
                // Each row is inflated fresh without reusing the convert view; icon and label come
                // from the handler's ResolveInfo through the PackageManager.
                ResolveInfo resolveInfo = activities.get(i);
                View view1 = View.inflate(activity, R.layout.item_thridpalt, null);
                ImageView iv = (ImageView) view1.findViewById(R.id.iv);
                iv.setImageDrawable(resolveInfo.loadIcon(pm));
                TextView tv = (TextView) view1.findViewById(R.id.tv);
                tv.setText(resolveInfo.loadLabel(pm));
                return view1;
            }
        });
        AlertDialog alertDialog = new AlertDialog.Builder(activity)
                .setTitle("选择打开方式")
                .setView(listView).
                        create();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The header is the row whose download button was made visible, so it only shows a
                // toast. For handler rows the header count is subtracted, e.g. position 1 with the
                // header present maps to activities index 0.
                View httpurl = view.findViewById(R.id.btn_download);
                if(httpurl.getVisibility() == View.VISIBLE){
                    Toast.makeText(activity, "请先下载相关工具", Toast.LENGTH_SHORT).show();
                }else{
                    ResolveInfo resolveInfo = activities.get(i - listView.getHeaderViewsCount());
                    String name = resolveInfo.activityInfo.name;
                    String packname = resolveInfo.activityInfo.packageName;
                    // From API 24 read-URI permission is added to the flags the intent already
                    // carries, while older versions replace all flags with FLAG_ACTIVITY_NEW_TASK.
                    if (Build.VERSION.SDK_INT >= 24) {
                        finalIntent.setAction(Intent.ACTION_VIEW);
                        finalIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } else {
                        finalIntent.setAction("android.intent.action.VIEW");
                        finalIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    // Setting an explicit component sends the intent straight to the chosen app
                    // instead of showing the system chooser.
                    ComponentName componentName = new ComponentName(packname, name);
                    finalIntent.setComponent(componentName);
                    alertDialog.dismiss();
                    activity.startActivity(finalIntent);
                }
            }
        });
        btn_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The download service receives a progress text, the WPS icon resource and the
                // package address, given both as the data URI and as the filePath extra.
                Intent intent = new Intent(activity, OBVersionDownloadService.class);
                intent.putExtra("intentstring", "正在下载wps");
                intent.putExtra("params1", R.mipmap.download_wps);
                intent.setData(Uri.parse("https://files.example/apk_application/office-wps.apk"));
                intent.putExtra("filePath", "https://files.example/apk_application/office-wps.apk");
                activity.startService(intent);
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * 预览文件
     */
    public static void toPreviewFile(Context context, Boolean urlprefix, String file_path){
        Intent intent = new Intent(context, PreviewAttachmentActivity.class);
        // With urlprefix true, file_path is appended unencoded as the last query parameter of a
        // fixed preview-service address; a null urlprefix throws on unboxing.
        intent.putExtra("web_view", urlprefix ? "https://preview.example/?ssl=1&furl=" + file_path : file_path);
        context.startActivity(intent);
    }

    /**
     * 根据文件类型判断文件是否为音频或者视频文件
     */
    public static Boolean isMediaFile(String url){
        // Compares the whole lowercased string, so it expects a bare extension: MP4 gives true,
        // but video.mp4 gives false, and a null url throws.
        String type = url.toLowerCase();
        return "mp3".equals(type) || "mp4".equals(type);
    }
}

/*
 * Builds ACTION_VIEW intents that hand a downloaded file to another app. The MIME type comes from
 * which method the caller picks, or, in openFile, from the file's extension. Every local path goes
 * through viewIntent, which picks the uri form by API level and adds the new-task flag, so the
 * intent can also be started from a context that is not an activity.
 */
package cn.com.obdarix.tx.utils.downloadhelper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.Locale;

/**
 * 打开已下载文件的 Intent（ACTION_VIEW + 类型）。API 24 起本地文件经 FileProvider
 * （authority 为 包名+".fileprovider"）给出 content uri 并授予读权限。
 */
public class DownloadOpenFile {

    public static Intent getPptFileIntent(String path, Context context) {
        return viewIntent(context, path, "application/vnd.ms-powerpoint");
    }

    public static Intent getWordFileIntent(String path, Context context) {
        return viewIntent(context, path, "application/msword");
    }

    public static Intent getExcelFileIntent(String path, Context context) {
        return viewIntent(context, path, "application/vnd.ms-excel");
    }

    public static Intent getPdfFileIntent(String path, Context context) {
        return viewIntent(context, path, "application/pdf");
    }

    /**
     * isWebUrl true: path is a web address opened as text; false: a local file.
     */
    public static Intent getTextFileIntentWithContext(Context context, String path, boolean isWebUrl) {
        // A web address is parsed as is and gets neither the new-task flag nor a read grant,
        // unlike the local-file intents.
        if (isWebUrl) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setDataAndType(Uri.parse(path), "text/plain");
            return intent;
        }
        return viewIntent(context, path, "text/plain");
    }

    /**
     * An intent for any local file, its type taken from the extension (any type when unknown);
     * null when the file does not exist.
     */
    public static Intent openFile(String path, Context context) {
        // Only openFile checks that the file exists. The fixed-type methods build an intent even
        // for a missing path.
        if (path == null || !new File(path).exists()) {
            return null;
        }
        int dot = path.lastIndexOf('.');
        String ext = dot < 0 ? "" : path.substring(dot + 1).toLowerCase(Locale.ROOT);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        return viewIntent(context, path, type == null ? "*/*" : type);
    }

    private static Intent viewIntent(Context context, String path, String type) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        File file = new File(path);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority must match a provider declared for this package, and the file must lie
            // under a path that provider shares, or getUriForFile throws.
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, type);
        return intent;
    }
}

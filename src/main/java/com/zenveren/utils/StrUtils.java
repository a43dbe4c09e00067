/*
 * Gathers string and file helpers: an MD5 hex digest, input checks that throw InputNullException
 * carrying the message to show, zip unpacking, and mapping of download type keys and file names to
 * display text. Unpacking comes in two forms. The blocking one extracts the entries and deletes
 * the target tree on an IOException. The Activity one runs the blocking one on a new thread
 * between showing and dismissing DialogManager's loading view.
 */
package com.zenveren.utils;

import android.app.Activity;
import android.widget.EditText;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class StrUtils {
    /** Lower-case hex MD5 of the UTF-8 bytes. */
    public static String string2md5(String text) {
        try {
            // String.valueOf turns null into the text "null", so a null input is hashed as those
            // four characters instead of failing.
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(text).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            // Masking with 0xff makes each byte unsigned, and %02x pads it to two digits: byte -1
            // gives "ff" and byte 10 gives "0a", so the result is always 32 characters.
            for (byte b : digest) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (NoSuchAlgorithmException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Throws with msg as the text to show when the check failed. */
    public static void checkString(boolean ok, String msg) throws InputNullException {
        if (!ok) throw new InputNullException(msg);
    }

    /** The trimmed input; throws with msg when it is empty. */
    public static String checkEditString(EditText editText, String msg) throws InputNullException {
        String text = editText.getText().toString().trim();
        checkString(text.length() > 0, msg);
        return text;
    }

    /** Unpacks the zip archive into the new directory dir, which is removed again when that fails. */
    public static void upZipFile(File zipFile, String dir) throws IOException {
        File root = new File(dir);
        // The canonical path plus a trailing separator makes the prefix test below accept only
        // paths inside dir; without the separator, a sibling such as dir2 would also match dir.
        String rootPath = root.getCanonicalPath() + File.separator;
        try (ZipFile zip = new ZipFile(zipFile)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            byte[] buffer = new byte[8192];
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File out = new File(root, entry.getName());
                // Entries whose resolved path lies outside dir, such as a name containing "../",
                // are skipped without writing anything.
                if (!out.getCanonicalPath().startsWith(rootPath)) continue;
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // Parent directories are created first because a file entry may come before its
                // directory entry, or with none at all.
                out.getParentFile().mkdirs();
                try (InputStream in = zip.getInputStream(entry); OutputStream os = new FileOutputStream(out)) {
                    int n;
                    while ((n = in.read(buffer)) > 0) os.write(buffer, 0, n);
                }
            }
        } catch (IOException e) {
            // Any read or write failure removes dir with everything written so far, then rethrows
            // the same exception to the caller.
            deleteDir(root);
            throw e;
        }
    }

    /**
     * Unpacks on a worker thread behind the loading view. Back on the UI thread the view closes,
     * then opened runs, or a message says the unpack failed.
     */
    public static void upZipFile(final Activity activity, final File zipFile, final String dir, final Runnable opened) {
        DialogManager.showNetLoadingView(activity);
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean unpacked = true;
                try {
                    upZipFile(zipFile, dir);
                } catch (IOException e) {
                    e.printStackTrace();
                    unpacked = false;
                }
                // A final copy is needed because the anonymous Runnable below can capture only
                // effectively final locals.
                final boolean done = unpacked;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The loading view is dismissed on both outcomes, before opened runs or
                        // the failure toast shows.
                        DialogManager.dismissNetLoadingView();
                        if (done) {
                            opened.run();
                        } else {
                            Toast.makeText(activity, "ppt解压失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }).start();
    }

    private static void deleteDir(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        file.delete();
    }

    /** Display name of a download's file type ("video", "powerpoint", "word", ...). */
    public static String getFileType(String fileType) {
        if (fileType == null) return "文件";
        switch (fileType) {
            case "video":
                return "视频";
            case "ppt":
            case "powerpoint":
                return "PPT";
            case "word":
                return "Word";
            case "excel":
                return "Excel";
            case "pdf":
                return "PDF";
            case "txt":
                return "文本";
            default:
                return "文件";
        }
    }

    /** The file name without its extension. */
    public static String getFileNameNoEx(String fileName) {
        if (fileName == null) return null;
        int dot = fileName.lastIndexOf('.');
        // dot > 0 keeps a leading-dot name whole: "a.b.pdf" gives "a.b", ".nomedia" stays
        // ".nomedia", and a name without a dot is returned unchanged.
        return dot > 0 ? fileName.substring(0, dot) : fileName;
    }
}

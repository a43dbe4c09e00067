/*
 * Reads a whole asset file into a UTF-8 string; on a read failure it logs the error and returns
 * null.
 */
package com.zenveren.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class IOUtils {
    /** The UTF-8 text of an asset file; null when it can't be read. */
    public static String getFromAssets(Context context, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
            return out.toString("UTF-8");
        } catch (IOException e) {
            LogUtil.e("asset " + name + ": " + e);
            return null;
        }
    }
}

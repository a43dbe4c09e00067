/*
 * Helpers that use a string only if EmptyUtil sees it as non-empty; otherwise setText leaves the
 * view alone and setContent returns the default.
 */
package cn.com.obdarix.tx.utils;

import android.widget.TextView;

import com.zenveren.utils.EmptyUtil;

public class TextViewUtils {

    public static void setText(TextView textView, String content) {
        if (!EmptyUtil.isEmpty(content)){
            textView.setText(content);
        }
    }

    public static String setContent(String defaultContent,String content) {
        return !EmptyUtil.isEmpty(content) ? content : defaultContent;
    }
}

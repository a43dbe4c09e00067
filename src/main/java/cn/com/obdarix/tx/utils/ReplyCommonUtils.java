package cn.com.obdarix.tx.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

public class ReplyCommonUtils {
    private static final int NAME_COLOR = 0xFF527EAF;

    /**
     * Writes one reply line into target: "userName 回复 replyUserName: content  time", names in
     * blue, time small and grey. The reply part and the time are left out when null or empty; no
     * colon is added after a name that already ends with one.
     */
    public static void initEva(Context context, String userName, String userId, String replyUserName,
                               String replyUserId, String content, String time, TextView target) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        appendColored(sb, userName == null ? "" : userName, NAME_COLOR);
        if (!TextUtils.isEmpty(replyUserName)) {
            sb.append(" 回复 ");
            appendColored(sb, replyUserName, NAME_COLOR);
        }
        if (sb.length() > 0 && sb.charAt(sb.length() - 1) != ':' && sb.charAt(sb.length() - 1) != '：') sb.append(": ");
        sb.append(content == null ? "" : content);
        if (!TextUtils.isEmpty(time)) {
            sb.append("  ");
            int start = sb.length();
            appendColored(sb, time, Color.GRAY);
            sb.setSpan(new AbsoluteSizeSpan(12, true), start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        target.setText(sb);
    }

    private static void appendColored(SpannableStringBuilder sb, String text, int color) {
        int start = sb.length();
        sb.append(text);
        sb.setSpan(new ForegroundColorSpan(color), start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}

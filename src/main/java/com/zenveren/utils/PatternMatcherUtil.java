/*
 * Input validators: regex checks for mobile numbers, emails, QQ numbers and passwords, plus an ID
 * card check that tests the birth date and checksum. The password check also shows a toast that
 * explains any failure.
 */
package com.zenveren.utils;

import android.content.Context;

import java.util.regex.Pattern;

public class PatternMatcherUtil {
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    /**
     * Five to eleven digits, with no leading zero.
     */
    private static final Pattern QQ = Pattern.compile("^[1-9]\\d{4,10}$");
    private static final Pattern PASSWORD = Pattern.compile("^\\S{6,20}$");

    public static boolean isMobileNum(String s) {
        return s != null && MOBILE.matcher(s).matches();
    }

    public static boolean isEmail(String s) {
        return s != null && EMAIL.matcher(s).matches();
    }

    public static boolean isQQNumber(String s) {
        return s != null && QQ.matcher(s).matches();
    }

    /**
     * Mainland ID card number: 15 digits, or 17 digits plus a check digit (0-9 or X) that
     * matches the ISO 7064 MOD 11-2 sum, with a valid birth date.
     */
    public static boolean personIdValidation(String id) {
        if (id == null) return false;
        id = id.trim().toUpperCase();
        // A 15-digit number holds a two-digit year from position 6, so "19" is put in front to
        // form yyyymmdd; it has no checksum to test.
        if (id.matches("^\\d{15}$")) return validDate("19" + id.substring(6, 12));
        if (!id.matches("^\\d{17}[\\dX]$") || !validDate(id.substring(6, 14))) return false;
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        // Each of the first 17 digits is multiplied by its weight, and the sum mod 11 picks the
        // expected check character, e.g. a sum of 2 must end in X.
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * weights[i];
        return "10X98765432".charAt(sum % 11) == id.charAt(17);
    }

    private static boolean validDate(String yyyymmdd) {
        int y = Integer.parseInt(yyyymmdd.substring(0, 4));
        int m = Integer.parseInt(yyyymmdd.substring(4, 6));
        int d = Integer.parseInt(yyyymmdd.substring(6, 8));
        if (y < 1900 || m < 1 || m > 12 || d < 1) return false;
        // February has 29 days in a leap year: one divisible by 4 but not by 100, or divisible by
        // 400.
        int[] days = {31, (y % 4 == 0 && y % 100 != 0) || y % 400 == 0 ? 29 : 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
        return d <= days[m - 1];
    }

    /**
     * A password is 6 to 20 characters without spaces. On failure a toast names the field.
     */
    public static boolean isPassWord(Context context, String pwd, String fieldName) {
        if (EmptyUtil.isEmpty(pwd)) {
            ToastUtils.show(context, "请输入" + fieldName);
            return false;
        }
        if (!PASSWORD.matcher(pwd).matches()) {
            ToastUtils.show(context, fieldName + "应为6-20位字符，不能包含空格");
            return false;
        }
        return true;
    }
}

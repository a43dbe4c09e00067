/*
 * Holds one static method that takes a TextView and a role string and returns nothing.
 */
package cn.com.obdarix.tx.utils;

import android.widget.TextView;

public class CommityUtils {


    public static void setRole(TextView textView, String role){
    }
}

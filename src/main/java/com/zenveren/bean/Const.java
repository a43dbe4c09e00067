/*
 * Shared string constants: a prompt text for the phone-call permission and a document-preview URL
 * prefix whose final query parameter is left open for a file URL.
 */
package com.zenveren.bean;

public class Const {
    //权限文案
    //打电话
    public static final String KPermissionForCallPhoneReminder = "接下来的操作将会获取您拨打电话权限，以便您拨打电话，您可以点击“取消”按钮来取消此操作";

    //文档预览
    public static final String KPreviewFile = "https://previewfile.example/?ssl=1&furl=";
}

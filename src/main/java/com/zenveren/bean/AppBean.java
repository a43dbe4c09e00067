package com.zenveren.bean;

/**
 * App information kept by PreferencesUtils.saveAppBean/getAppBean.
 */
public class AppBean {
}

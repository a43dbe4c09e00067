/*
 * Sets the badge count on a component's launcher icon, and lists the launchers it supports as
 * strings.
 */
package com.zenveren.common.view.shortcutbadger;

import android.content.ComponentName;
import android.content.Context;

import java.util.List;

public interface Badger {

    void executeBadge(Context context, ComponentName componentName, int badgeCount) throws ShortcutBadgeException;

    List<String> getSupportLaunchers();

}

/*
 * Checked exception carrying only a message, thrown by Badger.executeBadge.
 */
package com.zenveren.common.view.shortcutbadger;

@Deprecated
public class ShortcutBadgeException extends Exception {

    public ShortcutBadgeException(String message) {
        super(message);
    }
}

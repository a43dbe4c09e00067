package com.zenveren.common.view.recyclerview.multiinterface;

/**
 * Multi item type interface,If multiple item layout, need to implement
 */
public interface MultiItemInterface {

    /**
     * Adapter view type. Each distinct item layout needs its own value.
     */
    int getItemType();

    void setItemType(int itemType);
}

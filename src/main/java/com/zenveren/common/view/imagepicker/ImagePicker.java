package com.zenveren.common.view.imagepicker;

import com.zenveren.common.view.imagepicker.bean.ImageItem;

import java.util.ArrayList;

/**
 * The current picture selection and the picking mode (single or multiple, and how many).
 */
public class ImagePicker {

    private static final ImagePicker INSTANCE = new ImagePicker();

    private final ArrayList<ImageItem> mSelectedImages = new ArrayList<>();
    private boolean mMultiMode = true;
    private int mSelectLimit = 9;

    private ImagePicker() {
    }

    public static ImagePicker getInstance() {
        return INSTANCE;
    }

    public ArrayList<ImageItem> getSelectedImages() {
        return mSelectedImages;
    }

    /**
     * Adds the item (if not selected yet) or removes it. position is the item's place in the
     * caller's list, where it is inserted when within the selection.
     */
    public void addSelectedImageItem(int position, ImageItem item, boolean isAdd) {
        if (isAdd) {
            if (!mSelectedImages.contains(item)) {
                mSelectedImages.add(Math.max(0, Math.min(position, mSelectedImages.size())), item);
            }
        } else {
            mSelectedImages.remove(item);
        }
    }

    public boolean isMultiMode() {
        return mMultiMode;
    }

    public void setMultiMode(boolean multiMode) {
        mMultiMode = multiMode;
    }

    public int getSelectLimit() {
        return mSelectLimit;
    }

    public void setSelectLimit(int selectLimit) {
        mSelectLimit = selectLimit;
    }
}

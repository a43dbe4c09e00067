/*
 * Opens a full-screen ImagePreviewDialog at the tapped picture.
 */
package com.zenveren.common.view.ninegrid.preview;

import android.content.Context;

import com.zenveren.common.view.ninegrid.ImageInfo;
import com.zenveren.common.view.ninegrid.NineGridView;
import com.zenveren.common.view.ninegrid.NineGridViewAdapter;

import java.util.List;

/**
 * Opens the full-screen preview at the tapped picture.
 */
public class NineGridViewClickAdapter extends NineGridViewAdapter {

    public NineGridViewClickAdapter(Context context, List<ImageInfo> imageInfo) {
        super(context, imageInfo);
    }

    @Override
    protected void onImageItemClick(Context context, NineGridView nineGridView, int index, List<ImageInfo> imageInfo) {
        // Gets the whole list, so swiping reaches pictures past the nine in the grid.
        new ImagePreviewDialog(context, imageInfo, index).show();
    }
}

package com.zenveren.utils;

import android.net.Uri;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Shows a user's avatar round; an empty url leaves the view's placeholder.
 */
public class AvatarHelper {
    public void initAvatar(SimpleDraweeView view, String url) {
        if (view == null) return;
        view.getHierarchy().setRoundingParams(RoundingParams.asCircle());
        view.setImageURI(EmptyUtil.isEmpty(url) ? null : Uri.parse(url));
    }
}

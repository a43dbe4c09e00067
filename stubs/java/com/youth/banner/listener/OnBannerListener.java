// Stand-in for com.youth.banner.listener.OnBannerListener of Banner 1.4.x (youth5201314/banner),
// which no registry serves any more. Only the members the app calls.
package com.youth.banner.listener;

public interface OnBannerListener {
    /** position: index in the list given to Banner.setImages */
    void OnBannerClick(int position);
}

// Stand-in for the UtoVR player SDK (com.utovr.player), a closed SDK that no registry serves.
// Only the members the app calls. It plays through android.media.MediaPlayer on a flat view:
// no 360° rendering; gyro and dual screen are kept as settings only.
package com.utovr.player;

public interface UVEventListener {
    /** 2 preparing, 3 buffering, 4 ready, 5 ended */
    void onStateChanged(int playbackState);

    /** what: the MediaPlayer error (its extra code when there is one, else its what code) */
    void onError(Exception e, int what);

    void onVideoSizeChanged(int videoWidth, int videoHeight);
}

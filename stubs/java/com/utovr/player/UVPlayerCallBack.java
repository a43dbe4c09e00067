// Stand-in for the UtoVR player SDK (com.utovr.player), a closed SDK that no registry serves.
// Only the members the app calls. It plays through android.media.MediaPlayer on a flat view:
// no 360° rendering; gyro and dual screen are kept as settings only.
package com.utovr.player;

/**
 * Implemented by the activity that creates a UVMediaPlayer.
 */
public interface UVPlayerCallBack {
    /** The player's view is ready: call initPlayer, set the listeners and the source. */
    void createEnv();

    /** About twice a second while playing; position in ms. */
    void updateProgress(long position);
}

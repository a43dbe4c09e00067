// Stand-in for GSYVideoPlayer (CarGuo/GSYVideoPlayer, com.shuyu.gsyvideoplayer), which no registry
// here serves. Only the members the app calls; playback goes through android.media.MediaPlayer.
package com.shuyu.gsyvideoplayer.listener;

/**
 * What the media player reports to the player view that started it.
 */
public interface GSYMediaPlayerListener {
    void onPrepared();

    void onAutoCompletion();

    /** The media player was released from outside (GSYVideoManager.releaseAllVideos). */
    void onCompletion();

    void onError(int what, int extra);

    void onInfo(int what, int extra);
}

// Stand-in for GSYVideoPlayer (CarGuo/GSYVideoPlayer, com.shuyu.gsyvideoplayer), which no registry
// here serves. Only the members the app calls; playback goes through android.media.MediaPlayer.
package com.shuyu.gsyvideoplayer.listener;

/**
 * Player events; objects are the title and the player view.
 */
public interface VideoAllCallBack {
    /** The video is prepared and starts playing. */
    void onPrepared(String url, Object... objects);

    /** The user paused with the start button. */
    void onClickStop(String url, Object... objects);

    void onClickStopFullscreen(String url, Object... objects);

    /** The user resumed with the start button. */
    void onClickResume(String url, Object... objects);

    void onClickResumeFullscreen(String url, Object... objects);

    /** The video played to its end. */
    void onAutoComplete(String url, Object... objects);
}

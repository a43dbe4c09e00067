// Stand-in for GSYVideoPlayer (CarGuo/GSYVideoPlayer, com.shuyu.gsyvideoplayer), which no registry
// here serves. Only the members the app calls; playback goes through android.media.MediaPlayer.
package com.shuyu.gsyvideoplayer.listener;

/**
 * Called about twice a second while a video plays: progress and secProgress (buffered) in
 * percent, currentPosition and duration in ms.
 */
public interface GSYVideoProgressListener {
    void onProgress(int progress, int secProgress, int currentPosition, int duration);
}

// Stand-in for GSYVideoPlayer (CarGuo/GSYVideoPlayer, com.shuyu.gsyvideoplayer), which no registry
// here serves. Only the members the app calls; playback goes through android.media.MediaPlayer.
package com.shuyu.gsyvideoplayer.player;

import android.content.Context;
import android.view.Surface;

import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;

/**
 * A playback engine; PlayerFactory makes one per video through the public no-argument
 * constructor of the chosen class.
 */
public interface IPlayerManager {
    /** Starts preparing url (a local path or a web address); events go to listener. */
    void initVideoPlayer(Context context, String url, GSYMediaPlayerListener listener) throws Exception;

    void showDisplay(Surface surface);

    void start();

    void pause();

    void seekTo(long time);

    long getCurrentPosition();

    long getDuration();

    int getBufferedPercentage();

    void setSpeed(float speed);

    void release();
}

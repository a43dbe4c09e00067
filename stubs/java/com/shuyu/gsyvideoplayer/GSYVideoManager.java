// Stand-in for GSYVideoPlayer (CarGuo/GSYVideoPlayer, com.shuyu.gsyvideoplayer), which no registry
// here serves. Only the members the app calls; playback goes through android.media.MediaPlayer.
package com.shuyu.gsyvideoplayer;

import android.content.Context;

import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.player.IPlayerManager;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;

/**
 * Holds the one playing media player and the player view it reports to.
 */
public class GSYVideoManager {
    private static GSYVideoManager sInstance;
    private IPlayerManager playerManager;
    private GSYMediaPlayerListener listener;

    public static synchronized GSYVideoManager instance() {
        if (sInstance == null) {
            sInstance = new GSYVideoManager();
        }
        return sInstance;
    }

    /** Stops the video playing now (its view returns to normal). */
    public static void releaseAllVideos() {
        instance().releaseMediaPlayer();
    }

    /**
     * Releases the current media player and prepares url for listener. A failure to start
     * preparing is reported as an error.
     */
    public void prepare(Context context, String url, GSYMediaPlayerListener listener) {
        if (this.listener != listener) {
            releaseMediaPlayer();
        } else if (playerManager != null) {
            playerManager.release();
        }
        this.listener = listener;
        playerManager = PlayerFactory.getPlayManager();
        try {
            playerManager.initVideoPlayer(context, url, listener);
        } catch (Exception e) {
            playerManager.release();
            playerManager = null;
            listener.onError(-1, 0);
        }
    }

    public IPlayerManager getPlayer() {
        return playerManager;
    }

    public GSYMediaPlayerListener listener() {
        return listener;
    }

    public void releaseMediaPlayer() {
        if (playerManager != null) {
            playerManager.release();
            playerManager = null;
        }
        GSYMediaPlayerListener last = listener;
        listener = null;
        if (last != null) {
            last.onCompletion();
        }
    }
}

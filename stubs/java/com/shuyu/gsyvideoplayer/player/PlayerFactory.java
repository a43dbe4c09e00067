// Stand-in for GSYVideoPlayer (CarGuo/GSYVideoPlayer, com.shuyu.gsyvideoplayer), which no registry
// here serves. Only the members the app calls; playback goes through android.media.MediaPlayer.
package com.shuyu.gsyvideoplayer.player;

/**
 * Chooses the playback engine class used for new videos (SystemPlayerManager unless set).
 */
public class PlayerFactory {
    private static Class<? extends IPlayerManager> sPlayManager;

    public static void setPlayManager(Class<? extends IPlayerManager> playManager) {
        sPlayManager = playManager;
    }

    public static IPlayerManager getPlayManager() {
        if (sPlayManager == null) {
            return new SystemPlayerManager();
        }
        try {
            return sPlayManager.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + sPlayManager.getName(), e);
        }
    }
}

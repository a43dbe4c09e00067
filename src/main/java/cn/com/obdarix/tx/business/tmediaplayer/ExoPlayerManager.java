package cn.com.obdarix.tx.business.tmediaplayer;

import com.shuyu.gsyvideoplayer.player.SystemPlayerManager;

/**
 * 播放内核。ExoPlayer 在此构建中不可用，用系统 MediaPlayer 播放。
 */
public class ExoPlayerManager extends SystemPlayerManager {
}

/*
 * Holds two static helpers for the VR player screen. One shows a buffering icon spinning in place
 * or stops and hides it. The other turns a MediaPlayer error code into a message for the user.
 */
package cn.com.obdarix.tx.business.vrplayer;

import android.media.MediaPlayer;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

/**
 * VR 播放页的小工具：缓冲图标的显示与旋转、错误码的提示文字
 */
public class Utils {

    public static void setBufferVisibility(ImageView imgBuffer, boolean visible) {
        if (visible) {
            imgBuffer.setVisibility(View.VISIBLE);
            // Pivots at 0.5 of the view's own size, so the icon turns about its centre.
            RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            // One full turn per second, repeated without end. The linear interpolator keeps the
            // speed even, so there is no slowdown at each repeat.
            rotate.setDuration(1000);
            rotate.setRepeatCount(Animation.INFINITE);
            rotate.setInterpolator(new LinearInterpolator());
            imgBuffer.startAnimation(rotate);
        } else {
            // The animation is cleared before hiding, so it does not keep running on a gone view.
            imgBuffer.clearAnimation();
            imgBuffer.setVisibility(View.GONE);
        }
    }

    public static String getErrMsg(int what) {
        switch (what) {
            case MediaPlayer.MEDIA_ERROR_IO:
                return "视频读取失败，请检查网络";
            case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                return "视频加载超时";
            case MediaPlayer.MEDIA_ERROR_MALFORMED:
            // Malformed and unsupported streams share one message.
            case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                return "不支持的视频格式";
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                return "播放服务异常，请重新打开";
            default:
                // Any other code is shown with its number; for example MEDIA_ERROR_UNKNOWN (1)
                // gives "视频播放出错(1)".
                return "视频播放出错(" + what + ")";
        }
    }
}

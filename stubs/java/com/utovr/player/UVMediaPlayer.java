// Stand-in for the UtoVR player SDK (com.utovr.player), a closed SDK that no registry serves.
// Only the members the app calls. It plays through android.media.MediaPlayer on a flat view:
// no 360° rendering; gyro and dual screen are kept as settings only.
package com.utovr.player;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.RelativeLayout;

import java.io.IOException;
import java.util.Arrays;

/**
 * A player inside the given layout. The context must implement UVPlayerCallBack: createEnv is
 * called back once the view is set up. Playing starts when the source is prepared. A tap on the
 * view shows the toolbar, which hides again after 3 s while playing.
 */
public class UVMediaPlayer {
    private static final int STATE_PREPARING = 2;
    private static final int STATE_BUFFERING = 3;
    private static final int STATE_READY = 4;
    private static final int STATE_ENDED = 5;
    private static final int PROGRESS_INTERVAL = 500;
    private static final int TOOLBAR_HIDE_TIME = 3000;

    private final UVPlayerCallBack callBack;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer mediaPlayer;
    private Surface surface;
    private UVEventListener listener;
    private UVInfoListener infoListener;
    private boolean prepared;
    private boolean playWhenResumed;
    private int bufferedPercent;
    private boolean gyroEnabled = true;
    private boolean dualScreenEnabled;
    private View[] toolbarViews = new View[0];
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (isPlaying()) {
                callBack.updateProgress(getCurrentPosition());
                handler.postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };
    private final Runnable hideToolbarTask = new Runnable() {
        @Override
        public void run() {
            setToolbarVisible(false);
        }
    };

    public UVMediaPlayer(Context context, RelativeLayout playView) {
        callBack = (UVPlayerCallBack) context;
        TextureView textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                surface = new Surface(texture);
                if (mediaPlayer != null) {
                    mediaPlayer.setSurface(surface);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                if (mediaPlayer != null) {
                    mediaPlayer.setSurface(null);
                }
                surface.release();
                surface = null;
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture texture) {
            }
        });
        textureView.setOnClickListener(v -> {
            boolean show = toolbarViews.length > 0 && toolbarViews[0].getVisibility() != View.VISIBLE;
            setToolbarVisible(show);
        });
        playView.addView(textureView, 0, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        handler.post(callBack::createEnv);
    }

    /** The views shown and hidden together by a tap (null ones are left out). */
    public void setToolbar(RelativeLayout toolbar, View titleBar, View backView) {
        int n = 0;
        View[] views = new View[3];
        for (View view : new View[]{toolbar, titleBar, backView}) {
            if (view != null) {
                views[n++] = view;
            }
        }
        toolbarViews = Arrays.copyOf(views, n);
    }

    public void cancelHideToolbar() {
        handler.removeCallbacks(hideToolbarTask);
    }

    private void setToolbarVisible(boolean visible) {
        cancelHideToolbar();
        for (View view : toolbarViews) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        if (visible && isPlaying()) {
            handler.postDelayed(hideToolbarTask, TOOLBAR_HIDE_TIME);
        }
    }

    public void initPlayer() {
        release();
        mediaPlayer = new MediaPlayer();
        if (surface != null) {
            mediaPlayer.setSurface(surface);
        }
        mediaPlayer.setOnPreparedListener(mp -> {
            prepared = true;
            state(STATE_READY);
            play();
        });
        mediaPlayer.setOnCompletionListener(mp -> state(STATE_ENDED));
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            if (listener != null) {
                listener.onError(new IOException("media error " + what + "/" + extra), extra != 0 ? extra : what);
            }
            return true;
        });
        mediaPlayer.setOnInfoListener((mp, what, extra) -> {
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                state(STATE_BUFFERING);
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                state(STATE_READY);
            }
            return false;
        });
        mediaPlayer.setOnBufferingUpdateListener((mp, percent) -> {
            boolean completed = percent >= 100 && bufferedPercent < 100;
            bufferedPercent = percent;
            if (completed && infoListener != null) {
                infoListener.onLoadCompleted();
            }
        });
        mediaPlayer.setOnVideoSizeChangedListener((mp, width, height) -> {
            if (listener != null) {
                listener.onVideoSizeChanged(width, height);
            }
        });
    }

    public void setListener(UVEventListener listener) {
        this.listener = listener;
    }

    public void setInfoListener(UVInfoListener infoListener) {
        this.infoListener = infoListener;
    }

    /** Starts loading path (a local file or a web address). */
    public void setSource(UVMediaType type, String path) throws IOException {
        if (mediaPlayer == null) {
            initPlayer();
        }
        bufferedPercent = 0;
        mediaPlayer.setDataSource(path);
        if (infoListener != null) {
            infoListener.onLoadStarted();
        }
        if (!path.startsWith("http")) {
            bufferedPercent = 100;
        }
        state(STATE_PREPARING);
        mediaPlayer.prepareAsync();
    }

    private void state(int state) {
        if (listener != null) {
            listener.onStateChanged(state);
        }
    }

    public boolean isPlaying() {
        return prepared && mediaPlayer.isPlaying();
    }

    public void play() {
        if (prepared) {
            mediaPlayer.start();
            handler.removeCallbacks(progressTask);
            handler.post(progressTask);
            setToolbarVisible(true);
        }
    }

    public void pause() {
        if (isPlaying()) {
            mediaPlayer.pause();
            setToolbarVisible(true);
        }
    }

    public void replay() {
        seekTo(0);
        play();
    }

    public void seekTo(long position) {
        if (prepared) {
            mediaPlayer.seekTo((int) position);
        }
    }

    public long getDuration() {
        return prepared ? mediaPlayer.getDuration() : 0;
    }

    public long getCurrentPosition() {
        return prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    public long getBufferedPosition() {
        return getDuration() * bufferedPercent / 100;
    }

    public void setGyroEnabled(boolean enabled) {
        gyroEnabled = enabled;
    }

    public boolean isGyroEnabled() {
        return gyroEnabled;
    }

    public void setDualScreenEnabled(boolean enabled) {
        dualScreenEnabled = enabled;
    }

    public boolean isDualScreenEnabled() {
        return dualScreenEnabled;
    }

    /** Plays again if it was playing when paused. */
    public void onResume(Context context) {
        if (playWhenResumed) {
            playWhenResumed = false;
            play();
        }
    }

    public void onPause() {
        playWhenResumed = isPlaying();
        pause();
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
    }
}

package cn.selraren.qm.view.activity.fragment.pleasure.video;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.VideoView;

/**
 * 视频播放控件: android.widget.VideoView with a UniversalMediaController for its controls and a
 * VideoViewCallback for the screen. It stays black until playback first starts, then asks the
 * screen to clear that background (changeVideoViewBackground). start() plays the screen's current
 * url (getmVideoUrl) when it differs from the one loaded, since the url may arrive after the
 * layout has set the path. setFullscreen turns the screen to landscape without the status bar, or
 * back, and reports it through onScaleChange.
 */
public class UniversalVideoView extends VideoView {

    private UniversalMediaController mMediaController;
    private VideoViewCallback mVideoViewCallback;
    private MediaPlayer.OnCompletionListener mOnCompletionListener;
    private MediaPlayer mMediaPlayer;
    private String mVideoPath;
    private boolean mPrepared;
    private boolean mBackgroundChanged;
    private boolean mFullscreen;

    public UniversalVideoView(Context context) {
        super(context);
        init();
    }

    public UniversalVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public UniversalVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setBackgroundColor(Color.BLACK);
        super.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mMediaPlayer = mp;
                mPrepared = true;
                mp.setOnInfoListener(mInfoListener);
                // When start() came first, VideoView calls start() again once prepared.
                if (mMediaController != null) {
                    mMediaController.onPlayerStateChanged();
                }
            }
        });
        super.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mMediaController != null) {
                    mMediaController.onPlayerStateChanged();
                    mMediaController.show(0);
                }
                if (mOnCompletionListener != null) {
                    mOnCompletionListener.onCompletion(mp);
                }
            }
        });
        super.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                mPrepared = false;
                if (mMediaController != null) {
                    mMediaController.showLoading(false);
                    mMediaController.onPlayerStateChanged();
                }
                // false lets VideoView tell the user that the video cannot be played.
                return false;
            }
        });
    }

    private final MediaPlayer.OnInfoListener mInfoListener = new MediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                if (mMediaController != null) {
                    mMediaController.showLoading(true);
                }
                if (mVideoViewCallback != null) {
                    mVideoViewCallback.onBufferingStart(mp);
                }
                return true;
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                if (mMediaController != null) {
                    mMediaController.showLoading(false);
                }
                if (mVideoViewCallback != null) {
                    mVideoViewCallback.onBufferingEnd(mp);
                }
                return true;
            }
            return false;
        }
    };

    public void setMediaController(UniversalMediaController controller) {
        mMediaController = controller;
        controller.setMediaPlayer(this);
    }

    public void setVideoViewCallback(VideoViewCallback callback) {
        mVideoViewCallback = callback;
    }

    @Override
    public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
        mOnCompletionListener = l;
    }

    /**
     * Loads path; a null path loads nothing (start() then asks the screen for its url).
     */
    @Override
    public void setVideoPath(String path) {
        mVideoPath = path;
        mPrepared = false;
        mMediaPlayer = null;
        if (path != null) {
            super.setVideoPath(path);
        }
    }

    /**
     * Also called by VideoView itself once the video is prepared or its surface is ready.
     */
    @Override
    public void start() {
        boolean wasPlaying = isPlaying();
        if (!wasPlaying && mVideoViewCallback != null) {
            String url = mVideoViewCallback.getmVideoUrl();
            if (!TextUtils.isEmpty(url) && !url.equals(mVideoPath)) {
                setVideoPath(url);
            }
        }
        if (TextUtils.isEmpty(mVideoPath)) {
            return;
        }
        super.start();
        if (!wasPlaying && isPlaying()) {
            onPlaybackStarted();
        } else if (!mPrepared && mMediaController != null) {
            // Playback begins once the video is prepared.
            mMediaController.showLoading(true);
        }
        if (mMediaController != null) {
            mMediaController.onPlayerStateChanged();
        }
    }

    private void onPlaybackStarted() {
        if (mMediaController != null) {
            mMediaController.showLoading(false);
            mMediaController.show();
        }
        if (mVideoViewCallback != null) {
            if (!mBackgroundChanged) {
                mBackgroundChanged = true;
                mVideoViewCallback.changeVideoViewBackground();
            }
            mVideoViewCallback.onStart(mMediaPlayer);
        }
    }

    @Override
    public void pause() {
        boolean wasPlaying = isPlaying();
        super.pause();
        if (mMediaController != null) {
            mMediaController.showLoading(false);
            mMediaController.onPlayerStateChanged();
        }
        if (wasPlaying && mVideoViewCallback != null) {
            mVideoViewCallback.onPause(mMediaPlayer);
        }
    }

    public boolean isFullscreen() {
        return mFullscreen;
    }

    /**
     * 全屏: landscape without the status bar; false goes back to portrait.
     */
    public void setFullscreen(boolean fullscreen) {
        Activity activity = null;
        if (mVideoViewCallback != null) {
            activity = mVideoViewCallback.getThisActivity();
        } else if (getContext() instanceof Activity) {
            activity = (Activity) getContext();
        }
        if (activity != null) {
            if (fullscreen) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
        mFullscreen = fullscreen;
        if (mMediaController != null) {
            mMediaController.onPlayerStateChanged();
        }
        if (mVideoViewCallback != null) {
            mVideoViewCallback.onScaleChange(fullscreen);
        }
    }

    /**
     * 播放界面的回调
     */
    public interface VideoViewCallback {
        void onScaleChange(boolean isFullscreen);

        void onPause(MediaPlayer mediaPlayer);

        void onStart(MediaPlayer mediaPlayer);

        void onBufferingStart(MediaPlayer mediaPlayer);

        void onBufferingEnd(MediaPlayer mediaPlayer);

        /**
         * Playback has started for the first time: the black background may be cleared.
         */
        void changeVideoViewBackground();

        Activity getThisActivity();

        /**
         * The url the screen currently wants played.
         */
        String getmVideoUrl();
    }
}

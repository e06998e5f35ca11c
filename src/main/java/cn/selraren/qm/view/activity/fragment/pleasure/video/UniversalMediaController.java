/*
 * Inflates the control layout into itself and drives the UniversalVideoView given through
 * setMediaPlayer from the play/pause, fullscreen and seek bar controls. show posts a progress
 * runnable that refreshes the times and seek bar every 500 ms while the bars show, plus a hide
 * runnable after the timeout; hide and detaching cancel both. mDragging, set while the seek bar
 * thumb is held, stops progress refreshes from moving the thumb and stops auto-hide. A touch that
 * stays within the touch slop is a tap that toggles the bars; past the slop every move goes to the
 * gesture listener.
 */
package cn.selraren.qm.view.activity.fragment.pleasure.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.selraren.qm.R;
import cn.selraren.qm.framework.utils.StringUtils;

/**
 * 视频控制层, laid over a UniversalVideoView: a title bar, a loading spinner, and a bottom bar with
 * play/pause, position, seek bar, duration and fullscreen. A tap shows or hides the bars, which
 * hide themselves after a few seconds while the video plays. A vertical drag is reported to the
 * GestureDetectorListener with the y where the finger went down.
 */
public class UniversalMediaController extends FrameLayout {

    /**
     * Milliseconds the bars stay up after show() before the hide runnable runs.
     */
    private static final int DEFAULT_TIMEOUT = 3000;
    /**
     * Milliseconds between progress refreshes while the bars show.
     */
    private static final int PROGRESS_INTERVAL = 500;

    private UniversalVideoView mPlayer;
    private GestureDetectorListener mGestureDetectorListener;

    private View mTopBar;
    private View mBottomBar;
    private View mLoading;
    private TextView mTitle;
    private TextView mCurrentTime;
    private TextView mTotalTime;
    private TextView mFullscreenButton;
    private ImageButton mPlayPauseButton;
    private SeekBar mSeekBar;

    /**
     * Set by show and cleared by hide; ends the progress loop and decides what a tap does.
     */
    private boolean mShowing;
    private boolean mDragging;
    private float mDownX;
    private float mDownY;
    /**
     * Set once the current touch passes the slop; reset only on the next down.
     */
    private boolean mMoved;
    private int mTouchSlop;

    public UniversalMediaController(Context context) {
        super(context);
        init(context);
    }

    public UniversalMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public UniversalMediaController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.universal_media_controller, this, true);
        // Slop in pixels for this device; movement up to it still counts as a tap.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTopBar = findViewById(R.id.umc_top_bar);
        mBottomBar = findViewById(R.id.umc_bottom_bar);
        mLoading = findViewById(R.id.umc_loading);
        mTitle = findViewById(R.id.umc_title);
        mCurrentTime = findViewById(R.id.umc_current_time);
        mTotalTime = findViewById(R.id.umc_total_time);
        mFullscreenButton = findViewById(R.id.umc_fullscreen);
        mPlayPauseButton = findViewById(R.id.umc_play_pause);
        mSeekBar = findViewById(R.id.umc_seek_bar);

        mPlayPauseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPlayer == null) {
                    return;
                }
                if (mPlayer.isPlaying()) {
                    mPlayer.pause();
                } else {
                    mPlayer.start();
                }
                // Restarts the auto-hide timer and updates the play/pause icon at once.
                show();
            }
        });
        mFullscreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPlayer != null) {
                    mPlayer.setFullscreen(!mPlayer.isFullscreen());
                    show();
                }
            }
        });
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && mPlayer != null) {
                    int duration = mPlayer.getDuration();
                    if (duration > 0) {
                        // The long product avoids int overflow: duration 7,200,000 ms at progress
                        // 500 of max 1000 multiplies to 3.6 billion before dividing to 3,600,000.
                        int position = (int) ((long) duration * progress / seekBar.getMax());
                        mPlayer.seekTo(position);
                        // Set here because updateProgress skips refreshes while mDragging is true.
                        mCurrentTime.setText(StringUtils.generateTime(position));
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mDragging = true;
                // Timeout 0 keeps the bars up with no hide timer while the thumb is held.
                show(0);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mDragging = false;
                // Restarts the default timer once the thumb is released.
                show();
            }
        });
    }

    void setMediaPlayer(UniversalVideoView player) {
        mPlayer = player;
        onPlayerStateChanged();
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setGestureDetectorListener(GestureDetectorListener listener) {
        mGestureDetectorListener = listener;
    }

    public void show() {
        show(DEFAULT_TIMEOUT);
    }

    /**
     * Shows the bars; while the video plays they hide again after timeout ms (0 keeps them).
     */
    public void show(int timeout) {
        mShowing = true;
        mTopBar.setVisibility(VISIBLE);
        mBottomBar.setVisibility(VISIBLE);
        // Icons and times are refreshed before the loop is posted, so a reshow shows current
        // values.
        onPlayerStateChanged();
        // Removing both first keeps repeated show calls from stacking timers or progress loops.
        removeCallbacks(mHideRunnable);
        removeCallbacks(mProgressRunnable);
        post(mProgressRunnable);
        if (timeout > 0) {
            postDelayed(mHideRunnable, timeout);
        }
    }

    public void hide() {
        mShowing = false;
        mTopBar.setVisibility(GONE);
        mBottomBar.setVisibility(GONE);
        removeCallbacks(mHideRunnable);
        removeCallbacks(mProgressRunnable);
    }

    void showLoading(boolean loading) {
        mLoading.setVisibility(loading ? VISIBLE : GONE);
    }

    /**
     * Brings the play/pause icon, the fullscreen text and the times up to date.
     */
    void onPlayerStateChanged() {
        boolean playing = mPlayer != null && mPlayer.isPlaying();
        mPlayPauseButton.setImageResource(playing
                ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        boolean fullscreen = mPlayer != null && mPlayer.isFullscreen();
        mFullscreenButton.setText(fullscreen ? R.string.umc_exit_fullscreen : R.string.umc_fullscreen);
        updateProgress();
    }

    private void updateProgress() {
        // Skipped while dragging so a refresh does not pull the thumb away from the finger.
        if (mPlayer == null || mDragging) {
            return;
        }
        int duration = mPlayer.getDuration();
        int position = mPlayer.getCurrentPosition();
        if (duration > 0) {
            // E.g. max 1000, position 30,000 of duration 120,000 gives progress 250.
            mSeekBar.setProgress((int) ((long) mSeekBar.getMax() * position / duration));
            mTotalTime.setText(StringUtils.generateTime(duration));
        }
        // Buffer percentage scaled to the bar; 40 with max 1000 gives 400.
        mSeekBar.setSecondaryProgress(mPlayer.getBufferPercentage() * mSeekBar.getMax() / 100);
        mCurrentTime.setText(StringUtils.generateTime(position));
    }

    private final Runnable mProgressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            // Reposts only while showing, so hide ends the loop even if a run was already queued.
            if (mShowing) {
                postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    private final Runnable mHideRunnable = new Runnable() {
        @Override
        public void run() {
            // While paused or dragging the bars stay up until the next tap.
            if (mPlayer != null && mPlayer.isPlaying() && !mDragging) {
                hide();
            }
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                mMoved = false;
                // Returning true on down makes the later move and up events of this touch come
                // here.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mMoved && (Math.abs(event.getY() - mDownY) > mTouchSlop
                        || Math.abs(event.getX() - mDownX) > mTouchSlop)) {
                    mMoved = true;
                }
                if (mMoved && mGestureDetectorListener != null) {
                    // Each move is sent with the original down y, not the previous event's y; a
                    // horizontal drag past the slop is forwarded too.
                    mGestureDetectorListener.addGestureDetector(mDownY, event);
                }
                return true;
            case MotionEvent.ACTION_UP:
                // Only a touch that never passed the slop toggles the bars.
                if (!mMoved) {
                    if (mShowing) {
                        hide();
                    } else {
                        show();
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Pending runnables are cancelled so none runs after the view leaves the window.
        removeCallbacks(mHideRunnable);
        removeCallbacks(mProgressRunnable);
        super.onDetachedFromWindow();
    }

    /**
     * 手势回调: downY is where the finger went down, e the current move event.
     */
    public interface GestureDetectorListener {
        void addGestureDetector(float downY, MotionEvent e);
    }
}

/*
 * Drives a WaveView with an AnimatorSet of two value animators that play together. One animator
 * cycles the wave shift from 0 to 1 every second, forever. The other eases the water level from
 * the start level to the stop level over three seconds. Both push each value into the view through
 * its setters, and those setters redraw it. The levels are read only when start() runs, so set
 * them before calling it; changing them later does not affect a running animation.
 */
package cn.selraren.qm.view.widget.floatwindow;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * Animates a WaveView: the waves roll without end, and the water rises or falls from the start
 * level to the stop level. Levels are shares of the ball, 0 empty and 1 full.
 */
public class WaveHelper {
    private WaveView mWaveView;
    /**
     * Held so cancel() can stop it. The wave animator repeats without end, so this set never
     * finishes on its own. A null here means no animation built by start() is live.
     */
    private AnimatorSet mAnimatorSet;
    private float mWaterStartLevel = 0f;
    private float mWaterStopLevel = 0f;

    public WaveHelper(WaveView waveView) {
        mWaveView = waveView;
    }

    public float getWaterStopLevel() {
        return mWaterStopLevel;
    }

    public void setWaterStopLevel(float waterStopLevel) {
        mWaterStopLevel = waterStopLevel;
    }

    public void setWaterStartLevel(float waterStartLevel) {
        mWaterStartLevel = waterStartLevel;
    }

    /**
     * Starts again from the start level; a running animation is stopped first.
     */
    public void start() {
        // Cancelling first keeps two sets from writing to the same view at the same time.
        cancel();
        List<Animator> animators = new ArrayList<>();

        ValueAnimator waveShift = ValueAnimator.ofFloat(0f, 1f);
        // With INFINITE repeats and a linear 1000 ms cycle, the shift runs 0 to 1 once per second.
        // That is one full wavelength of sideways motion each second.
        waveShift.setRepeatCount(ValueAnimator.INFINITE);
        waveShift.setDuration(1000);
        waveShift.setInterpolator(new LinearInterpolator());
        waveShift.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mWaveView.setWaveShiftRatio((float) animation.getAnimatedValue());
            }
        });
        animators.add(waveShift);

        // Both levels are captured now. For example, start 0.2 and stop 0.6 raise the surface from
        // a fifth full to three fifths full over 3000 ms. The decelerate interpolator makes it
        // move quickly at first and then slow down.
        ValueAnimator waterLevel = ValueAnimator.ofFloat(mWaterStartLevel, mWaterStopLevel);
        waterLevel.setDuration(3000);
        waterLevel.setInterpolator(new DecelerateInterpolator());
        waterLevel.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mWaveView.setWaterLevelRatio((float) animation.getAnimatedValue());
            }
        });
        animators.add(waterLevel);

        mAnimatorSet = new AnimatorSet();
        // playTogether starts both animators at once. The water level settles after three seconds
        // while the waves keep rolling.
        mAnimatorSet.playTogether(animators);
        mAnimatorSet.start();
    }

    /**
     * Does nothing when no set is held. After a cancel, the view keeps the last level and shift it
     * was given, because no further updates arrive.
     */
    public void cancel() {
        if (mAnimatorSet != null) {
            mAnimatorSet.cancel();
            mAnimatorSet = null;
        }
    }
}

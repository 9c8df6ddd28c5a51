/*
 * Backs AnimatorCompat with one android.animation.ValueAnimator, created with the object and used
 * for its whole life. Control calls pass through unchanged. Listeners are adapted from the
 * platform callbacks to the argument-free AnimatorImpl ones. Value getters unbox the animated
 * value, so the type set last decides which getter works.
 */
package com.pelranor.o2o.ui.modules.activities.new_punctual_buy.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.animation.Interpolator;

public class ValueAnimatorImpl extends AnimatorCompat.AnimatorImpl {

    /**
     * Made once per instance; values, duration, interpolator and listeners all accumulate on this
     * single animator.
     */
    final ValueAnimator animator = new ValueAnimator();

    @Override
    public void start() {
        animator.start();
    }

    @Override
    public boolean isRunning() {
        return animator.isRunning();
    }

    @Override
    public void setInterpolator(Interpolator interpolator) {
        animator.setInterpolator(interpolator);
    }

    @Override
    public void addUpdateListener(final AnimatorUpdateListenerImpl listener) {
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                listener.onAnimationUpdate();
            }
        });
    }

    @Override
    public void addListener(final AnimatorListenerImpl listener) {
        // AnimatorListenerAdapter leaves onAnimationRepeat empty, so repeats are not forwarded.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                listener.onAnimationStart();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                listener.onAnimationEnd();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                listener.onAnimationCancel();
            }
        });
    }

    @Override
    public void setIntValues(int startValue, int endValue) {
        animator.setIntValues(startValue, endValue);
    }

    @Override
    public int getIntValue() {
        // Works only after setIntValues: after setFloatValues the animated value is a Float and
        // this cast throws ClassCastException.
        return (Integer) animator.getAnimatedValue();
    }

    @Override
    public void setFloatValues(float startValue, float endValue) {
        animator.setFloatValues(startValue, endValue);
    }

    @Override
    public float getFloatValue() {
        // The counterpart of getIntValue; it needs setFloatValues to have been called last.
        return (Float) animator.getAnimatedValue();
    }

    @Override
    public void setDuration(int duration) {
        animator.setDuration(duration);
    }

    @Override
    public void cancel() {
        // ValueAnimator stops at the current value and reports cancel and then end to listeners.
        animator.cancel();
    }

    @Override
    public float getFraction() {
        return animator.getAnimatedFraction();
    }

    @Override
    public void end() {
        // Unlike cancel, ValueAnimator jumps to the final value before reporting end.
        animator.end();
    }

    @Override
    public long getDuration() {
        return animator.getDuration();
    }
}

/*
 * Wraps an AnimatorImpl behind a value-animator style API, so callers use AnimatorCompat while the
 * concrete animator stays swappable. Every method forwards to the impl. The two listener methods
 * wrap the caller's listener in an impl-level listener that hands back this AnimatorCompat, so
 * callbacks can read getIntValue, getFloatValue or getFraction from the same object. The nested
 * interfaces split callbacks into those seen by callers, taking an AnimatorCompat, and those the
 * impl raises, which take no arguments. DURATION and INTERPOLATOR are defaults for callers; the
 * constructor applies neither.
 */
package com.pelranor.o2o.ui.modules.activities.new_punctual_buy.animation;

import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.view.animation.Interpolator;

/**
 * Value-animator style API that delegates all work to an {@link AnimatorImpl}.
 */
public class AnimatorCompat {

    public static final int DURATION = 200;

    public static final Interpolator INTERPOLATOR = new FastOutSlowInInterpolator();

    private final AnimatorImpl impl;

    public AnimatorCompat(AnimatorImpl impl) {
        this.impl = impl;
    }

    public void start() {
        impl.start();
    }

    public boolean isRunning() {
        return impl.isRunning();
    }

    public void setInterpolator(Interpolator interpolator) {
        impl.setInterpolator(interpolator);
    }

    /**
     * Each call registers one more wrapper on the impl, so registering the same listener twice
     * delivers every callback twice.
     */
    public void addListener(final AnimatorListenerCompat listener) {
        if (listener != null) {
            impl.addListener(new AnimatorImpl.AnimatorListenerImpl() {
                @Override
                public void onAnimationStart() {
                    listener.onAnimationStart(AnimatorCompat.this);
                }

                @Override
                public void onAnimationEnd() {
                    listener.onAnimationEnd(AnimatorCompat.this);
                }

                @Override
                public void onAnimationCancel() {
                    listener.onAnimationCancel(AnimatorCompat.this);
                }
            });
        } else {
            impl.addListener(null);
        }
    }

    /**
     * The wrapper fires on each frame update, so with setIntValues(0, 100) the listener can call
     * getIntValue to follow the value from 0 to 100.
     */
    public void addUpdateListener(final AnimatorUpdateListenerCompat listener) {
        if (listener != null) {
            impl.addUpdateListener(new AnimatorImpl.AnimatorUpdateListenerImpl() {
                @Override
                public void onAnimationUpdate() {
                    listener.onAnimationUpdate(AnimatorCompat.this);
                }
            });
        } else {
            impl.addUpdateListener(null);
        }
    }

    /**
     * Sets the animated range as ints, so getIntValue matches it while getFloatValue does not.
     */
    public void setIntValues(int startValue, int endValue) {
        impl.setIntValues(startValue, endValue);
    }

    public int getIntValue() {
        return impl.getIntValue();
    }

    public void setFloatValues(float startValue, float endValue) {
        impl.setFloatValues(startValue, endValue);
    }

    public float getFloatValue() {
        return impl.getFloatValue();
    }

    /**
     * Takes milliseconds as an int, while getDuration returns a long.
     */
    public void setDuration(int duration) {
        impl.setDuration(duration);
    }

    public void cancel() {
        impl.cancel();
    }

    /**
     * Fraction of the animation used in the latest frame, as reported by the impl.
     */
    public float getFraction() {
        return impl.getFraction();
    }

    public void end() {
        impl.end();
    }

    public long getDuration() {
        return impl.getDuration();
    }

    /**
     * Implemented by objects that hand out the AnimatorCompat they animate with.
     */
    interface AnimatorProvider {
        public AnimatorCompat getAnimator();
    }

    public interface AnimatorUpdateListenerCompat {
        public void onAnimationUpdate(AnimatorCompat animator);
    }

    interface AnimatorListenerCompat {

        void onAnimationStart(AnimatorCompat animator);

        void onAnimationEnd(AnimatorCompat animator);

        void onAnimationCancel(AnimatorCompat animator);
    }

    /**
     * No-op implementation, so a subclass can override only the callbacks it needs.
     */
    static class AnimatorListenerAdapterCompat implements AnimatorListenerCompat {
        @Override
        public void onAnimationStart(AnimatorCompat animator) {
        }

        @Override
        public void onAnimationEnd(AnimatorCompat animator) {
        }

        @Override
        public void onAnimationCancel(AnimatorCompat animator) {
        }
    }


    /**
     * Has a package-private constructor and abstract methods, so a concrete animator must be
     * written in this package, as ValueAnimatorImpl is.
     */
    public static abstract class AnimatorImpl {

        AnimatorImpl() {
        }

        abstract void start();

        abstract boolean isRunning();

        abstract void setInterpolator(Interpolator interpolator);

        abstract void addUpdateListener(AnimatorUpdateListenerImpl listener);

        abstract void addListener(AnimatorListenerImpl listener);

        abstract void setIntValues(int startValue, int endValue);

        abstract int getIntValue();

        abstract void setFloatValues(float startValue, float endValue);

        abstract float getFloatValue();

        abstract void setDuration(int duration);

        abstract void cancel();

        abstract float getFraction();

        abstract void end();

        abstract long getDuration();

        interface AnimatorListenerImpl {

            void onAnimationStart();

            void onAnimationEnd();

            void onAnimationCancel();
        }

        interface AnimatorUpdateListenerImpl {
            void onAnimationUpdate();
        }
    }
}

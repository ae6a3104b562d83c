// Stand-in for com.github.aakira.expandablelayout.Utils (aakira ExpandableLayout): builds a
// TimeInterpolator from an int code.
package com.github.aakira.expandablelayout;

import android.animation.TimeInterpolator;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.PathInterpolator;

public final class Utils {

    public static final int LINEAR = 0;
    public static final int ACCELERATE = 1;
    public static final int DECELERATE = 2;
    public static final int ACCELERATE_DECELERATE = 3;
    public static final int ANTICIPATE = 4;
    public static final int OVERSHOOT = 5;
    public static final int ANTICIPATE_OVERSHOOT = 6;
    public static final int BOUNCE = 7;
    public static final int FAST_OUT_SLOW_IN = 8;
    public static final int LINEAR_OUT_SLOW_IN = 9;

    private Utils() {
    }

    /** Returns the interpolator for a code 0..9 (constants above); other codes throw. */
    public static TimeInterpolator createInterpolator(int code) {
        switch (code) {
            case LINEAR:
                return new LinearInterpolator();
            case ACCELERATE:
                return new AccelerateInterpolator();
            case DECELERATE:
                return new DecelerateInterpolator();
            case ACCELERATE_DECELERATE:
                return new AccelerateDecelerateInterpolator();
            case ANTICIPATE:
                return new AnticipateInterpolator();
            case OVERSHOOT:
                return new OvershootInterpolator();
            case ANTICIPATE_OVERSHOOT:
                return new AnticipateOvershootInterpolator();
            case BOUNCE:
                return new BounceInterpolator();
            case FAST_OUT_SLOW_IN:
                return new PathInterpolator(0.4f, 0f, 0.2f, 1f);
            case LINEAR_OUT_SLOW_IN:
                return new PathInterpolator(0f, 0f, 0.2f, 1f);
            default:
                throw new IllegalArgumentException("Unknown interpolator code: " + code);
        }
    }
}

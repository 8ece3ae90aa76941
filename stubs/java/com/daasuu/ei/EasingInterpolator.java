// Local stand-in for the daasuu EasingInterpolator library (com.daasuu.ei), which no registry here
// serves. Written only from the project's calls (ShineAnimator uses Ease.QUART_OUT).
package com.daasuu.ei;

import android.view.animation.Interpolator;

public class EasingInterpolator implements Interpolator {

    private final Ease ease;

    public EasingInterpolator(Ease ease) {
        this.ease = ease;
    }

    @Override
    public float getInterpolation(float input) {
        switch (ease) {
            case QUART_OUT:
            default:
                // quart out: 1 - (1 - t)^4
                float inv = 1f - input;
                return 1f - inv * inv * inv * inv;
        }
    }
}

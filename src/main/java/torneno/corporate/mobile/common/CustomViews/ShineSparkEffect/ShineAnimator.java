/*
 * Animates a float from 1 up to a maximum growth factor with a quartic ease-out curve, after a
 * start delay. The no-argument constructor uses a factor of 1.5, a duration of 1500 ms and a delay
 * of 200 ms, while the other constructor takes all three values from the caller.
 */
package torneno.corporate.mobile.common.CustomViews.ShineSparkEffect;

import android.animation.ValueAnimator;
import android.graphics.Canvas;

import com.daasuu.ei.Ease;
import com.daasuu.ei.EasingInterpolator;

public class ShineAnimator extends ValueAnimator {


    float MAX_VALUE = 1.5f;
    long ANIM_DURATION = 1500L;
    Canvas canvas;

    ShineAnimator(){
        // The values run from 1 to 1.5, so by the end the animated value is half again its
        // starting value.
        setFloatValues(1,MAX_VALUE);
        setDuration(ANIM_DURATION);
        setStartDelay(200L);
        setInterpolator(new EasingInterpolator(Ease.QUART_OUT));
    }
    ShineAnimator(long animDuration,float maxGrowth,long delay){
        setFloatValues(1,maxGrowth);
        setDuration(animDuration);
        setStartDelay(delay);
        setInterpolator(new EasingInterpolator(Ease.QUART_OUT));
    }

    public void startAnim(final ShineView shineView, final int centerX, final int centerY) {
        start();
    }
    public void setCanvas(Canvas canv){
        this.canvas=canv;
    }
}

package torneno.corporate.mobile.common.CustomViews.ShineSparkEffect;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.daasuu.ei.Ease;
import com.daasuu.ei.EasingInterpolator;

/**
 * The burst shown around a ShineButton when it gets checked: rays and small sparks flying out
 * from the button and fading. It lies over the whole window while ShineAnimator runs, and removes
 * itself when the animation ends.
 */
public class ShineView extends View {

    private static final int SHINE_COUNT = 7;
    private static final int[] SHINE_COLORS = {0xFFFFC107, 0xFFE53935, 0xFFFF7043, 0xFFEC407A};
    private static final long CLICK_ANIM_DURATION = 500L;

    private final Paint rayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint sparkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private ShineAnimator shineAnimator;
    private ValueAnimator clickAnimator;

    private boolean shining = false;
    private float value = 1f;
    private float fraction = 0f;
    private float centerX, centerY;
    private float btnSize;

    public ShineView(Context context) {
        this(context, null);
    }

    public ShineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rayPaint.setStyle(Paint.Style.STROKE);
        rayPaint.setStrokeCap(Paint.Cap.ROUND);
        sparkPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Starts the burst around the given button. This view must already be in the window, laid
     * over it from the top left corner (e.g. added to the decor view).
     */
    public void showAnimation(final ShineButton shineButton) {
        int[] btnLocation = new int[2];
        int[] ownLocation = new int[2];
        shineButton.getLocationInWindow(btnLocation);
        View parent = (View) getParent();
        parent.getLocationInWindow(ownLocation);
        btnSize = Math.min(shineButton.getWidth(), shineButton.getHeight());
        centerX = btnLocation[0] - ownLocation[0] + shineButton.getWidth() / 2f;
        centerY = btnLocation[1] - ownLocation[1] + shineButton.getHeight() / 2f;

        // The button itself pops from a smaller size back to its own.
        clickAnimator = ValueAnimator.ofFloat(0.6f, 1f);
        clickAnimator.setDuration(CLICK_ANIM_DURATION);
        clickAnimator.setInterpolator(new EasingInterpolator(Ease.QUART_OUT));
        clickAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float scale = (float) animation.getAnimatedValue();
                shineButton.setScaleX(scale);
                shineButton.setScaleY(scale);
            }
        });
        clickAnimator.start();

        shineAnimator = new ShineAnimator();
        shineAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                shining = true;
                value = (float) animation.getAnimatedValue();
                fraction = animation.getAnimatedFraction();
                invalidate();
            }
        });
        shineAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                shining = false;
                shineButton.setScaleX(1f);
                shineButton.setScaleY(1f);
                ViewGroup parent = (ViewGroup) getParent();
                if (parent != null)
                    parent.removeView(ShineView.this);
            }
        });
        shineAnimator.startAnim(this, (int) centerX, (int) centerY);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!shining || btnSize <= 0)
            return;
        if (shineAnimator != null)
            shineAnimator.setCanvas(canvas);

        // value grows from 1 to 1.5: the rays travel out from the button's edge and shorten,
        // while everything fades as the animation ends.
        float outer = btnSize * 0.5f + btnSize * (value - 1f) * 1.6f;
        float rayLength = btnSize * 0.35f * (1f - fraction);
        int alpha = (int) (255 * (1f - fraction));
        rayPaint.setStrokeWidth(btnSize / 14f);
        for (int i = 0; i < SHINE_COUNT; i++) {
            double angle = 2 * Math.PI * i / SHINE_COUNT - Math.PI / 2;
            float cos = (float) Math.cos(angle);
            float sin = (float) Math.sin(angle);
            rayPaint.setColor(SHINE_COLORS[i % SHINE_COLORS.length]);
            rayPaint.setAlpha(alpha);
            canvas.drawLine(centerX + cos * (outer - rayLength), centerY + sin * (outer - rayLength),
                    centerX + cos * outer, centerY + sin * outer, rayPaint);

            double sparkAngle = angle + Math.PI / SHINE_COUNT;
            sparkPaint.setColor(SHINE_COLORS[(i + 1) % SHINE_COLORS.length]);
            sparkPaint.setAlpha(alpha);
            canvas.drawCircle(centerX + (float) Math.cos(sparkAngle) * outer * 0.8f,
                    centerY + (float) Math.sin(sparkAngle) * outer * 0.8f,
                    btnSize / 20f * (1f - fraction), sparkPaint);
        }
    }
}

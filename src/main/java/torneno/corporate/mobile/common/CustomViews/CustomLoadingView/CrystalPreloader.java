/*
 * Draws a loading spinner of DOT_COUNT dots on a ring, centred in the smaller padded side. Each
 * onDraw reads the uptime clock to find the leading dot and fades and shrinks the others by how
 * far they trail it. It then asks for the next frame while the view is shown, so the motion needs
 * no timer or animator.
 */
package torneno.corporate.mobile.common.CustomViews.CustomLoadingView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Loading indicator: a ring of dots turning round, each dot fading and shrinking behind the
 * leading one. The next frame is asked for from onDraw while the view is shown.
 */
public class CrystalPreloader extends View {

    private static final int DOT_COUNT = 8;
    private static final long TURN_DURATION = 1200L;
    private static final int DOT_COLOR = 0xFFF57C00;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int defaultSize;

    public CrystalPreloader(Context context) {
        this(context, null);
    }

    public CrystalPreloader(Context context, AttributeSet attrs) {
        super(context, attrs);
        defaultSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
                getResources().getDisplayMetrics());
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(DOT_COLOR);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 48dp each way; resolveSize gives an exact spec its own size and caps the 48dp
        // at an at-most limit.
        setMeasuredDimension(resolveSize(defaultSize, widthMeasureSpec), resolveSize(defaultSize, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        float size = Math.min(width, height);
        if (size <= 0)
            return;
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        float maxDotRadius = size / 10f;
        // The ring sits one largest-dot radius inside the edge, so full-size dots stay within the
        // square.
        float ringRadius = size / 2f - maxDotRadius;

        // Where the leading dot is in its turn, from 0 to DOT_COUNT.
        float lead = (SystemClock.uptimeMillis() % TURN_DURATION) / (float) TURN_DURATION * DOT_COUNT;
        for (int i = 0; i < DOT_COUNT; i++) {
            // Adding DOT_COUNT keeps the modulo positive. E.g. 300 ms into a turn lead is 2: dot 2
            // has behind 0 and weight 1 (alpha 255, full radius), while dot 3 has behind 7 and
            // weight 0.125 (alpha 84, radius 0.475 of the maximum).
            float behind = (lead - i + DOT_COUNT) % DOT_COUNT;
            float weight = 1f - behind / DOT_COUNT;
            // Dot 0 sits at the top, and the others follow clockwise in screen coordinates.
            double angle = 2 * Math.PI * i / DOT_COUNT - Math.PI / 2;
            paint.setAlpha((int) (60 + 195 * weight));
            canvas.drawCircle(cx + (float) (ringRadius * Math.cos(angle)),
                    cy + (float) (ringRadius * Math.sin(angle)),
                    maxDotRadius * (0.4f + 0.6f * weight), paint);
        }

        // Stops asking for frames while the view or an ancestor is not visible.
        if (isShown())
            postInvalidateOnAnimation();
    }
}

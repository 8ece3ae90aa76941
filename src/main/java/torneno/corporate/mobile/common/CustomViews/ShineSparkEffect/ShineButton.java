/*
 * Toggles on click, then runs any listener given to setOnClickListener. setChecked stores the
 * state and recolours the button. When checking with animation and an activity is known, it posts
 * creation of a full-window ShineView on the activity's decor view, which plays the burst around
 * this button. With no drawable set, onDraw paints a heart path that onSizeChanged fits to the
 * padded area.
 */
package torneno.corporate.mobile.common.CustomViews.ShineSparkEffect;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Like button. A click toggles it; getting checked with animation shows a ShineView burst over
 * the activity given to init. Checked it is red, unchecked light grey: the colour tints the
 * image set on it, or a heart drawn here when it has none.
 */
public class ShineButton extends ImageView {

    private static final int COLOR_CHECKED = 0xFFE53935;
    private static final int COLOR_UNCHECKED = 0xFFE0E0E0;

    private boolean isChecked = false;
    private Activity activity;
    private OnClickListener userClickListener;

    private final Paint heartPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path heartPath = new Path();

    public ShineButton(Context context) {
        this(context, null);
    }

    public ShineButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShineButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inside an activity the button finds its burst target by itself; otherwise init must be
        // called for the burst to show.
        if (context instanceof Activity)
            init((Activity) context);
        heartPaint.setStyle(Paint.Style.FILL);
        setClickable(true);
        // Set on the superclass so the toggle handler stays installed; the override below only
        // stores the caller's listener.
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles with animation, so only a click that checks the button plays the burst.
                setChecked(!isChecked, true);
                if (userClickListener != null)
                    userClickListener.onClick(v);
            }
        });
        // Gives the button its unchecked colour from the start.
        applyCheckedLook();
    }

    /**
     * The burst is drawn over this activity's window.
     */
    public void init(Activity activity) {
        this.activity = activity;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked, boolean anim) {
        isChecked = checked;
        applyCheckedLook();
        // Unchecking, or checking with anim false, only changes the colour.
        if (checked && anim)
            showAnim();
    }

    /**
     * The listener runs after the click has toggled the button.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        userClickListener = l;
    }

    private void applyCheckedLook() {
        int color = isChecked ? COLOR_CHECKED : COLOR_UNCHECKED;
        // SRC_IN keeps the image's shape and alpha and replaces its colours with the state colour.
        setColorFilter(color, PorterDuff.Mode.SRC_IN);
        heartPaint.setColor(color);
        invalidate();
    }

    private void showAnim() {
        // Without an activity the state still changes, only with no burst.
        if (activity == null)
            return;
        // Posted, so a button checked before its first layout is measured and placed by then.
        post(new Runnable() {
            @Override
            public void run() {
                ViewGroup rootView = (ViewGroup) activity.getWindow().getDecorView();
                ShineView shineView = new ShineView(activity);
                // Covers the whole window so the burst can spread beyond the button's own bounds.
                rootView.addView(shineView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                shineView.showAnimation(ShineButton.this);
            }
        });
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float width = w - getPaddingLeft() - getPaddingRight();
        float height = h - getPaddingTop() - getPaddingBottom();
        // The heart fits the largest centred square: a 100 by 60 area with no padding gives size
        // 60, x 20 and y 0.
        float size = Math.min(width, height);
        float x = left + (width - size) / 2f;
        float y = top + (height - size) / 2f;
        heartPath.reset();
        // Points are fractions of size: the path starts at the top notch (0.5, 0.3), runs round
        // the left lobe down to the tip at (0.5, 0.95) and back up the right lobe.
        heartPath.moveTo(x + 0.5f * size, y + 0.3f * size);
        heartPath.cubicTo(x + 0.5f * size, y + 0.1f * size, x + 0.1f * size, y + 0.05f * size, x + 0.05f * size, y + 0.35f * size);
        heartPath.cubicTo(x, y + 0.6f * size, x + 0.35f * size, y + 0.75f * size, x + 0.5f * size, y + 0.95f * size);
        heartPath.cubicTo(x + 0.65f * size, y + 0.75f * size, x + size, y + 0.6f * size, x + 0.95f * size, y + 0.35f * size);
        heartPath.cubicTo(x + 0.9f * size, y + 0.05f * size, x + 0.5f * size, y + 0.1f * size, x + 0.5f * size, y + 0.3f * size);
        heartPath.close();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With a drawable set, ImageView draws it, tinted by the colour filter, in place of the
        // heart.
        if (getDrawable() == null)
            canvas.drawPath(heartPath, heartPaint);
        else
            super.onDraw(canvas);
    }
}

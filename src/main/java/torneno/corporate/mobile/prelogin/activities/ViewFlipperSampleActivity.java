/*
 * Runs a three-page introductory slider built on a ViewFlipper whose pages are identified as
 * relLayOne, relLayTwo and relLayThree. Pages change either by horizontal flings caught through
 * the activity's touch events or by three indicator buttons that jump straight to a page. Each
 * path that changes the page picks its slide animations by direction: the forward pair when moving
 * to a later page, the back_ pair when moving to an earlier one. Each path then repaints the
 * indicators so one shows the active drawable and two the deactive one. Listeners on the initially
 * loaded animations repeat that repaint and stop automatic flipping, and a separate button opens
 * OptionActivity.
 */
package torneno.corporate.mobile.prelogin.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ViewFlipper;

import torneno.corporate.mobile.R;
import torneno.corporate.mobile.common.Utils.FileLog;

/**
 * Hosts the slider; all its state lives in the fields below and is wired once in onCreate.
 */
public class ViewFlipperSampleActivity extends AppCompatActivity {

    /**
     * The page container; its current child id is what every handler below reads to decide which
     * page is shown.
     */
    private ViewFlipper mViewFlipper;
    /**
     * Receives touches from onTouchEvent and reports flings to CustomGestureDetector.
     */
    private GestureDetector mGestureDetector;
    /**
     * Holds this activity and serves as the context for loading every animation resource.
     */
    private Context mContext;
    /**
     * Page indicators; each repaint sets the one matching the current page to the active drawable
     * and the other two to the deactive one.
     */
    private ImageButton btnIndicator1, btnIndicator2, btnIndicator3;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_flipper_sample);
        try {
            // Must be assigned before the animation loads below, which read it.
            mContext = this;
            mViewFlipper = (ViewFlipper) this.findViewById(R.id.view_flipper);
            // Initialize a new CustomGestureDetector instance
            CustomGestureDetector customGestureDetector = new CustomGestureDetector();
            // The detector only sees touches that reach the activity's onTouchEvent, that is,
            // touches no child view consumed.
            mGestureDetector = new GestureDetector(ViewFlipperSampleActivity.this, customGestureDetector);
            // Animation in
            mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(mContext, R.anim.slide_in));
            mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(mContext, R.anim.slide_out));
            // The forward slide_in/slide_out pair set just above supplies the Animation instances
            // that get the listeners further down.
            btnIndicator1 = (ImageButton) findViewById(R.id.btnIndicator1);
            btnIndicator2 = (ImageButton) findViewById(R.id.btnIndicator2);
            btnIndicator3 = (ImageButton) findViewById(R.id.btnIndicator3);


            btnIndicator1.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {

                    // Tapping the indicator of the page already shown does nothing. Otherwise the
                    // flipper jumps to index 0; the handlers treat indices 0, 1 and 2 as
                    // relLayOne, relLayTwo and relLayThree.
                    if (mViewFlipper.getCurrentView().getId() != R.id.relLayOne) {
                        // Any other page is later than the first, so the backward animations are
                        // chosen. For example, from relLayThree the view slides back to the first
                        // page.
                        if (mViewFlipper.getCurrentView().getId() == R.id.relLayThree
                                || mViewFlipper.getCurrentView().getId() == R.id.relLayTwo) {
                            mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(mContext, R.anim.back_slide_in));
                            mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(mContext, R.anim.back_slide_out));
                        }
                        mViewFlipper.setDisplayedChild(0);
                        btnIndicator1.setImageResource(R.drawable.ic_pager_indicator_active);
                        btnIndicator2.setImageResource(R.drawable.ic_pager_indicator_deactive);
                        btnIndicator3.setImageResource(R.drawable.ic_pager_indicator_deactive);


                        // Stops any automatic flipping so the chosen page stays shown.
                        mViewFlipper.stopFlipping();
                    }
                }
            });

            btnIndicator2.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {

                    if (mViewFlipper.getCurrentView().getId() != R.id.relLayTwo) {
                        // Direction depends on the starting page: forward from the first page,
                        // backward from the third.
                        if (mViewFlipper.getCurrentView().getId() == R.id.relLayOne) {
                            mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(mContext, R.anim.slide_in));
                            mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(mContext, R.anim.slide_out));
                        }
                        if (mViewFlipper.getCurrentView().getId() == R.id.relLayThree) {
                            mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(mContext, R.anim.back_slide_in));
                            mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(mContext, R.anim.back_slide_out));
                        }
                        mViewFlipper.setDisplayedChild(1);
                        btnIndicator1.setImageResource(R.drawable.ic_pager_indicator_deactive);
                        btnIndicator2.setImageResource(R.drawable.ic_pager_indicator_active);
                        btnIndicator3.setImageResource(R.drawable.ic_pager_indicator_deactive);
                        mViewFlipper.stopFlipping();
                    }
                }
            });
            btnIndicator3.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {

                    if (mViewFlipper.getCurrentView().getId() != R.id.relLayThree) {
                        // Both other pages come before the third, so the forward pair is used in
                        // either case.
                        if (mViewFlipper.getCurrentView().getId() == R.id.relLayTwo
                                || mViewFlipper.getCurrentView().getId() == R.id.relLayOne) {
                            mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(mContext, R.anim.slide_in));
                            mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(mContext, R.anim.slide_out));
                        }
                        mViewFlipper.setDisplayedChild(2);
                        btnIndicator1.setImageResource(R.drawable.ic_pager_indicator_deactive);
                        btnIndicator2.setImageResource(R.drawable.ic_pager_indicator_deactive);
                        btnIndicator3.setImageResource(R.drawable.ic_pager_indicator_active);
                        mViewFlipper.stopFlipping();
                    }
                }
            });

            View btnGetStarted = findViewById(R.id.btnGetStarted);
            btnGetStarted.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // OptionActivity is started on top without finishing this one, so going back
                    // returns to the slider.
                    Intent optionIntent = new Intent(ViewFlipperSampleActivity.this, OptionActivity.class);
                    startActivity(optionIntent);
                    // Called right after startActivity so the slide animations replace the default
                    // transition for this launch.
                    overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                }
            });
            // Must follow the setOutAnimation call above, because getOutAnimation returns the
            // instance set there. The listener belongs to that instance only, and a later
            // setOutAnimation from a button or fling installs a freshly loaded Animation without
            // it.
            Animation out = mViewFlipper.getOutAnimation();
            out.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                    Log.i("Animation", " Start");
                    // When the animation starts, the flipper has already switched its current
                    // child, so these checks repaint the indicators for the page now being shown.
                    if (mViewFlipper.getCurrentView().getId() == R.id.relLayOne) {
                        btnIndicator1.setImageResource(R.drawable.ic_pager_indicator_active);
                        btnIndicator2.setImageResource(R.drawable.ic_pager_indicator_deactive);
                        btnIndicator3.setImageResource(R.drawable.ic_pager_indicator_deactive);
                    }
                    if (mViewFlipper.getCurrentView().getId() == R.id.relLayTwo) {
                        btnIndicator1.setImageResource(R.drawable.ic_pager_indicator_deactive);
                        btnIndicator2.setImageResource(R.drawable.ic_pager_indicator_active);
                        btnIndicator3.setImageResource(R.drawable.ic_pager_indicator_deactive);
                    }
                    if (mViewFlipper.getCurrentView().getId() == R.id.relLayThree) {
                        btnIndicator1.setImageResource(R.drawable.ic_pager_indicator_deactive);
                        btnIndicator2.setImageResource(R.drawable.ic_pager_indicator_deactive);
                        btnIndicator3.setImageResource(R.drawable.ic_pager_indicator_active);
                    }

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                    Log.i("Animation", " Repeate");
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    Log.i("Animation", " End" + mViewFlipper.getCurrentView().getId());
                    // On the third page, automatic flipping is stopped so the flipper does not
                    // advance further.
                    if (mViewFlipper.getCurrentView().getId() == R.id.relLayThree) {
                        Log.i("Animation", " Third Screen");
                        mViewFlipper.getOutAnimation();
                        mViewFlipper.stopFlipping();

                    }
                }

            });
            // Same pattern for the incoming animation, tied only to the first loaded slide_in
            // instance; its end handler also stops flipping on the first page.
            Animation in = mViewFlipper.getInAnimation();
            in.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                    Log.i("Animation", " Start");
                    if (mViewFlipper.getCurrentView().getId() == R.id.relLayOne) {
                        btnIndicator1.setImageResource(R.drawable.ic_pager_indicator_active);
                        btnIndicator2.setImageResource(R.drawable.ic_pager_indicator_deactive);
                        btnIndicator3.setImageResource(R.drawable.ic_pager_indicator_deactive);
                    }
                    if (mViewFlipper.getCurrentView().getId() == R.id.relLayTwo) {
                        btnIndicator1.setImageResource(R.drawable.ic_pager_indicator_deactive);
                        btnIndicator2.setImageResource(R.drawable.ic_pager_indicator_active);
                        btnIndicator3.setImageResource(R.drawable.ic_pager_indicator_deactive);
                    }
                    if (mViewFlipper.getCurrentView().getId() == R.id.relLayThree) {
                        btnIndicator1.setImageResource(R.drawable.ic_pager_indicator_deactive);
                        btnIndicator2.setImageResource(R.drawable.ic_pager_indicator_deactive);
                        btnIndicator3.setImageResource(R.drawable.ic_pager_indicator_active);
                    }

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                    Log.i("Animation", " Repeate");
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    Log.i("Animation", " End" + mViewFlipper.getCurrentView().getId());
                    if (mViewFlipper.getCurrentView().getId() == R.id.relLayThree) {
                        Log.i("Animation", " Third Screen");
                        mViewFlipper.getOutAnimation();
                        mViewFlipper.stopFlipping();

                    }
                    if (mViewFlipper.getCurrentView().getId() == R.id.relLayOne) {
                        Log.i("Animation", " Third Screen");
                        mViewFlipper.getOutAnimation();
                        mViewFlipper.stopFlipping();

                    }

                }

            });
        } catch (Exception e) {
            // Any setup exception is logged with the class name and swallowed, leaving the screen
            // with whatever listeners were wired before the failure.
            FileLog.e(this.getClass().getName(), e);
        }

    }

    /**
     * Passes each unconsumed touch to the gesture detector but ignores its answer, returning the
     * superclass result instead.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Delegate the event to the gesture detector
        mGestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    /**
     * Turns a horizontal fling into a single page step by comparing only the x coordinates of the
     * down and up events; speed and vertical movement are not checked.
     */
    class CustomGestureDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

            // The finger moved left, so the flipper advances one page with the forward animations
            // unless it is already on relLayThree, meaning the last page never wraps to the first.
            // Example: start x 600 and end x 200 on relLayTwo shows relLayThree and lights
            // indicator 3.
            if (e1.getX() > e2.getX()) {

                mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(mContext, R.anim.slide_out));
                mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(mContext, R.anim.slide_in));

                if (mViewFlipper.getCurrentView().getId() != R.id.relLayThree) {
                    mViewFlipper.showNext();
                }
                // Indicators are repainted from the page actually shown after the step, which also
                // covers the case where the last page did not move.
                if (mViewFlipper.getCurrentView().getId() == R.id.relLayOne) {
                    btnIndicator1.setImageResource(R.drawable.ic_pager_indicator_active);
                    btnIndicator2.setImageResource(R.drawable.ic_pager_indicator_deactive);
                    btnIndicator3.setImageResource(R.drawable.ic_pager_indicator_deactive);
                }
                if (mViewFlipper.getCurrentView().getId() == R.id.relLayTwo) {
                    btnIndicator1.setImageResource(R.drawable.ic_pager_indicator_deactive);
                    btnIndicator2.setImageResource(R.drawable.ic_pager_indicator_active);
                    btnIndicator3.setImageResource(R.drawable.ic_pager_indicator_deactive);
                }
                if (mViewFlipper.getCurrentView().getId() == R.id.relLayThree) {
                    btnIndicator1.setImageResource(R.drawable.ic_pager_indicator_deactive);
                    btnIndicator2.setImageResource(R.drawable.ic_pager_indicator_deactive);
                    btnIndicator3.setImageResource(R.drawable.ic_pager_indicator_active);
                }
            }
            // The finger moved right, so the flipper steps back with the back_ animations unless
            // it is on relLayOne. A fling with equal x values matches neither branch and only
            // stops flipping.
            if (e1.getX() < e2.getX()) {

                mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(mContext, R.anim.back_slide_in));
                mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(mContext, R.anim.back_slide_out));
                if (mViewFlipper.getCurrentView().getId() != R.id.relLayOne) {
                    mViewFlipper.showPrevious();
                }
                if (mViewFlipper.getCurrentView().getId() == R.id.relLayOne) {
                    btnIndicator1.setImageResource(R.drawable.ic_pager_indicator_active);
                    btnIndicator2.setImageResource(R.drawable.ic_pager_indicator_deactive);
                    btnIndicator3.setImageResource(R.drawable.ic_pager_indicator_deactive);
                }
                if (mViewFlipper.getCurrentView().getId() == R.id.relLayTwo) {
                    btnIndicator1.setImageResource(R.drawable.ic_pager_indicator_deactive);
                    btnIndicator2.setImageResource(R.drawable.ic_pager_indicator_active);
                    btnIndicator3.setImageResource(R.drawable.ic_pager_indicator_deactive);
                }
                if (mViewFlipper.getCurrentView().getId() == R.id.relLayThree) {
                    btnIndicator1.setImageResource(R.drawable.ic_pager_indicator_deactive);
                    btnIndicator2.setImageResource(R.drawable.ic_pager_indicator_deactive);
                    btnIndicator3.setImageResource(R.drawable.ic_pager_indicator_active);
                }
            }
            // Reached for every fling; the superclass result is returned, which does not mark the
            // event as consumed.
            mViewFlipper.stopFlipping();
            return super.onFling(e1, e2, velocityX, velocityY);
        }
    }

    /**
     * Adds nothing to the default back handling.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}

/*
 * Keeps a row of tabs in step with a ViewPager. setViewPager builds one tab per adapter page and
 * registers PageListener, whose callbacks store the current position and scroll fraction, scroll
 * the strip to keep the tab in view and redraw. onDraw reads those two fields to place the
 * indicator, blending between the current and next tab. A tab click sets the pager's item, which
 * comes back through the same listener, and pager events are then passed on to the optional
 * delegate.
 */
package torneno.corporate.mobile.common.CustomViews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tab strip bound to a ViewPager. Child 0 is the LinearLayout holding one tab per page: a
 * TextView with the page title, or an ImageButton when the adapter is an IconTabProvider. The
 * selected tab is marked by an indicator drawn under it, which follows the pager's scrolling.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * When the adapter implements this, each page gets an ImageButton showing the returned
     * resource instead of a title.
     */
    public interface IconTabProvider {
        int getPageIconResId(int position);
    }

    private final LinearLayout tabsContainer;
    private final PageListener pageListener = new PageListener();
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private ViewPager pager;
    private ViewPager.OnPageChangeListener delegatePageListener;

    private int tabCount;
    private int currentPosition = 0;
    /**
     * Fraction from 0 to 1 of the way from currentPosition to the next page, as the pager reports
     * it.
     */
    private float currentPositionOffset = 0f;
    /**
     * Last scroll target, so repeated callbacks with the same target don't call scrollTo again.
     */
    private int lastScrollX = 0;

    private final int indicatorHeight;
    private final int tabPadding;
    /**
     * Room kept left of a tab the strip scrolls to.
     */
    private final int scrollOffset;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Lets the tab container stretch to the full width when the tabs fit, so the weighted tabs
        // share it.
        setFillViewport(true);
        // Makes sure onDraw runs for this ViewGroup, since the indicator is drawn there.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);

        indicatorHeight = dp(3);
        tabPadding = dp(16);
        scrollOffset = dp(52);
        indicatorPaint.setStyle(Paint.Style.FILL);
        indicatorPaint.setColor(Color.WHITE);

        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(tabsContainer);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    /**
     * Builds one tab per page of the pager's adapter and follows the pager from now on.
     */
    public void setViewPager(ViewPager pager) {
        // Detaches from the old pager first, so rebinding doesn't leave the strip following two
        // pagers.
        if (this.pager != null)
            this.pager.removeOnPageChangeListener(pageListener);
        this.pager = pager;
        // The pager must already have its adapter, because buildTabs reads its count and titles.
        pager.addOnPageChangeListener(pageListener);
        buildTabs();
    }

    /**
     * The listener gets every event of the bound pager, after the strip has handled it.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegatePageListener = listener;
    }

    private void buildTabs() {
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        tabCount = adapter.getCount();
        for (int i = 0; i < tabCount; i++) {
            if (adapter instanceof IconTabProvider) {
                addIconTab(i, ((IconTabProvider) adapter).getPageIconResId(i));
            } else {
                CharSequence title = adapter.getPageTitle(i);
                // A null title becomes an empty label.
                addTextTab(i, title == null ? "" : title.toString());
            }
        }
        // The indicator starts under the pager's current page with no offset.
        currentPosition = pager.getCurrentItem();
        currentPositionOffset = 0f;
        invalidate();
    }

    private void addTextTab(int position, String title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        tab.setTextColor(Color.WHITE);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        addTab(position, tab);
    }

    private void addIconTab(int position, int resId) {
        ImageButton tab = new ImageButton(getContext());
        tab.setImageResource(resId);
        tab.setBackgroundColor(Color.TRANSPARENT);
        addTab(position, tab);
    }

    private void addTab(final int position, View tab) {
        tab.setFocusable(true);
        tab.setPadding(tabPadding, 0, tabPadding, 0);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only moves the pager; the strip's own state follows from the PageListener
                // callbacks.
                pager.setCurrentItem(position);
            }
        });
        // Width 0 with weight 1 gives each tab an equal share of the container.
        tabsContainer.addView(tab, position,
                new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
    }

    private void scrollToChild(int position, int offset) {
        // There is nothing to scroll to before tabs exist or for a position past the last tab.
        if (tabCount == 0 || position >= tabCount)
            return;
        int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
        // Leaves scrollOffset of room to the left except at the very start: tab 2 with left 400
        // and offset 0 scrolls to 400 - scrollOffset, while tab 0 with offset 0 scrolls to 0.
        if (position > 0 || offset > 0)
            newScrollX -= scrollOffset;
        if (newScrollX != lastScrollX) {
            lastScrollX = newScrollX;
            scrollTo(newScrollX, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isInEditMode() || tabCount == 0 || currentPosition >= tabCount)
            return;

        // Indicator under the current tab, sliding towards the next one while the pager scrolls.
        View currentTab = tabsContainer.getChildAt(currentPosition);
        float lineLeft = currentTab.getLeft();
        float lineRight = currentTab.getRight();
        // Edges blend linearly: at offset 0.25 with current left 0 and next left 200, the left
        // edge is 0.25 * 200 + 0.75 * 0 = 50.
        if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
            View nextTab = tabsContainer.getChildAt(currentPosition + 1);
            lineLeft = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * lineLeft;
            lineRight = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * lineRight;
        }
        int height = getHeight();
        // A band indicatorHeight tall along the bottom edge, spanning the blended edges.
        canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height, indicatorPaint);
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (tabCount > 0 && position < tabCount) {
                currentPosition = position;
                currentPositionOffset = positionOffset;
                // The scroll offset is the same fraction of the current tab's width, so the strip
                // moves with the drag.
                scrollToChild(position, (int) (positionOffset * tabsContainer.getChildAt(position).getWidth()));
                invalidate();
            }
            if (delegatePageListener != null)
                delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

        @Override
        public void onPageSelected(int position) {
            if (tabCount > 0 && position < tabCount) {
                currentPosition = position;
                // Clearing the offset puts the indicator fully under the selected tab.
                currentPositionOffset = 0f;
                invalidate();
            }
            if (delegatePageListener != null)
                delegatePageListener.onPageSelected(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Once scrolling settles, the strip lines up with the pager's current page.
            if (state == ViewPager.SCROLL_STATE_IDLE)
                scrollToChild(pager.getCurrentItem(), 0);
            if (delegatePageListener != null)
                delegatePageListener.onPageScrollStateChanged(state);
        }
    }
}

/*
 * Feeds a two-page tab pager. Position 0 gets the upcoming-events fragment and any other position
 * gets the past-events fragment, each built with the same OnWellnessEventClick listener. TITLES
 * sets both the page count and the tab labels.
 */
package torneno.corporate.mobile.postlogin.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import torneno.corporate.mobile.common.listeners.OnWellnessEventClick;
import torneno.corporate.mobile.postlogin.fragments.WellnessPastEventsFragment;
import torneno.corporate.mobile.postlogin.fragments.WellnessUpcomingEventsFragment;

/**
 * The two wellness event pages: 0 upcoming events, 1 past events. The tabs are text tabs, so this
 * adapter gives titles and no icons.
 */
public class WellnessEventTabPagerAdapter extends FragmentPagerAdapter {

    /**
     * The order must match getItem: index 0 labels the upcoming page.
     */
    private static final String[] TITLES = {"Upcoming", "Past"};
    private OnWellnessEventClick listener;

    public WellnessEventTabPagerAdapter(FragmentManager fm, OnWellnessEventClick listener) {
        super(fm);
        this.listener = listener;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return WellnessUpcomingEventsFragment.newInstance(listener);
        }
        return WellnessPastEventsFragment.newInstance(listener);
    }

    @Override
    public int getCount() {
        // Gives 2 pages, one for each title.
        return TITLES.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Only 0 and 1 are valid; any other position throws ArrayIndexOutOfBoundsException.
        return TITLES[position];
    }
}

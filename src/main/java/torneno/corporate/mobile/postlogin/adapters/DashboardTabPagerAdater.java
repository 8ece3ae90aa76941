/*
 * Supplies the dashboard's tab pages and their icons to a ViewPager with an icon tab strip. The
 * icon array passed to the constructor replaces the field's initial array. That array sets both
 * how many pages exist and which icon each tab shows.
 */
package torneno.corporate.mobile.postlogin.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import torneno.corporate.mobile.R;
import torneno.corporate.mobile.common.CustomViews.PagerSlidingTabStrip;
import torneno.corporate.mobile.postlogin.fragments.MyDashboardTabFragment;
import torneno.corporate.mobile.postlogin.listeners.OnPageChangeListener;

public class DashboardTabPagerAdater extends FragmentPagerAdapter implements PagerSlidingTabStrip.IconTabProvider {
    private OnPageChangeListener pageChangeListener;
    private int[] ICONS = {
            R.drawable.ic_tab_menu_insured,
            R.drawable.ic_tab_menu_claims,
            R.drawable.ic_tab_menu_benefit,
            R.drawable.ic_tab_menu_helpdesk,
            R.drawable.ic_tab_menu_search,
            R.drawable.ic_tab_menu_connect,
            R.drawable.ic_tab_menu_wellness
    };

    public DashboardTabPagerAdater(FragmentManager fm, OnPageChangeListener pgrListener, int[] ICONS) {
        super(fm);
        this.ICONS = ICONS;
        this.pageChangeListener = pgrListener;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when it has no fragment for the position; each page
        // gets its index and the shared page-change listener.
        return MyDashboardTabFragment.newInstance(position, pageChangeListener);
    }

    @Override
    public int getCount() {
        return ICONS.length;
    }

    @Override
    public int getPageIconResId(int i) {
        return ICONS[i];
    }
}

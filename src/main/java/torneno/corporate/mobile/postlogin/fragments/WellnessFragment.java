/*
 * Builds the wellness screen: a header with a fixed title and icon over a ViewPager of event tabs
 * driven by a PagerSlidingTabStrip, where the selected tab title is white and the others use the
 * accent color. onCreateView runs setHeader, initUI, setData and setUIListeners in that order, and
 * each later step reads views or fields that an earlier step fills. The click listener and the
 * starting tab index are read only in setData, so setListener and setPagerIndex must be called
 * before the view is created. hostListener lets event pages that the system rebuilds find a
 * listener by walking up their parent fragments.
 */
package torneno.corporate.mobile.postlogin.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import torneno.corporate.mobile.R;
import torneno.corporate.mobile.common.CustomViews.PagerSlidingTabStrip;
import torneno.corporate.mobile.common.Utils.ApplicationLoader;
import torneno.corporate.mobile.common.listeners.OnWellnessEventClick;
import torneno.corporate.mobile.postlogin.adapters.WellnessEventTabPagerAdapter;
import torneno.corporate.mobile.postlogin.listeners.OnHeaderBackClickListener;

public class WellnessFragment extends Fragment {
    ImageView imgHeaderBack;
    TextView txtHeaderTitle;
    ImageView imgHeaderMenuIcon;
    ViewPager pager;
    PagerSlidingTabStrip tabStrip;
    private OnHeaderBackClickListener backClickListener;
    WellnessEventTabPagerAdapter eventTabPagerAdapter;

    private LinearLayout mTabsLinearLayout;
    /**
     * Handed to the pager adapter in setData, so a listener set after the view exists does not
     * reach the current adapter.
     */
    private OnWellnessEventClick listener;
    /**
     * Starting tab, read once in setData both to select the page and to pick which title is white.
     * Page changes do not update it, so it keeps the value last passed to setPagerIndex.
     */
    int index=0;

    public void setListener(OnWellnessEventClick listener) {
        this.listener = listener;
    }

    /**
     * The fragment hosting the wellness screen that handles event clicks, the listener of an
     * event page that the system re-creates from saved state instead of newInstance.
     */
    static OnWellnessEventClick hostListener(Fragment page) {
        // Starts at the direct parent and climbs, so the nearest ancestor implementing
        // OnWellnessEventClick wins; a page with no such ancestor, for example one hosted straight
        // by an activity, gets null.
        for (Fragment host = page.getParentFragment(); host != null; host = host.getParentFragment())
            if (host instanceof OnWellnessEventClick)
                return (OnWellnessEventClick) host;
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports a screen view on every resume, including a return from a child screen, under the
        // name held in the string resource.
        ApplicationLoader.trackScreenViewV3(getResources().getString(R.string.torneno_corporate_mobile_postlogin_fragments_WellnessFragment));
    }

    public void setBackClickListener(OnHeaderBackClickListener listener) {
        this.backClickListener = listener;
    }

    public void setPagerIndex(int index) {
        this.index = index;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_wellness, container, false);
        // setData needs pager and tabStrip from initUI, and the page-change callback wired in
        // setUIListeners reads mTabsLinearLayout, which only setData fills, so these four calls
        // must keep this order.
        setHeader(rootView);
        initUI(rootView);
        setData();
        setUIListeners();
        return rootView;
    }


    private void setData() {
        eventTabPagerAdapter = new WellnessEventTabPagerAdapter(getChildFragmentManager(),listener);
        pager.setAdapter(eventTabPagerAdapter);
        tabStrip.setViewPager(pager);
        pager.setCurrentItem(index);
        eventTabPagerAdapter.notifyDataSetChanged();

        // Highlight the selected tab title, the rest use the accent color
        mTabsLinearLayout = ((LinearLayout) tabStrip.getChildAt(0));
        // Assumes the strip's first child is a row holding one TextView per tab; the casts fail
        // otherwise. Example: with three tabs and index 1, title 1 is white and titles 0 and 2 are
        // orange; an index of 3 or more matches no title, so all three stay orange.
        for (int i = 0; i < mTabsLinearLayout.getChildCount(); i++) {
            TextView tv = (TextView) mTabsLinearLayout.getChildAt(i);
            if (i == index) {
                tv.setTextColor(Color.WHITE);
            } else {
                tv.setTextColor(getResources().getColor(R.color.mediOrange));
            }
        }

    }

    private void setHeader(View rootView) {
        imgHeaderMenuIcon = (ImageView) rootView.findViewById(R.id.imgHeaderMenuIcon);
        imgHeaderBack = (ImageView) rootView.findViewById(R.id.imgHeaderBack);
        txtHeaderTitle = (TextView) rootView.findViewById(R.id.txtHeaderMenuTitle);
        txtHeaderTitle.setText("WELLNESS");
        imgHeaderMenuIcon.setBackground(getActivity().getResources().getDrawable(R.drawable.ic_h_w_wellness));
    }

    private void initUI(View rootView) {
        pager = (ViewPager) rootView.findViewById(R.id.WellnessEventTabPager);
        tabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.tabbedWellnessEventTabs);
    }

    private void setUIListeners() {
        imgHeaderBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });

        // The listener goes on the tab strip, not on the pager, and repaints the titles after
        // every page selection.
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Same recoloring as setData but keyed on the selected position: with four tabs
                // and position 2, only title 2 turns white. The index field is left unchanged.
                for (int i = 0; i < mTabsLinearLayout.getChildCount(); i++) {
                    TextView tv = (TextView) mTabsLinearLayout.getChildAt(i);
                    if (i == position) {
                        tv.setTextColor(Color.WHITE);
                    } else {
                        tv.setTextColor(getResources().getColor(R.color.mediOrange));
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


    }

}

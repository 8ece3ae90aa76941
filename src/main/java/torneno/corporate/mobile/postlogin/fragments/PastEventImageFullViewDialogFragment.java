/*
 * Shows a list of event pictures full screen, one per ViewPager page, with an "n of m" counter and
 * a close button. onCreateView reads the list and the starting index from the arguments before it
 * attaches the pager adapter, because ImageSliderAdapter reads the fragment's images field
 * directly. A page-change listener and one explicit first call keep the counter in step with the
 * visible page. Pages are inflated on demand and removed from the container when the pager drops
 * them.
 */
package torneno.corporate.mobile.postlogin.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

import torneno.corporate.mobile.R;
import torneno.corporate.mobile.common.Utils.FileLog;
import torneno.corporate.mobile.common.Utils.Utilities;
import torneno.corporate.mobile.common.responseDTO.WellnessEventGalleryDTO;

/**
 * Full-screen slideshow of a past event's pictures. Arguments: "images" (the
 * ArrayList of WellnessEventGalleryDTO) and "position" (the picture to open on). A counter shows
 * "n of m"; swiping pages through the pictures.
 */
public class PastEventImageFullViewDialogFragment extends DialogFragment {
    /**
     * Log tag for failures caught in onCreateView.
     */
    private String TAG = PastEventImageFullViewDialogFragment.class.getName();

    /**
     * Starts empty, so the adapter and the counter still work when no list is passed.
     */
    private ArrayList<WellnessEventGalleryDTO> images = new ArrayList<>();
    private ViewPager viewPager;
    private TextView tvImageCount;
    private int selectedPosition = 0;

    public static PastEventImageFullViewDialogFragment newInstance() {
        return new PastEventImageFullViewDialogFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle only takes effect before the dialog is created, hence onCreate; the full-screen
        // theme has no title bar.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Nullable
    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_wellness_image_full_view, container, false);
        viewPager = (ViewPager) rootView.findViewById(R.id.vpWellnessImageFullView);
        tvImageCount = (TextView) rootView.findViewById(R.id.tvWellnessImageCount);
        try {
            // Fresco must be ready before instantiateItem inflates a page holding a
            // SimpleDraweeView.
            if (!Fresco.hasBeenInitialized()) {
                Fresco.initialize(getActivity());
            }
            if (getArguments() != null) {
                if (getArguments().getSerializable("images") != null) {
                    images = (ArrayList<WellnessEventGalleryDTO>) getArguments().getSerializable("images");
                }
                // A missing "position" gives 0, the first picture.
                selectedPosition = getArguments().getInt("position");
            }
            viewPager.setAdapter(new ImageSliderAdapter());
            viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    showCount(position);
                }
            });
            // false jumps straight to the chosen picture without scrolling through the earlier
            // ones.
            viewPager.setCurrentItem(selectedPosition, false);
            // This explicit call sets the counter for the opening page whether or not
            // setCurrentItem fires onPageSelected; for example, position 2 with 5 pictures reads
            // "3 of 5".
            showCount(selectedPosition);
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
        // Wired outside the try, so the dialog can still be closed if loading the pictures failed.
        rootView.findViewById(R.id.imgWellnessImageClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        return rootView;
    }

    private void showCount(int position) {
        // The index is zero-based, so 1 is added: page 0 of 4 pictures reads "1 of 4".
        tvImageCount.setText((position + 1) + " of " + images.size());
    }

    /**
     * An inner class so it reads the fragment's images field; the page count and the pages always
     * follow that field.
     */
    private class ImageSliderAdapter extends PagerAdapter {

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = LayoutInflater.from(container.getContext())
                    .inflate(R.layout.item_wellness_image_full_view, container, false);
            SimpleDraweeView imgFull = (SimpleDraweeView) view.findViewById(R.id.imgWellnessFullImage);
            imgFull.setImageURI(Uri.parse(Utilities.getString(images.get(position).getImageURL())));
            // The page must be added to the container here; the returned view is also the key
            // handed back to isViewFromObject and destroyItem.
            container.addView(view);
            return view;
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // An identity check works because instantiateItem returns the page view itself as its
            // key.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}

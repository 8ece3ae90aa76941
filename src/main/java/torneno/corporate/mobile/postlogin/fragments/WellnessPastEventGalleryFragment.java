/*
 * Shows the picture gallery of one past event. setData reads the event details and a position from
 * the arguments and puts the event name in the header. When pictures exist, it builds a
 * three-column grid RecyclerView in code and appends it to layoutParent; otherwise it shows the
 * imgNoImage placeholder. Tapping a picture opens PastEventImageFullViewDialogFragment with the
 * full picture list and the tapped index. The back and feedback callbacks live in static fields
 * set through their setters and must be set before their clicks happen; setHeader hides the
 * feedback icon when the view is built.
 */
package torneno.corporate.mobile.postlogin.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import torneno.corporate.mobile.R;
import torneno.corporate.mobile.common.Utils.AppConstants;
import torneno.corporate.mobile.common.Utils.ApplicationLoader;
import torneno.corporate.mobile.common.Utils.FileLog;
import torneno.corporate.mobile.common.Utils.Utilities;
import torneno.corporate.mobile.common.listeners.OnWellnessFeedbackClick;
import torneno.corporate.mobile.common.responseDTO.WellnessEventDetailsResultDTO;
import torneno.corporate.mobile.common.responseDTO.WellnessEventFeedbackDTO;
import torneno.corporate.mobile.common.responseDTO.WellnessEventGalleryDTO;
import torneno.corporate.mobile.postlogin.adapters.AdapterWellnessEventGallery;
import torneno.corporate.mobile.postlogin.listeners.OnBackPressed;

public class WellnessPastEventGalleryFragment extends Fragment {
    private String TAG = WellnessPastEventGalleryFragment.class.getName();

    ImageView imgHeaderBack;
    ImageView imgFeedback;
    TextView tvHeaderTitle;
    ImageView imgNoImage;
    LinearLayout layoutParent;

    WellnessEventDetailsResultDTO listData;
    /**
     * Both callbacks are static: the value set last by any instance serves every instance, and
     * each must be set before its click happens.
     */
    private static OnBackPressed onBackPressed;
    private static OnWellnessFeedbackClick listener;
    private ArrayList<WellnessEventGalleryDTO> images;
    /**
     * Taken from the "position" argument, 0 when that key is absent, and only forwarded to the
     * feedback listener.
     */
    int selectedPosition = 0;
    private AdapterWellnessEventGallery mAdapter;

    @Override
    public void onResume() {
        super.onResume();
        ApplicationLoader.trackScreenViewV3(getResources().getString(R.string.torneno_corporate_mobile_postlogin_fragments_WellnessFragment));
    }

    public void setOnBackPressed(OnBackPressed backPressed) {
        this.onBackPressed = backPressed;
    }

    public void setOnWellnessFeedbackListener(OnWellnessFeedbackClick feedbackListener) {
        this.listener = feedbackListener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_wellness_past_events_gallery, container, false);
        setHeader(rootView);
        initUI(rootView);
        setData();
        setUIListeners();
        return rootView;
    }


    private void setData() {
        try {
            // With no arguments bundle this throws; the catch below logs it, and neither the grid
            // nor the placeholder visibility changes from what the layout inflated.
            listData = (WellnessEventDetailsResultDTO) getArguments().getSerializable("WellnessEventDetailsResultDTO");
            selectedPosition = getArguments().getInt("position");
            // With no details, the header title is left as inflated.
            if (listData != null)
                tvHeaderTitle.setText(Utilities.getString(listData.getName()));
            // No details, or a null or empty picture list, hides the grid parent and shows imgNoImage.
            if (listData != null && listData.getPictures() != null && listData.getPictures().size() > 0) {
                layoutParent.setVisibility(View.VISIBLE);
                imgNoImage.setVisibility(View.GONE);
                images = new ArrayList<>();
                // The grid is created in code and appended to layoutParent at the end of this
                // branch, so each freshly inflated view gets exactly one grid.
                RecyclerView recyclerView = new RecyclerView(getActivity());
                // The cast requires getPictures to return an ArrayList; any other List type throws
                // after the visibility changes above, which leaves an empty but visible parent.
                images = (ArrayList<WellnessEventGalleryDTO>) listData.getPictures();
                mAdapter = new AdapterWellnessEventGallery(getContext(), images);
                // Three columns: for example, seven pictures fill rows of 3, 3 and 1.
                RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getContext(), 3);
                recyclerView.setLayoutManager(mLayoutManager);
                // Full width and content height, so the grid grows with its rows inside
                // layoutParent.
                LinearLayout.LayoutParams paramsPhotoLayout = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                recyclerView.setLayoutParams(paramsPhotoLayout);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setAdapter(mAdapter);
                // The adapter's touch listener turns taps on the grid into item positions; only
                // plain clicks act, and long presses do nothing.
                recyclerView.addOnItemTouchListener(new AdapterWellnessEventGallery.RecyclerTouchListener(getContext(), recyclerView, new AdapterWellnessEventGallery.ClickListener() {
                    @Override
                    public void onClick(View view, int position) {
                        Bundle bundle = new Bundle();
                        // The dialog gets the whole picture list under "images" and the tapped
                        // index under "position", so tapping the fifth picture passes 4.
                        bundle.putSerializable("images", images);
                        bundle.putInt("position", position);
                        // Uses this fragment's own manager, not the child manager; show commits
                        // the transaction and tags the dialog "slideshow".
                        FragmentTransaction ft = getFragmentManager().beginTransaction();
                        PastEventImageFullViewDialogFragment newFragment = PastEventImageFullViewDialogFragment.newInstance();
                        newFragment.setArguments(bundle);
                        newFragment.show(ft, "slideshow");
                    }

                    @Override
                    public void onLongClick(View view, int position) {

                    }
                }));
                layoutParent.addView(recyclerView);
            } else {
                layoutParent.setVisibility(View.GONE);
                imgNoImage.setVisibility(View.VISIBLE);

            }


        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    private void setHeader(View rootView) {
        imgHeaderBack = (ImageView) rootView.findViewById(R.id.imgHeaderBack);
        imgFeedback = (ImageView) rootView.findViewById(R.id.imgHeaderEventFeedback);
        tvHeaderTitle = (TextView) rootView.findViewById(R.id.txtHeaderMenuTitle);
        imgFeedback.setVisibility(View.GONE);
    }

    private void initUI(View rootView) {
        layoutParent = (LinearLayout) rootView.findViewById(R.id.layoutRecyclerParentPastEvent);
        imgNoImage = (ImageView) rootView.findViewById(R.id.imgNoImage);
    }

    private void setUIListeners() {
        imgHeaderBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes itself so the back callback knows which child fragment to leave.
                onBackPressed.onChildBackClicked(WellnessPastEventGalleryFragment.this);
            }
        });

        imgFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fixed sample questions passed on to the feedback screen
                ArrayList<WellnessEventFeedbackDTO> feedbackDummyList = new ArrayList<>();
                // Each entry holds a question type, the question text and its choices joined by ~,
                // with empty choices for subjective questions. The list is the same whichever
                // event is shown.
                feedbackDummyList.add(new WellnessEventFeedbackDTO(AppConstants.FEEDBACK_TYPE_SUBJECTIVE, "How we improve our event?", ""));
                feedbackDummyList.add(new WellnessEventFeedbackDTO(AppConstants.FEEDBACK_TYPE_CHECKBOX, "Which is best thing about event?", "Presentation~Session~Audience Interaction"));
                feedbackDummyList.add(new WellnessEventFeedbackDTO(AppConstants.FEEDBACK_TYPE_RADIO, "Please rate your overall level of satisfaction with our event.", "Very Dissatisfied~Dissatisfied~Neutral~Satisfied "));
                feedbackDummyList.add(new WellnessEventFeedbackDTO(AppConstants.FEEDBACK_TYPE_SUBJECTIVE, "How we improve our event?", ""));
                feedbackDummyList.add(new WellnessEventFeedbackDTO(AppConstants.FEEDBACK_TYPE_CHECKBOX, "Which is best thing about event?", "Presentation~Session~Audience Interaction"));
                feedbackDummyList.add(new WellnessEventFeedbackDTO(AppConstants.FEEDBACK_TYPE_RADIO, "Was this the first time you attended one of our events?", "Yes~No"));
                // The questions, the event details and the position from the arguments all go to
                // the static feedback listener.
                listener.OnWellnessFeedbackClicked(feedbackDummyList, listData, selectedPosition);
            }
        });

    }


}

/*
 * Shows the feedback questions passed in the arguments as a vertical RecyclerView list under a
 * FEEDBACK header. onCreateView binds the header, finds the list, fills it and wires the back
 * arrow, in that order. The back arrow reports this fragment to an OnBackPressed callback held in
 * a static field. setOnBackPressed must therefore be called before the arrow is tapped, and the
 * callback set last by any instance is the one that every instance uses.
 */
package torneno.corporate.mobile.postlogin.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import torneno.corporate.mobile.R;
import torneno.corporate.mobile.common.Utils.ApplicationLoader;
import torneno.corporate.mobile.common.Utils.FileLog;
import torneno.corporate.mobile.common.responseDTO.WellnessEventFeedbackDTO;
import torneno.corporate.mobile.postlogin.adapters.AdapterWellnessEventFeedback;
import torneno.corporate.mobile.postlogin.listeners.OnBackPressed;

public class WellnessPastEventFeedbackFragment extends Fragment {
    ImageView imgHeaderBack;
    TextView tvHeaderTitle;
    ImageView imgHeaderMenuIcon;
    RecyclerView recyclerFeedbackList;
    /**
     * Static, so it is shared by all instances and kept after this fragment goes away.
     */
    private static OnBackPressed onBackPressed;
    ArrayList<WellnessEventFeedbackDTO> listData;


    @Override
    public void onResume() {
        super.onResume();
        // Tracked under the same screen name as the wellness tab screen.
        ApplicationLoader.trackScreenViewV3(getResources().getString(R.string.torneno_corporate_mobile_postlogin_fragments_WellnessFragment));
    }

    public void setOnBackPressed(OnBackPressed backPressed) {
        this.onBackPressed = backPressed;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_wellness_past_events_feedback, container, false);
        setHeader(rootView);
        initUI(rootView);
        setData();
        setUIListeners();
        return rootView;
    }


    private void setData() {
        // Missing arguments, or a value that is not an ArrayList, throw here; the exception is
        // logged and the list stays empty.
        try {
            listData = (ArrayList<WellnessEventFeedbackDTO>) getArguments().getSerializable("WellnessEventFeedbackDTO");
            recyclerFeedbackList.setAdapter(new AdapterWellnessEventFeedback(getActivity(), listData));
            recyclerFeedbackList.setLayoutManager(new LinearLayoutManager(getActivity()));

        } catch (Exception e) {
            FileLog.e(getClass().getName(), e);
        }
    }

    private void setHeader(View rootView) {
        imgHeaderMenuIcon = (ImageView) rootView.findViewById(R.id.imgHeaderMenuIcon);
        imgHeaderBack = (ImageView) rootView.findViewById(R.id.imgHeaderBack);
        tvHeaderTitle = (TextView) rootView.findViewById(R.id.txtHeaderMenuTitle);
        tvHeaderTitle.setText("FEEDBACK");
        imgHeaderMenuIcon.setBackground(getActivity().getResources().getDrawable(R.drawable.ic_h_w_event_feedback));
    }

    private void initUI(View rootView) {
        recyclerFeedbackList = (RecyclerView) rootView.findViewById(R.id.recyclerFeedbackList);
    }

    private void setUIListeners() {
        imgHeaderBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes itself so the callback knows which child fragment asked to go back.
                onBackPressed.onChildBackClicked(WellnessPastEventFeedbackFragment.this);
            }
        });
    }

}

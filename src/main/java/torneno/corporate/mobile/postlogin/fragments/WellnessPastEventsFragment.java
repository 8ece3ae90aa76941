/*
 * Past events come from GetWellnessAllEventsRequest, called with the stored token, the
 * WELLNESS_PAST_EVENTS type and the stored client id. They arrive through a callback that either
 * fills the ListView or turns tvRetry into a message. The list that filled the adapter is kept in
 * listEvents, so an item tap can look up its ID and start a details request. Both list callbacks
 * return early once the fragment is no longer added. The click listener comes from newInstance or,
 * for a fragment the system rebuilt, from onAttach through WellnessFragment.hostListener.
 */
package torneno.corporate.mobile.postlogin.fragments;

import android.graphics.Color;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import torneno.corporate.mobile.R;
import torneno.corporate.mobile.common.Utils.AppConstants;
import torneno.corporate.mobile.common.Utils.ApplicationLoader;
import torneno.corporate.mobile.common.Utils.Utilities;
import torneno.corporate.mobile.common.listeners.OnWellnessAllEventDone;
import torneno.corporate.mobile.common.listeners.OnWellnessEventClick;
import torneno.corporate.mobile.common.listeners.OnWellnessEventDetailsDone;
import torneno.corporate.mobile.common.postData.GetWellnessAllEventsRequest;
import torneno.corporate.mobile.common.postData.GetWellnessEventDetailsRequest;
import torneno.corporate.mobile.common.responseDTO.InitialNameDetailsDTO;
import torneno.corporate.mobile.common.responseDTO.WellnessEventDTO;
import torneno.corporate.mobile.common.responseDTO.WellnessEventDetailsResultDTO;
import torneno.corporate.mobile.postlogin.adapters.AdapterWellnessPastEventsList;

/**
 * Lists past wellness events fetched from the server. Tapping an event fetches its details and
 * reports them through the listener.
 */
public class WellnessPastEventsFragment extends Fragment {
    private ListView eventListview;
    TextView tvRetry;
    private AdapterWellnessPastEventsList mAdapter;
    private OnWellnessEventClick listener;
    /**
     * Starts empty and is replaced only by a non-empty server list, the same list the adapter
     * shows, so list positions index it directly.
     */
    List<WellnessEventDTO> listEvents = new ArrayList<>();

    public static WellnessPastEventsFragment newInstance(OnWellnessEventClick listener) {
        WellnessPastEventsFragment f = new WellnessPastEventsFragment();
        // Stored only in the field, not in the arguments, so a copy the system re-creates lacks it
        // until onAttach fills it in.
        f.listener = listener;
        return f;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A page the system re-creates from saved state is not built by newInstance.
        if (listener == null)
            listener = WellnessFragment.hostListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        ApplicationLoader.trackScreenViewV3(getResources().getString(R.string.torneno_corporate_mobile_postlogin_fragments_WellnessFragment));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_wellness_events, container, false);
        initUI(rootView);
        setData();
        setUIListeners();
        return rootView;
    }


    private void setData() {
        // Without stored details, the request still goes out with an empty client id.
        String clientID="";
        InitialNameDetailsDTO initialNameDetailsDTO= Utilities.getPrefInitialDetails(getContext());
        if(initialNameDetailsDTO !=null){
            clientID=initialNameDetailsDTO.getClientId();
        }

        GetWellnessAllEventsRequest getAllEventRequest = new GetWellnessAllEventsRequest(getContext());
        getAllEventRequest.getAllEvents(Utilities.getPrefTokenInfo(getContext()), AppConstants.WELLNESS_PAST_EVENTS,clientID);
        getAllEventRequest.setListener(new OnWellnessAllEventDone() {
            @Override
            public void OnWellnessAllEventDone(List<WellnessEventDTO> list) {
                // The user may have left the screen before the answer came.
                if (!isAdded())
                    return;
                if (list != null && list.size() > 0) {
                    eventListview.setVisibility(View.VISIBLE);
                    tvRetry.setVisibility(View.GONE);
                    // Restores clicking that an earlier No Events state turned off.
                    tvRetry.setClickable(true);
                    eventListview.setDivider(null);
                    mAdapter = new AdapterWellnessPastEventsList(getContext(), list);
                    eventListview.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                    listEvents=list;
                } else {
                    // A null or empty list shows a grey, non-clickable No Events message, so
                    // tapping it does not retry.
                    eventListview.setVisibility(View.GONE);
                    tvRetry.setVisibility(View.VISIBLE);
                    tvRetry.setText("No Events");
                    tvRetry.setClickable(false);
                    tvRetry.setTextColor(Color.parseColor("#B1B1B1"));
                }

            }

            @Override
            public void OnWellnessAllEventError(String error) {
                if (!isAdded())
                    return;
                // A message with text is shown to the user; only one containing WELLNESS_NO_EVENTS
                // switches to the No Events state.
                if (Utilities.getString(error).length() > 0) {
                    Utilities.ShowMessage(getContext(), error, Utilities.MESSAGE_TYPE.ERROR);
                    if (error.contains(AppConstants.WELLNESS_NO_EVENTS)) {
                        eventListview.setVisibility(View.GONE);
                        tvRetry.setVisibility(View.VISIBLE);
                        tvRetry.setText("No Events");
                        tvRetry.setClickable(false);
                        tvRetry.setTextColor(Color.parseColor("#B1B1B1"));
                    } else {
                        // Other errors show tvRetry with whatever text and clickability it last
                        // had, so a tap retries unless an earlier No Events state turned clicking
                        // off.
                        eventListview.setVisibility(View.GONE);
                        tvRetry.setVisibility(View.VISIBLE);
                    }

                } else {
                    // An error with no text gets a generic toast and shows tvRetry.
                    Toast.makeText(getContext(), "Error Occurred!", Toast.LENGTH_SHORT).show();
                    eventListview.setVisibility(View.GONE);
                    tvRetry.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void initUI(View rootView) {
        eventListview = (ListView) rootView.findViewById(R.id.listviewWellnessEvent);
        tvRetry = (TextView) rootView.findViewById(R.id.tvRetry);
    }

    private void setUIListeners() {
        eventListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GetWellnessEventDetailsRequest getEventRequest = new GetWellnessEventDetailsRequest(getContext());
                // Each tap starts a new details request; the tapped position picks the event ID
                // from listEvents.
                getEventRequest.getEventDetails(Utilities.getPrefTokenInfo(getContext()), listEvents.get(position).getID());
                getEventRequest.setListener(new OnWellnessEventDetailsDone() {
                    @Override
                    public void OnWellnessEventDetailsDone(WellnessEventDetailsResultDTO eventDetails) {
                        // Reports the past-events tab type, the tapped list position and the
                        // fetched details.
                        listener.OnWellnessEventClicked(AppConstants.WELLNESS_PAST_EVENTS, position,eventDetails);

                    }
                });

            }
        });
        tvRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry runs the whole load again: it sends a new request and, on success, builds
                // a new adapter.
                setData();
            }
        });

    }


}

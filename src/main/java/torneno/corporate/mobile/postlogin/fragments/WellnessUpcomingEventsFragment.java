/*
 * Shows the upcoming wellness events as a list. When its view is built, it fetches the events for
 * the saved client ID and token, then fills the ListView or swaps it for the tvRetry label,
 * depending on the answer. listEvents holds the last list given to the adapter, and a row tap
 * indexes into it to fetch that event's details, which go to the OnWellnessEventClick listener.
 * The listener comes from newInstance, or from the host in onAttach when the system re-creates the
 * page. Tapping tvRetry runs the whole fetch again.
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
import torneno.corporate.mobile.postlogin.adapters.AdapterWellnessUpcomingEventsList;

public class WellnessUpcomingEventsFragment extends Fragment {
    /**
     * Receives the tapped event's details. It is set by newInstance or, if still null on attach,
     * by WellnessFragment.hostListener.
     */
    private OnWellnessEventClick listener;
    private ListView eventListview;
    private AdapterWellnessUpcomingEventsList mAdapter;
    TextView tvRetry;
    /**
     * Starts empty and is replaced only by a non-empty successful result, so it matches the rows
     * the adapter shows; a row tap reads the event at the same position.
     */
    List<WellnessEventDTO> listEvents = new ArrayList<>();

    /**
     * Puts the listener on the new page directly rather than in its arguments, which is why
     * onAttach has to restore it after re-creation.
     */
    public static WellnessUpcomingEventsFragment newInstance(OnWellnessEventClick listener) {
        WellnessUpcomingEventsFragment f = new WellnessUpcomingEventsFragment();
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
        // Logs a screen view on every resume, not only on creation, under the wellness screen's
        // name.
        ApplicationLoader.trackScreenViewV3(getResources().getString(R.string.torneno_corporate_mobile_postlogin_fragments_WellnessFragment));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Order matters: initUI must find the views before setData and setUIListeners use them.
        View rootView = inflater.inflate(R.layout.fragment_wellness_events, container, false);
        initUI(rootView);
        setData();
        setUIListeners();
        return rootView;
    }

    private void setData() {
        // Falls back to an empty client ID when no saved initial details exist, and still sends
        // the request.
        String clientID="";
        InitialNameDetailsDTO initialNameDetailsDTO=Utilities.getPrefInitialDetails(getContext());
        if (initialNameDetailsDTO!=null)
            clientID=initialNameDetailsDTO.getClientId();

        GetWellnessAllEventsRequest getAllEventRequest = new GetWellnessAllEventsRequest(getContext());
        getAllEventRequest.getAllEvents(Utilities.getPrefTokenInfo(getContext()), AppConstants.WELLNESS_UPCOMING_EVENTS,clientID);
        getAllEventRequest.setListener(new OnWellnessAllEventDone() {
            @Override
            public void OnWellnessAllEventDone(List<WellnessEventDTO> list) {
                // The user may have left the screen before the answer came.
                if (!isAdded())
                    return;
                // A list of three events shows three rows and hides tvRetry; a null or empty list
                // hides the list and turns tvRetry into a grey, non-clickable "No Events" label.
                if(list!=null && list.size()>0) {
                    eventListview.setVisibility(View.VISIBLE);
                    tvRetry.setVisibility(View.GONE);
                    eventListview.setDivider(null);
                    // A new adapter is built on each successful load, including after a retry,
                    // instead of the old one being updated.
                    mAdapter = new AdapterWellnessUpcomingEventsList(getContext(), list);
                    eventListview.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                    listEvents = list;
                }else{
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
                // An error with text is shown as a message. Text containing the no-events marker
                // also gets the grey "No Events" label. Other errors just show tvRetry as it
                // stands, so it stays tappable unless an earlier no-events answer made it
                // unclickable.
                if(Utilities.getString(error).length()>0) {
                    Utilities.ShowMessage(getContext(), error, Utilities.MESSAGE_TYPE.ERROR);
                    if (error.contains(AppConstants.WELLNESS_NO_EVENTS)) {
                        eventListview.setVisibility(View.GONE);
                        tvRetry.setVisibility(View.VISIBLE);
                        tvRetry.setText("No Events");
                        tvRetry.setClickable(false);
                        tvRetry.setTextColor(Color.parseColor("#B1B1B1"));
                    } else {
                        eventListview.setVisibility(View.GONE);
                        tvRetry.setVisibility(View.VISIBLE);
                    }
                } else {
                    // A blank error gets a generic toast and the retry view.
                    Toast.makeText(getContext(), "Error Occurred!", Toast.LENGTH_SHORT).show();
                    eventListview.setVisibility(View.GONE);
                    tvRetry.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void initUI(View rootView) {
        eventListview = (ListView) rootView.findViewById(R.id.listviewWellnessEvent);
        tvRetry=(TextView) rootView.findViewById(R.id.tvRetry);
    }

    private void setUIListeners() {
        eventListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each tap sends its own details request for the event at that position. The
                // listener then gets the details with the upcoming-events tag and that same
                // position.
                GetWellnessEventDetailsRequest getEventRequest=new GetWellnessEventDetailsRequest(getContext());
                getEventRequest.getEventDetails(Utilities.getPrefTokenInfo(getContext()),listEvents.get(position).getID());
                getEventRequest.setListener(new OnWellnessEventDetailsDone() {
                    @Override
                    public void OnWellnessEventDetailsDone(WellnessEventDetailsResultDTO eventDetails) {
                        listener.OnWellnessEventClicked(AppConstants.WELLNESS_UPCOMING_EVENTS,position,eventDetails);
                    }
                });
            }
        });
        tvRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-fetches the whole list; the answer replaces the adapter or sets the empty or
                // error state again.
                setData();
            }
        });
    }
}

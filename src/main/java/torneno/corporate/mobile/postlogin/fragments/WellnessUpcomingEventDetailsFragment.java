/*
 * Shows one wellness event passed in the fragment arguments and lets the user like it, share it,
 * register for it and see its address on a map. onCreateView forwards the map lifecycle, looks up
 * the views in setHeader and initUI, fills them in setData and then attaches the handlers in
 * setUIListeners. That order matters because each step reads fields the step before it set.
 * listData is the state the map, like, share and registration handlers all read, and isLike tracks
 * the like state between a click and the server reply.
 */
package torneno.corporate.mobile.postlogin.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cocosw.bottomsheet.BottomSheet;
import com.cocosw.bottomsheet.BottomSheetHelper;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

import torneno.corporate.mobile.R;
import torneno.corporate.mobile.common.CustomViews.ShineSparkEffect.ShineButton;
import torneno.corporate.mobile.common.Utils.ApplicationLoader;
import torneno.corporate.mobile.common.Utils.FileLog;
import torneno.corporate.mobile.common.Utils.Utilities;
import torneno.corporate.mobile.common.listeners.OnWellnessEventLikeDone;
import torneno.corporate.mobile.common.listeners.OnWellnessEventRegistrationDone;
import torneno.corporate.mobile.common.postData.SendWellnessEventLikeRequest;
import torneno.corporate.mobile.common.postData.SendWellnessEventRegisterRequest;
import torneno.corporate.mobile.common.responseDTO.WellnessEventDetailsResultDTO;
import torneno.corporate.mobile.postlogin.listeners.OnBackPressed;

/**
 * Expects its arguments to hold the event under the key WellnessEventDetailsResultDTO, and
 * setOnBackPressed to be called before the back icon can be tapped.
 */
public class WellnessUpcomingEventDetailsFragment extends Fragment {

    /**
     * Records a screen view under the wellness screen name, then forwards resume to the MapView,
     * which only draws and updates while its host passes on each lifecycle call.
     */
    @Override
    public void onResume() {
        super.onResume();
        ApplicationLoader.trackScreenViewV3(getResources().getString(R.string.torneno_corporate_mobile_postlogin_fragments_WellnessFragment));
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the map together with the fragment so it stops updating while the fragment is not
        // in front.
        mMapView.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The map view belongs to the view hierarchy, so it is destroyed with the views and not
        // with the fragment.
        mMapView.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Forwards low memory so the map can release cached data.
        mMapView.onLowMemory();
    }

    /**
     * The field is static, so every instance shares one listener and the latest setOnBackPressed
     * call on any instance replaces it.
     */
    private static OnBackPressed onBackPressed;
    public void setOnBackPressed(OnBackPressed onBack) {
        onBackPressed = onBack;
    }

    ImageView imgShare,imgHeaderBack, imgDescriptionArrow;
    private GoogleMap googleMap;
    MapView mMapView;

    TextView tvHeaderTitle, tvEventTitle, tvEventLocation, tvEventDescription,
            tvEventFromDate, tvEventToDate, tvEventFromTime, tvEventToTime, tvRegFromDate, tvRegToDate,
            tvRegNotRequired, tvEventDateToHeading, tvEventTimeToHeading, tvRegToHeading;
    CardView layoutRegistration;
    Button btnRegistration;
    LinearLayout layoutParentDescriptionDetails;
    RelativeLayout layoutDescriptionHeading;
    ShineButton shineButtonLike;
    /**
     * Mirrors the like button. It starts false and is set true in setData only when the event
     * reports that the employee already likes it.
     */
    boolean isLike = false;
    /**
     * Holds the event read from the arguments in setData. It stays null if the arguments held
     * none.
     */
    WellnessEventDetailsResultDTO listData;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_wellness_event_details, container, false);

        mMapView = (MapView) rootView.findViewById(R.id.mapView);
        // MapView.onCreate must get the saved state before any other map call. Calling onResume
        // right after starts the map at once, and the fragment's onResume forwards resume again
        // later.
        mMapView.onCreate(savedInstanceState);
        mMapView.onResume();

        // Initializes the Maps library so the camera updates and markers built in the map callback
        // can be used.
        MapsInitializer.initialize(getActivity().getApplicationContext());

        // Views are looked up before setData writes to them. Listeners come last because several
        // of them read listData.
        setHeader(rootView);
        initUI(rootView);
        setData();
        setUIListeners();
        return rootView;
    }

    private void setData() {

        try {
            // A missing argument bundle throws here. The outer catch then logs it and leaves every
            // view as the layout defines it.
            listData = (WellnessEventDetailsResultDTO) getArguments().getSerializable("WellnessEventDetailsResultDTO");

            if (listData != null) {
                String EventName = Utilities.getString(listData.getName());
                // URL-decoding comes before HTML parsing. For example, "%3Cb%3EHi+there%3C%2Fb%3E"
                // becomes "<b>Hi there</b>", which fromHtml shows as bold text. A malformed escape,
                // such as a bare "%", leaves the text as it came.
                String EventDescription = Utilities.getString(listData.getDescription());
                try {
                    EventDescription = URLDecoder.decode(EventDescription, "UTF-8");
                } catch (IllegalArgumentException e) {
                    FileLog.e(this.getClass().getName(), e);
                }
                String EventLocation = Utilities.getString(listData.getAddress());
                String EventStartDate = Utilities.getString(listData.getStartDate());
                String EventEndDate = Utilities.getString(listData.getEndDate());
                String EventFromTime = Utilities.getString(listData.getFromTime());
                String EventToTime = Utilities.getString(listData.getToTime());

                tvHeaderTitle.setText(EventName);
                tvEventTitle.setText(EventName);
                tvEventDescription.setText(Utilities.fromHtml(EventDescription));
                tvEventLocation.setText(EventLocation);
                tvEventFromDate.setText(EventStartDate);

                // The "to" date and its heading show only when the end date differs from the start
                // date. A one-day event shows only its start date.
                if (!EventEndDate.equals(EventStartDate)) {
                    tvEventDateToHeading.setVisibility(View.VISIBLE);
                    tvEventToDate.setVisibility(View.VISIBLE);
                    tvEventToDate.setText(EventEndDate);
                } else {
                    tvEventDateToHeading.setVisibility(View.GONE);
                    tvEventToDate.setVisibility(View.GONE);
                }

                tvEventFromTime.setText(EventFromTime);

                // A time from "10:00" to "11:30" shows both values. If both are "10:00", the "to"
                // time and its heading are hidden.
                if (!EventToTime.equals(EventFromTime)) {
                    tvEventTimeToHeading.setVisibility(View.VISIBLE);
                    tvEventToTime.setVisibility(View.VISIBLE);
                    tvEventToTime.setText(EventToTime);
                } else {
                    tvEventTimeToHeading.setVisibility(View.GONE);
                    tvEventToTime.setVisibility(View.GONE);
                }

                // The arrow starts as the "up" icon. The description toggle switches it to "down"
                // while the text is shown and back to "up" when the text is hidden.
                imgDescriptionArrow.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_arrow_up_blue));

                setRegistrationVisibility(listData.isRegistrationRequired());

                //Set to UI, if employee likes or dislikes
                if (listData.isEmployeeLike()) {
                    // Only the liked case changes the UI here. Otherwise isLike stays false and
                    // the button keeps its initial state.
                    isLike = true;
                    shineButtonLike.setChecked(true, true);
                }
            }
        } catch (Exception e) {
            // Any failure while filling the views ends up here. The steps after the failing one,
            // such as restoring the like state, are skipped.
            FileLog.e(this.getClass().getName(), e);
        }
    }

    /**
     * Shows either the registration card with its dates and button, or the "not required" text. It
     * reads dates straight from listData, so setData must have set listData first.
     */
    private void setRegistrationVisibility(boolean registrationRequired) {
        if (registrationRequired) {
            btnRegistration.setVisibility(View.VISIBLE);
            layoutRegistration.setVisibility(View.VISIBLE);
            tvRegNotRequired.setVisibility(View.GONE);

            tvRegFromDate.setText(Utilities.getString(listData.getRegistrationStartDate()));

            // equals is called on the raw end date, unlike the reads wrapped in getString. A null
            // end date therefore throws, and the exception reaches setData's catch.
            if (!listData.getRegistrationEndDate().equals(listData.getRegistrationStartDate())) {
                tvRegToHeading.setVisibility(View.VISIBLE);
                tvRegToDate.setVisibility(View.VISIBLE);
                tvRegToDate.setText(Utilities.getString(listData.getRegistrationEndDate()));
            } else {
                tvRegToHeading.setVisibility(View.GONE);
                tvRegToDate.setVisibility(View.GONE);
            }

            // Being registered wins over the register button. The same text view that normally
            // says registration is not required is reused for the "Already Registered" message.
            if (listData.isRegistered()) {
                btnRegistration.setVisibility(View.GONE);
                tvRegNotRequired.setVisibility(View.VISIBLE);
                tvRegNotRequired.setText("Already Registered. See you on " + listData.getStartDate());
            }
        } else {
            // Without registration, both the card and the button are hidden and only the "not
            // required" text shows.
            btnRegistration.setVisibility(View.GONE);
            layoutRegistration.setVisibility(View.GONE);
            tvRegNotRequired.setVisibility(View.VISIBLE);
        }
    }

    private void setHeader(View rootView) {
        imgShare = (ImageView) rootView.findViewById(R.id.imgHeaderEventShare);
        imgHeaderBack = (ImageView) rootView.findViewById(R.id.imgHeaderBack);
        tvHeaderTitle = (TextView) rootView.findViewById(R.id.txtHeaderMenuTitle);
        shineButtonLike = (ShineButton) rootView.findViewById(R.id.imgHeaderEventLike);
        // The like button is initialized with the host activity before setData sets its checked
        // state.
        if (shineButtonLike != null)
            shineButtonLike.init(getActivity());
    }

    private void initUI(View rootView) {
        imgDescriptionArrow = (ImageView) rootView.findViewById(R.id.imgDescriptionArrow);
        tvEventTitle = (TextView) rootView.findViewById(R.id.tvWellnessEventDetailsTitle);
        tvEventFromTime = (TextView) rootView.findViewById(R.id.tvEventFromTime);
        tvEventToTime = (TextView) rootView.findViewById(R.id.tvEventToTime);
        tvEventDescription = (TextView) rootView.findViewById(R.id.tvEventDescription);
        tvEventFromDate = (TextView) rootView.findViewById(R.id.tvEventFromDate);
        tvEventToDate = (TextView) rootView.findViewById(R.id.tvEventToDate);
        tvRegFromDate = (TextView) rootView.findViewById(R.id.tvRegFromDate);
        tvRegToDate = (TextView) rootView.findViewById(R.id.tvRegToDate);
        tvEventLocation = (TextView) rootView.findViewById(R.id.tvWellnessEventLocation);
        tvRegNotRequired = (TextView) rootView.findViewById(R.id.tvWellnessRegNotRequired);
        tvEventDateToHeading = (TextView) rootView.findViewById(R.id.tvEventDate_ToHeading);
        tvEventTimeToHeading = (TextView) rootView.findViewById(R.id.tvEventTime_ToHeading);
        tvRegToHeading = (TextView) rootView.findViewById(R.id.tvReg_ToHeading);
        layoutRegistration = (CardView) rootView.findViewById(R.id.cardviewParentRegistrationLayout);
        btnRegistration = (Button) rootView.findViewById(R.id.btnEventRegister);
        layoutParentDescriptionDetails = (LinearLayout) rootView.findViewById(R.id.layoutParentDescription);
        layoutDescriptionHeading = (RelativeLayout) rootView.findViewById(R.id.layoutDescriptionHeading);
    }

    private void setUIListeners() {
        // The callback runs on the main thread once the map is ready. googleMap is set only from
        // then on, so only code inside this callback uses it.
        mMapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap mMap) {
                googleMap = mMap;
                googleMap.getUiSettings().setZoomGesturesEnabled(true);
                final Geocoder coder = new Geocoder(getContext());

                // The geocoder looks the address up over the network, so it runs off the main
                // thread, and the marker is placed back on it.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Default location, used when the event address cannot be geocoded
                        double lat = 19.075984;
                        double lng = 72.877656;
                        try {
                            // Up to 5 matches are requested but only the first is used. An empty
                            // list makes get(0) throw, and a failed lookup also throws. In both
                            // cases the catch below logs the error and the default coordinates
                            // stay.
                            List<Address> address = coder.getFromLocationName(Utilities.getString(listData.getAddress()), 5);
                            if (address != null) {
                                Address location = address.get(0);
                                lat = location.getLatitude();
                                lng = location.getLongitude();
                            }
                        } catch (Exception e) {
                            FileLog.e("WellnessFragment", e);
                        }

                        // For zooming automatically to the location of the marker
                        final LatLng locationPosition = new LatLng(lat, lng);
                        // The marker and camera are applied through post so that they run on the
                        // UI thread, where the GoogleMap object has to be used.
                        mMapView.post(new Runnable() {
                            @Override
                            public void run() {
                                googleMap.addMarker(new MarkerOptions().position(locationPosition).title(Utilities.getString(listData.getName())));
                                // The camera animates to the marker at zoom level 12, whether the
                                // position came from the geocoder or from the default.
                                CameraPosition cameraPosition = new CameraPosition.Builder().target(locationPosition).zoom(12).build();
                                googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                            }
                        });
                    }
                }).start();
            }
        });

        imgHeaderBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Throws if no listener was ever set through setOnBackPressed, because the static
                // field is still null. The host receives this fragment so it can decide what to
                // pop.
                onBackPressed.onChildBackClicked(WellnessUpcomingEventDetailsFragment.this);
            }
        });

        shineButtonLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state is flipped before the request is sent, so isLike already holds the
                // value the user asked for while the server replies.
                isLike = !isLike;
                SendWellnessEventLikeRequest likeRequest = new SendWellnessEventLikeRequest(getContext());
                likeRequest.sendLike(Utilities.getPrefTokenInfo(getContext()), isLike, listData.getID());
                likeRequest.setListener(new OnWellnessEventLikeDone() {
                    @Override
                    public void OnWellnessEventLikeDone(boolean isLikeLocal) {
                        // On success only the unliked case is pushed to the button. The liked case
                        // keeps whatever the click itself did to the button.
                        if (!isLike)
                            shineButtonLike.setChecked(false, false);
                    }

                    @Override
                    public void OnWellnessEventLikeFailed(String Error) {
                        // On failure the flip is undone and the button is set to match. For
                        // example, a click changes false to true, the request fails, isLike goes
                        // back to false and the button is unchecked.
                        isLike = !isLike;
                        if (isLike)
                            shineButtonLike.setChecked(true, false);
                        else
                            shineButtonLike.setChecked(false, false);
                    }
                });
            }
        });

        imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet is built on each tap, so the shared text always reflects the current
                // listData.
                BottomSheet sheet = getShareActions().build();
                sheet.setTitle("Share");
                sheet.show();
            }
        });

        layoutDescriptionHeading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing fades the text out while moving it back to its resting offset of 0. The
                // view is hidden only when the animation ends.
                if (tvEventDescription.getVisibility() == View.VISIBLE) {  //close
                    tvEventDescription.animate()
                            .translationY(0)
                            .alpha(0.0f)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    tvEventDescription.setVisibility(View.GONE);
                                    // Alpha is reset to 1 once the text is hidden. Without this
                                    // the view would keep an alpha of 0.
                                    tvEventDescription.setAlpha(1f);
                                    imgDescriptionArrow.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_arrow_up_blue));
                                }
                            });
                } else {  // open
                    tvEventDescription.animate()
                            .translationY(layoutParentDescriptionDetails.getHeight() - layoutDescriptionHeading.getHeight())
                            .alpha(1.0f)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationStart(Animator animation) {
                                    super.onAnimationStart(animation);
                                    // The text is made visible with alpha 0 as the animation
                                    // starts, so it fades in from transparent instead of showing
                                    // at full opacity first.
                                    tvEventDescription.setVisibility(View.VISIBLE);
                                    tvEventDescription.setAlpha(0f);
                                    imgDescriptionArrow.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_arrow_down_blue));
                                }
                            });

                }
            }
        });

        btnRegistration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Registers with the stored token and the event ID. Success and failure arrive
                // through the listener set on the request.
                SendWellnessEventRegisterRequest registerRequest = new SendWellnessEventRegisterRequest(getContext());
                registerRequest.sendRegistration(Utilities.getPrefTokenInfo(getContext()), listData.getID());
                registerRequest.setListener(new OnWellnessEventRegistrationDone() {
                    @Override
                    public void OnWellnessEventRegistrationDone() {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                        builder.setTitle("Information!")
                                .setMessage("Thank you for your registration....")
                                .setNeutralButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                        // After OK the screen matches the already-registered
                                        // state: the button is hidden and the text names the start
                                        // date.
                                        btnRegistration.setVisibility(View.GONE);
                                        tvRegNotRequired.setVisibility(View.VISIBLE);
                                        tvRegNotRequired.setText("See you on " + listData.getStartDate());
                                    }
                                });

                        builder.create().show();
                    }

                    @Override
                    public void OnWellnessEventRegistrationFailed(String error) {
                        // An error from the server is shown as it is. A null or empty error falls
                        // back to a generic message.
                        if (Utilities.getString(error).length() > 0)
                            Utilities.ShowMessage(getContext(), error, Utilities.MESSAGE_TYPE.ERROR);
                        else
                            Utilities.ShowMessage(getContext(), "Something went wrong! Please try again", Utilities.MESSAGE_TYPE.ERROR);
                    }
                });
            }
        });
    }

    private BottomSheet.Builder getShareActions() {
        // Starts empty, so if the UTF-8 decode throws UnsupportedEncodingException, the share text
        // carries no description.
        String strEventDescription = "";

        try {
            // Decoded the same way as the details view. If the encoding is rejected, the shared
            // text carries an empty description; a malformed escape shares the text as it came.
            strEventDescription = Utilities.fromHtml(URLDecoder.decode(Utilities.getString(listData.getDescription()), "UTF-8")).toString();
        } catch (UnsupportedEncodingException e) {
            FileLog.e("UpcomingEventDetails", e);
        } catch (IllegalArgumentException e) {
            // A malformed percent escape makes decode throw IllegalArgumentException. The raw
            // description is then parsed as HTML without decoding.
            strEventDescription = Utilities.fromHtml(Utilities.getString(listData.getDescription())).toString();
        }

        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, Utilities.getString(listData.getName()));
        // The plain-text body lists the description, the start and end dates, the start time and a
        // store link. The event name goes in the subject.
        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Event is all about : \n\n" + strEventDescription +
                "\n\n\nEvent Date : " + Utilities.getString(listData.getStartDate()) +
                " TO " + Utilities.getString(listData.getEndDate()) +
                "\n\n" + " Event Time : " + listData.getFromTime() +
                "\n\n https://play.google.com/store/apps/details?id=torneno.corporate.mobile&hl=en");

        // The helper turns the ACTION_SEND intent into a bottom sheet of share targets, and the
        // caller sets its title and shows it.
        return BottomSheetHelper.shareAction(getActivity(), shareIntent);
    }
}

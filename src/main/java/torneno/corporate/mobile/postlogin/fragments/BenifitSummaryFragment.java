/*
 * Shows a policy benefit summary screen. onCreateView binds the views, sets the header, starts a
 * BenifitSummaryRequest with a done-listener, and wires the back icon. When the listener fires, it
 * fills the contact, insurer and TPA texts and adds one row per salient feature to
 * linLayBeniSummContainer. Rows alternate in colour and are indented by the depth of their serial
 * number. The benefits container is hidden in initUI and made visible once a row has been added.
 */
package torneno.corporate.mobile.postlogin.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import torneno.corporate.mobile.R;
import torneno.corporate.mobile.common.Utils.ApplicationLoader;
import torneno.corporate.mobile.common.Utils.FileLog;
import torneno.corporate.mobile.common.listeners.OnBenefitSummaryDoneListener;
import torneno.corporate.mobile.common.postData.BenifitSummaryRequest;
import torneno.corporate.mobile.common.responseDTO.BenefitSummaryDTO;
import torneno.corporate.mobile.common.responseDTO.PolicyBenefitSummaryDTO;

public class BenifitSummaryFragment extends Fragment {
    ImageView imgHeaderMenuIcon;
    ImageView imgHeaderBack;
    TextView txtHeaderTitle;
    private TextView txtSngPointContact;
    private TextView txtInsurer;
    private TextView txtTPA;
    private LinearLayout linLayBeniSummContainer;
    /**
     * Kept in a field so the done-listener, which runs outside setData's own flow, can inflate one
     * item view per salient feature.
     */
    private LayoutInflater layoutInflater;
    /**
     * Starts GONE in initUI and is switched to VISIBLE inside the row loop, so it stays hidden
     * when the feature list is empty.
     */
    private LinearLayout linLayBenefitsContainer;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports a screen view using a string resource as the screen name.
        ApplicationLoader.trackScreenViewV3(getResources().getString(R.string.torneno_corporate_mobile_postlogin_fragments_BenifitSummaryFragment));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initUI must run before setData, because the done-listener writes to the views it binds.
        // setHeader must run before setUIListeners, which reads imgHeaderBack.
        View rootView = inflater.inflate(R.layout.fragment_benifit_summary, container, false);
        initUI(rootView);
        setHeader(rootView);
        setData();
        setUIListeners();
        return rootView;

    }


    private void setUIListeners() {
        imgHeaderBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }

    /**
     * Slides the given view in from the right. The loop calls it on both containers for every row,
     * so the animation restarts with each added row.
     */
    private void setUIAnimation(View view) {
        view.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_right));
    }


    private void setData() {
        try {
            // The inflater comes from the host activity, so setData needs the fragment to be
            // attached.
            layoutInflater = getActivity().getLayoutInflater();
            BenifitSummaryRequest benifitSummaryRequest = new BenifitSummaryRequest(getActivity());
            benifitSummaryRequest.getBenifitSummary();
            // The listener receives the whole PolicyBenefitSummaryDTO and builds the list UI from
            // it.
            benifitSummaryRequest.setBenifitSummaryDoneListener(new OnBenefitSummaryDoneListener() {
                @Override
                public void OnBenefitSummaryDoneListener(PolicyBenefitSummaryDTO policyBenefitSummaryDTO) {
                    txtSngPointContact.setText(policyBenefitSummaryDTO.getSinglePointofContact());
                    txtInsurer.setText(policyBenefitSummaryDTO.getNameOfInsurer());
                    txtTPA.setText(policyBenefitSummaryDTO.getNameOfTPA());
                    List<BenefitSummaryDTO> listBenefitSummaryDTO = policyBenefitSummaryDTO.getSalientFeatures();

                    // Rows are appended in list order. Each row gets its own background colour,
                    // indent and text before it is added.
                    for (int i = 0; i < listBenefitSummaryDTO.size(); i++) {
                        BenefitSummaryDTO benefitSummaryDTO = listBenefitSummaryDTO.get(i);
                        View view = layoutInflater.inflate(R.layout.item_benifit_summary, null);
                        LinearLayout linLayItemContainer = (LinearLayout) view.findViewById(R.id.linLayItemContainer);
                        // Even indexes get light grey and odd ones white. Rows 0, 2 and 4 are
                        // grey; rows 1 and 3 are white.
                        if (i % 2 == 0) {
                            view.setBackgroundColor(Color.parseColor("#F5F5F5"));
                        } else {
                            view.setBackgroundColor(Color.parseColor("#FFFFFF"));
                        }
                        // Full width and wrap-content height; these params are applied to the item
                        // container just before the row is added.
                        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        // indent level grows with each '.' in the serial number
                        int j, count = 1;
                        // count starts at 1 and adds one per dot: "3" gives 1, "3.1" gives 2,
                        // "3.1.2" gives 3.
                        for (j = 0; j < benefitSummaryDTO.getSrNo().length(); j++) {
                            char d = benefitSummaryDTO.getSrNo().charAt(j);
                            if (d == '.') {
                                count++;
                            }
                        }
                        // The left padding is count × 20 dp converted to pixels, rounded by adding
                        // 0.5 before truncation. For count 2 at density 2.0: 2·20·2 + 0.5 = 80.5,
                        // so 80 px. The top, right and bottom values are raw pixels.
                        final float scale = getResources().getDisplayMetrics().density;
                        // convert the DP into pixel
                        linLayItemContainer.setPadding(((int) (count * 20 * scale + 0.5f)), 20, 10, 20);

                        TextView txtSalintFeat = (TextView) view.findViewById(R.id.txtSalintFeat);
                        txtSalintFeat.setText(benefitSummaryDTO.getText());
                        linLayItemContainer.setLayoutParams(buttonParams);
                        linLayBeniSummContainer.addView(view);
                        setUIAnimation(linLayBeniSummContainer);
                        // Set on every pass; setting it again after the first row has no further
                        // effect on visibility.
                        linLayBenefitsContainer.setVisibility(View.VISIBLE);
                        setUIAnimation(linLayBenefitsContainer);
                    }
                }
            });

        } catch (Exception e) {
            // Only failures raised while setting up the request and listener reach this catch.
            // They are logged under the class name and the screen stays without data.
            FileLog.e(this.getClass().getName(), e);
        }
    }


    /**
     * Binds the shared header views, sets a fixed title and sets the header icon through the older
     * setBackgroundDrawable call.
     */
    private void setHeader(View rootView) {
        imgHeaderMenuIcon = (ImageView) rootView.findViewById(R.id.imgHeaderMenuIcon);
        imgHeaderBack = (ImageView) rootView.findViewById(R.id.imgHeaderBack);
        txtHeaderTitle = (TextView) rootView.findViewById(R.id.txtHeaderMenuTitle);
        txtHeaderTitle.setText("BENEFIT SUMMARY");
        imgHeaderMenuIcon.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.ic_h_w_benefit));
    }

    private void initUI(View rootView) {
        linLayBeniSummContainer = (LinearLayout) rootView.findViewById(R.id.linLayBeniSummContainer);
        linLayBenefitsContainer = (LinearLayout) rootView.findViewById(R.id.layoutBenefitsContainer);
        txtSngPointContact = (TextView) rootView.findViewById(R.id.txtSngPointContact);
        txtInsurer = (TextView) rootView.findViewById(R.id.txtInsurer);
        txtTPA = (TextView) rootView.findViewById(R.id.txtTPA);
        // Hidden until the first feature row is added by the done-listener.
        linLayBenefitsContainer.setVisibility(View.GONE);
    }


}

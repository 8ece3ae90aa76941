/*
 * Shows the details and status history of one reimbursement claim. It reads the claim type and the
 * claim from the EmployeeClaimDetails singleton, so that singleton must be filled before the view
 * is created. onCreateView inflates the layout and then, in a fixed order, finds the views, fills
 * the header, shows or hides the mail button, fills the claim fields, builds one timeline row pair
 * per status, and wires the clicks. A click on the mail button goes to the claim-menu listener,
 * and a click on the back icon goes to the static back handler. Each view creation inflates a new
 * layout and rebuilds everything from the singleton's current values.
 */
package torneno.corporate.mobile.postlogin.fragments;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import torneno.corporate.mobile.R;
import torneno.corporate.mobile.common.CustomViews.DashedLineView;
import torneno.corporate.mobile.common.Utils.AppConstants;
import torneno.corporate.mobile.common.Utils.ApplicationLoader;
import torneno.corporate.mobile.common.Utils.FileLog;
import torneno.corporate.mobile.common.Utils.Utilities;
import torneno.corporate.mobile.common.entities.EmployeeClaimDetails;
import torneno.corporate.mobile.common.entities.EmployeeClaimsStatus;
import torneno.corporate.mobile.common.entities.EmployeePendingClaims;
import torneno.corporate.mobile.postlogin.listeners.OnBackPressed;
import torneno.corporate.mobile.postlogin.listeners.OnClaimMenuClicked;

public class ReimbursementKnowMoreFragment extends Fragment {

    TextView txtPatientName, txtPreAuthNo, txtAmount, txtAdmissionDate, txtHeaderTitle, txtClaimHeading, txtAmountHeading;
    ImageView imgHeaderMenuIcon, imgHeaderBack;
    /**
     * Set by setData and read afterwards by setDynamicStatusView, so it holds whatever claim the
     * singleton held when the view was last created.
     */
    EmployeePendingClaims objEmployeePendingClaims;
    /**
     * Starts empty and is then replaced by the singleton's claim type, which may be null; only the
     * CLAIMS_HISTORY value hides the mail button.
     */
    String claimType = "";

    private Context mContext;
    private OnClaimMenuClicked listener;
    FloatingActionButton fabOption;
    LinearLayout layoutKnowMoreStatus;

    /**
     * Static, so a handler set through any instance is used by the back icon of every instance,
     * and it stays set after the fragment is gone.
     */
    private static OnBackPressed onBackPressed;

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including a return from the back stack, so each return is tracked
        // as another screen view.
        ApplicationLoader.trackScreenViewV3(getResources().getString(R.string.torneno_corporate_mobile_postlogin_fragments_ReimbursementKnowMoreFragment));
    }

    public void setOnBackPressed(OnBackPressed onBackPressed) {
        ReimbursementKnowMoreFragment.onBackPressed = onBackPressed;
    }

    /**
     * Writes the same field as setClaimMenuClickListener, so whichever is called last wins; one of
     * them must be called before the mail button is tapped, since the click calls the listener
     * directly.
     */
    public void setListener(OnClaimMenuClicked listener){
        this.listener = listener;
    }

    public void setClaimMenuClickListener(OnClaimMenuClicked listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_claim_know_more, container, false);
        mContext = getActivity();

        // Order matters: initUI and setHeader find the views that later steps use, and setData
        // stores the claim that setDynamicStatusView reads, so the two data steps cannot be
        // swapped.
        initUI(rootView);
        setHeader(rootView);
        setVisibility();
        setData();
        setDynamicStatusView();

        setUIListeners();
        return rootView;
    }

    private void initUI(View rootView) {

        fabOption = (FloatingActionButton) rootView.findViewById(R.id.fabOptions);
        layoutKnowMoreStatus = (LinearLayout) rootView.findViewById(R.id.layoutKnowMoreStatus);

        txtPatientName = (TextView) rootView.findViewById(R.id.txtPreAuthPatientName);
        txtPreAuthNo = (TextView) rootView.findViewById(R.id.txtPreAuthNo);
        txtAmount = (TextView) rootView.findViewById(R.id.txtPreAuthAmount);
        txtAdmissionDate = (TextView) rootView.findViewById(R.id.txtPreAuthDateOfAdmission);
        txtClaimHeading = (TextView) rootView.findViewById(R.id.txtClaimHeading);
        txtAmountHeading = (TextView) rootView.findViewById(R.id.txtPreAuthAmountHeading);
    }

    private void setVisibility(){

        try {
            // Read again on every view creation, so a change in the singleton is picked up the
            // next time the view is built.
            claimType = EmployeeClaimDetails.getInstance().getClaimType();
            // The null check comes first, so a missing claim type falls through to the visible,
            // animated button.
            if (claimType!=null&&claimType.equals(AppConstants.CLAIMS_HISTORY)) {
                fabOption.setVisibility(View.GONE);
            } else {
                fabOption.setVisibility(View.VISIBLE);
                // The bounce only runs when the button is shown, and it runs again each time the
                // view is rebuilt.
                setUIAnimation(fabOption);
            }
        } catch (Exception e) {
            FileLog.e(this.getClass().getName(), e);
        }
    }

    private void setUIAnimation(View view) {

        Animation localAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fast_bounce);
        // Replaces whatever interpolator the animation resource defines, so the motion always
        // bounces.
        localAnimation.setInterpolator(new BounceInterpolator());
        view.startAnimation(localAnimation);
    }

    private void setHeader(View rootView) {

        imgHeaderMenuIcon = (ImageView) rootView.findViewById(R.id.imgHeaderMenuIcon);
        imgHeaderBack = (ImageView) rootView.findViewById(R.id.imgHeaderBack);
        txtHeaderTitle = (TextView) rootView.findViewById(R.id.txtHeaderMenuTitle);
        txtHeaderTitle.setText("REIMBURSEMENT CLAIM");
        imgHeaderMenuIcon.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.ic_h_w_my_claim));
    }

    private void setData() {

        try {
            txtClaimHeading.setText("Claim No.:");
            // The button's own background tint, which shows on every platform version.
            fabOption.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#F57921")));
            fabOption.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_fab_mail));

            // When the singleton has no claim, the patient, number, date and amount views keep
            // their layout text and the amount heading is left unchanged; only the claim heading
            // and the button style are set.
            objEmployeePendingClaims = EmployeeClaimDetails.getInstance().getObjEmployeePendingClaims();
            if (objEmployeePendingClaims != null) {
                txtPatientName.setText(objEmployeePendingClaims.getPatientName());
                // String.valueOf turns the number into text before it is set.
                txtPreAuthNo.setText(String.valueOf(objEmployeePendingClaims.getPATNo()));
                txtAdmissionDate.setText(Utilities.parseDateToString(objEmployeePendingClaims.getAdmissionDate()));
                txtAmountHeading.setText("Requested Amount:");
                // The amount is joined to the prefix as Java prints it; a requested amount of 1500
                // shows "Rs. 1500".
                txtAmount.setText("Rs. " + (objEmployeePendingClaims.getRequestedAmount()));
            }

        } catch (Exception e) {
            // A failure part-way through is only logged, and the views filled before it keep their
            // new values.
            FileLog.e(getClass().getName(), e);
        }
    }

    /**
     * Builds a vertical timeline in layoutKnowMoreStatus with two rows per status: the icon with
     * date and time, then a dashed connector that, for statuses containing QUERY, runs beside a
     * remark block.
     */
    private void setDynamicStatusView() {

        try {

            if (objEmployeePendingClaims != null) {

                List<EmployeeClaimsStatus> lstEmployeeClaimsStatus = objEmployeePendingClaims.getClaimsStatus();
                // A null list adds nothing, and an empty list adds nothing because the loop never
                // runs.
                if (lstEmployeeClaimsStatus != null) {

                    for (int i = 0; i < lstEmployeeClaimsStatus.size(); i++) {

                        // Used by several contains checks below; a null status throws, the catch
                        // logs it, and the rows already added stay on screen.
                        String strStatus = lstEmployeeClaimsStatus.get(i).getStatus();

                        LinearLayout linearFirstSection = new LinearLayout(getActivity());
                        linearFirstSection.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        linearFirstSection.setOrientation(LinearLayout.HORIZONTAL);

                        ImageView imgStatusIcon = new ImageView(getActivity());
                        // The icon is chosen by Utilities.getStatusImage from the status text.
                        imgStatusIcon.setBackground(Utilities.getStatusImage(getActivity(), strStatus));
                        imgStatusIcon.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));


                        LinearLayout linearLayoutDate = new LinearLayout(getActivity());
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.gravity = Gravity.CENTER;
                        params.setMargins((int) getResources().getDimension(R.dimen.date_layout_left_margin), 0, 0, 0);
                        linearLayoutDate.setLayoutParams(params);
                        linearLayoutDate.setOrientation(LinearLayout.VERTICAL);

                        TextView txtStatusDate = new TextView(getActivity());
                        txtStatusDate.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        // The same claim date feeds both the date line and, on the next text view,
                        // the time line.
                        txtStatusDate.setText(Utilities.parseDateToString(lstEmployeeClaimsStatus.get(i).getClaimDate()));
                        txtStatusDate.setTextColor(getActivity().getResources().getColor(R.color.mediTextSelectColor));

                        TextView txtStatusTime = new TextView(getActivity());
                        txtStatusTime.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        txtStatusTime.setText(Utilities.getTimeFromDate(lstEmployeeClaimsStatus.get(i).getClaimDate()));

                        linearLayoutDate.addView(txtStatusDate);
                        linearLayoutDate.addView(txtStatusTime);

                        linearFirstSection.addView(imgStatusIcon);
                        linearFirstSection.addView(linearLayoutDate);
                        // Rows are appended in list order, so the timeline reads top to bottom in
                        // the same order as the list.
                        layoutKnowMoreStatus.addView(linearFirstSection);

                        // Connector line and, for query statuses, the remark
                        LinearLayout linearSecondSection = new LinearLayout(getActivity());
                        linearSecondSection.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        linearSecondSection.setOrientation(LinearLayout.HORIZONTAL);

                        DashedLineView lineView = new DashedLineView(getActivity());
                        LinearLayout.LayoutParams paramsLineView;

                        // A query connector gets MATCH_PARENT height so it stretches to the height
                        // of the remark beside it, while other connectors keep the fixed
                        // dotted_line_height.
                        if (!strStatus.contains(AppConstants.QUERY))
                            paramsLineView = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.dotted_line_width), (int) getResources().getDimension(R.dimen.dotted_line_height));
                        else
                            paramsLineView = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.dotted_line_width), ViewGroup.LayoutParams.MATCH_PARENT);

                        paramsLineView.setMargins((int) getResources().getDimension(R.dimen.dotted_line_left_margin), 0, 0, 0);
                        lineView.setLayoutParams(paramsLineView);

                        // The last status gets a connector only if it is a query, so the line ends
                        // at the last icon. With three statuses and no queries, lines are added
                        // after the first and second icons but not the third.
                        if (i == lstEmployeeClaimsStatus.size() - 1) {
                            if (strStatus.contains(AppConstants.QUERY))
                                linearSecondSection.addView(lineView);
                        } else {
                            linearSecondSection.addView(lineView);
                        }

                        // The remark block is shown only for statuses containing QUERY, with the
                        // status's own remark under a "Remark" heading.
                        if (strStatus.contains(AppConstants.QUERY)) {
                            LinearLayout linearLayoutRemarkQuery = new LinearLayout(getActivity());
                            LinearLayout.LayoutParams paramsRemarkQuery = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            paramsRemarkQuery.gravity = Gravity.CENTER;
                            paramsRemarkQuery.setMargins((int) getResources().getDimension(R.dimen.remark_layout_left_margin), 0, 0, 0);
                            linearLayoutRemarkQuery.setLayoutParams(paramsRemarkQuery);
                            linearLayoutRemarkQuery.setOrientation(LinearLayout.VERTICAL);

                            TextView txtRemarkHeading = new TextView(getActivity());
                            txtRemarkHeading.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                            txtRemarkHeading.setText("Remark");
                            txtRemarkHeading.setTextColor(getActivity().getResources().getColor(R.color.mediOrange));

                            TextView txtRemark = new TextView(getActivity());
                            txtRemark.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                            txtRemark.setText(lstEmployeeClaimsStatus.get(i).getRemark());

                            linearLayoutRemarkQuery.addView(txtRemarkHeading);
                            linearLayoutRemarkQuery.addView(txtRemark);
                            linearSecondSection.addView(linearLayoutRemarkQuery);
                        }
                        // The second row is always added, even when it holds nothing, as it does
                        // for a last status that is not a query.
                        layoutKnowMoreStatus.addView(linearSecondSection);
                    }
                }
            }
        } catch (Exception e) {
            FileLog.e(getClass().getName(), e);
        }
    }

    private void setUIListeners() {

        fabOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fixed key tells the listener which claim action was chosen.
                listener.oncalimMenuClicked("ReimbKnowMoreSendMessage");
            }
        });

        imgHeaderBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes this fragment, so the handler receives the child that asked to go back.
                onBackPressed.onChildBackClicked(ReimbursementKnowMoreFragment.this);
            }
        });

    }
}

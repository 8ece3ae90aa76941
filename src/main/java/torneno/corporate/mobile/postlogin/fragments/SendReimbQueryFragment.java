/*
 * Lets the user write and send an email query about a reimbursement claim. setData prefills the
 * subject and an HTML body from the pending-claims singleton and from the ClaimDTO and
 * ConnectDetailsDTO passed as arguments. The send button checks both fields, packs them into an
 * EmailDTO and submits it with ReimbSubmitQueryRequest. Both the back arrow and a successful send
 * call the host through OnBackPressed, which must first be set with setOnBackPressed.
 */
package torneno.corporate.mobile.postlogin.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import torneno.corporate.mobile.R;
import torneno.corporate.mobile.common.Utils.ApplicationLoader;
import torneno.corporate.mobile.common.Utils.FileLog;
import torneno.corporate.mobile.common.Utils.Utilities;
import torneno.corporate.mobile.common.entities.EmployeeClaimDetails;
import torneno.corporate.mobile.common.entities.EmployeePendingClaims;
import torneno.corporate.mobile.common.listeners.OnReimbSubmitQueryDoneListener;
import torneno.corporate.mobile.common.postData.ReimbSubmitQueryRequest;
import torneno.corporate.mobile.common.responseDTO.ClaimDTO;
import torneno.corporate.mobile.common.responseDTO.ConnectDetailsDTO;
import torneno.corporate.mobile.common.responseDTO.EmailDTO;
import torneno.corporate.mobile.postlogin.listeners.OnBackPressed;

public class SendReimbQueryFragment extends Fragment {

    ImageView imgHeaderMenuIcon, imgHeaderBack;
    TextView txtHeaderTitle;
    Button btnSendMessage;
    EditText edtSubject, edtMessage;
    /**
     * User details for the body's signature block. When it is null, a template with blank labels
     * is used.
     */
    ClaimDTO claimDTOs;
    EmployeePendingClaims objEmployeePendingClaims;
    private OnBackPressed onBackPressed;
    /**
     * Holds the reimbursement mailbox; when it is absent, the email's recipient is not set here.
     */
    ConnectDetailsDTO connectDetailsDTO;


    public SendReimbQueryFragment() {
    }

    public void setOnBackPressed(OnBackPressed onBackPressed) {
        this.onBackPressed = onBackPressed;
    }

    @Override
    public void onResume() {
        super.onResume();
        ApplicationLoader.trackScreenViewV3(getResources()
                .getString(R.string.torneno_corporate_mobile_postlogin_fragments_SendReimbQueryFragment));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initUI must run before setData, which writes the prefilled text into the fields that
        // initUI finds.
        View rootView = inflater.inflate(R.layout.fragment_send_messages, container, false);
        initUI(rootView);
        setHeader(rootView);
        setData();
        setUIListeners();
        return rootView;
    }

    private void initUI(View rootView) {
        edtSubject = (EditText) rootView.findViewById(R.id.edtSendMessageSubject);
        edtMessage = (EditText) rootView.findViewById(R.id.edtSendMessageMessage);
        btnSendMessage = (Button) rootView.findViewById(R.id.btnSendMessageSubmit);
    }

    private void setHeader(View rootView) {
        imgHeaderMenuIcon = (ImageView) rootView.findViewById(R.id.imgHeaderMenuIcon);
        imgHeaderBack = (ImageView) rootView.findViewById(R.id.imgHeaderBack);
        txtHeaderTitle = (TextView) rootView.findViewById(R.id.txtHeaderMenuTitle);
        txtHeaderTitle.setText("INBOX");
        imgHeaderMenuIcon.setBackground(getActivity().getResources().getDrawable(R.drawable.ic_fab_mail));
    }

    private void setData() {
        try {
            objEmployeePendingClaims = EmployeeClaimDetails.getInstance().getObjEmployeePendingClaims();
            // Any failure in this block, such as a missing arguments bundle or no pending-claims
            // object, is logged and leaves both fields empty, because every setText call comes
            // after these reads.
            connectDetailsDTO = (ConnectDetailsDTO) getArguments().getSerializable("ClientConnectDTO");

            claimDTOs = (ClaimDTO) getArguments().getSerializable("ClaimDTO");

            // A missing PAT number becomes an empty text, which takes the template without a
            // number.
            String claimNo = Utilities.getString(objEmployeePendingClaims.getPATNo());

            // A claim number needs more than one character to appear in the subject; for example,
            // AB12 gives Reimbursement Claim update - AB12. The body is HTML turned into styled
            // text so the user can edit it in place.
            if (claimNo != null && claimNo.length() > 1 && claimDTOs != null) {    // with user data
                //Set subject
                edtSubject.setText("Reimbursement Claim update - " + claimNo);
                edtMessage.setText(Html.fromHtml("<p> Hi,</p><p>I have some queries regarding my claim number " + claimNo + ". The details of my query are as per below.</p><br/><br/>" + "<span> Thanks & Regards,</span>" + "<br /><br/> " +
                        "<b>EmployeeName: </b>" + claimDTOs.getEmployeeName() + "<br/>" + "<b>Corporate Name: </b>" + claimDTOs.getClientName() + "<br/><b>Employee ID: </b>" + claimDTOs.getEmployeeNumber() + "<br/><b>Email ID: </b>" + claimDTOs.getEmployeeEmail()));
            } else if (claimNo != null && claimNo.length() > 1 && claimDTOs == null) {   // without user details
                // Same subject, but the signature labels stay blank because no ClaimDTO was
                // passed.
                edtSubject.setText("Reimbursement Claim update - " + claimNo);
                edtMessage.setText(Html.fromHtml("<p> Hi,</p><p>I have some queries regarding my claim number " + claimNo + ". The details of my query are as per below.</p><br/><br/>" + "<span> Thanks & Regards,</span>" + "<br /><br/> " +
                        "<b>EmployeeName: </b>" + "<br/>" + "<b>Corporate Name: </b>" + "<br/><b>Employee ID: </b>" + "<br/><b>Email ID: </b>"));
            } else {    // without pat number & user details
                // Reached only when the claim number is null or at most one character long. The
                // subject drops the number, while the body still inserts claimNo as it is.
                edtSubject.setText("Reimbursement Claim update");
                edtMessage.setText(Html.fromHtml("<p> Hi,</p><p>I have some queries regarding my claim number " + claimNo + ". The details of my query are as per below.</p><br/><br/>" + "<span> Thanks & Regards,</span>" + "<br /><br/> " +
                        "<b>EmployeeName: </b>" + "<br/>" + "<b>Corporate Name: </b>" + "<br/><b>Employee ID: </b>" + "<br/><b>Email ID: </b>"));
            }
        } catch (Exception ex) {
            FileLog.e(getClass().getName(), ex);
        }
    }

    private void setUIListeners() {
        imgHeaderBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed.onChildBackClicked(SendReimbQueryFragment.this);
            }
        });

        btnSendMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The subject is checked first, then the message. The prefilled template keeps
                    // the message non-empty unless the user clears it.
                    if (edtSubject.getText().equals("") || (edtSubject.getText().length() == 0)) {
                        Utilities.ShowMessage(getActivity(), "Please enter Subject", Utilities.MESSAGE_TYPE.ERROR);
                    } else {
                        if (edtMessage.getText().equals("") || (edtMessage.getText().length() == 0)) {
                            Utilities.ShowMessage(getActivity(), "Please enter Message", Utilities.MESSAGE_TYPE.ERROR);
                        } else {

                            EmailDTO emailDTO = new EmailDTO();
                            emailDTO.setSubject(edtSubject.getText().toString());
                            // Html.toHtml turns the edited styled text back into HTML markup, so
                            // the bold labels and line breaks carry into the sent body.
                            emailDTO.setBody(Html.toHtml(edtMessage.getText()));
                            // A recipient is set only when the reimbursement address has more than
                            // one character; otherwise To keeps whatever the EmailDTO constructor
                            // gave it.
                            if (connectDetailsDTO != null && connectDetailsDTO.getReimbursementEmail() != null && connectDetailsDTO.getReimbursementEmail().length() > 1) {
                                emailDTO.setTo(connectDetailsDTO.getReimbursementEmail());
                            }

                            ReimbSubmitQueryRequest reimbSubmitQueryRequest = new ReimbSubmitQueryRequest(getActivity());
                            reimbSubmitQueryRequest.submitQuery(emailDTO);

                            reimbSubmitQueryRequest.setListener(new OnReimbSubmitQueryDoneListener() {
                                @Override
                                public void onReimbSubmitQueryDoneSuccess(String result) {
                                    // On success the host shows the server's message and
                                    // closes this fragment.
                                    onBackPressed.onChildBackClicked(SendReimbQueryFragment.this, result);
                                }
                            });
                        }
                    }
                } catch (Exception ex) {
                    // Errors while building or sending are logged here, and this handler shows no
                    // message for them.
                    FileLog.e(getClass().getName(), ex);
                }
            }
        });
    }
}

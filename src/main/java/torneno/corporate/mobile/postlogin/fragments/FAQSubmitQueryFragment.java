/*
 * Shows the help desk form where the user types a subject and a message and sends them as an email
 * query. onCreateView binds the header and form views, reads the ConnectDetailsDTO from the
 * arguments, and then attaches the click handlers. On submit, both fields must be non-empty; the
 * handler then builds an EmailDTO, picks its recipient from the ConnectDetailsDTO and passes it to
 * FAQSubmitQueryRequest. A success result goes back to the host through OnBackPressed, and an
 * error is shown as a message. The OnBackPressed listener must be set before the user taps back or
 * a submission finishes, because both paths call it directly.
 */
package torneno.corporate.mobile.postlogin.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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
import torneno.corporate.mobile.common.listeners.OnFAQSubmitQueryDoneListener;
import torneno.corporate.mobile.common.postData.FAQSubmitQueryRequest;
import torneno.corporate.mobile.common.responseDTO.ConnectDetailsDTO;
import torneno.corporate.mobile.common.responseDTO.EmailDTO;
import torneno.corporate.mobile.postlogin.listeners.OnBackPressed;

public class FAQSubmitQueryFragment extends Fragment {


    private Button btnFAQSubmit;

    private EditText edtFAQSubmitQuerySubject;
    private EditText edtFAQSubmitQueryMessage;

    ImageView imgHeaderMenuIcon;
    ImageView imgHeaderBack;
    TextView txtHeaderTitle;

    /**
     * Host callback, called with this fragment and either null for a plain back tap or the server
     * result after a successful submission.
     */
    private OnBackPressed listener;

    /**
     * Supplies the recipient addresses. It stays null if the arguments carry no
     * "ConnectDetailsDTO" entry, and then the email is sent without a recipient being set.
     */
    private ConnectDetailsDTO connectDetailsDTO;


    @Override
    public void onResume() {
        super.onResume();
        ApplicationLoader.trackScreenViewV3(getResources().getString(R.string.torneno_corporate_mobile_postlogin_fragments_FAQSubmitQueryFragment));
    }

    public void setOnBackPressed(OnBackPressed onBackPressed) {
        this.listener = onBackPressed;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The order below matters: setUIListeners uses imgHeaderBack from setHeader and
        // btnFAQSubmit from initUI, so both must run first.
        View rootView = inflater.inflate(R.layout.fragment_faq_submit_query, container, false);

        //setting header title
        setHeader(rootView);

        //intializing views
        initUI(rootView);

        //setting data to views
        setData();

        //setting listeners to views
        setUIListeners();

        return rootView;
    }

    private void setHeader(View rootView) {
        imgHeaderMenuIcon = (ImageView) rootView.findViewById(R.id.imgHeaderMenuIcon);
        imgHeaderBack = (ImageView) rootView.findViewById(R.id.imgHeaderBack);

        txtHeaderTitle = (TextView) rootView.findViewById(R.id.txtHeaderMenuTitle);

        txtHeaderTitle.setText("HELP DESK");
        imgHeaderMenuIcon.setBackground(getActivity().getResources().getDrawable(R.drawable.ic_h_w_helpdesk));
    }

    private void initUI(View rootView) {

        btnFAQSubmit = (Button) rootView.findViewById(R.id.btnFAQSubmit);

        edtFAQSubmitQuerySubject = (EditText) rootView.findViewById(R.id.edtFAQSubmitQuerySubject);
        edtFAQSubmitQueryMessage = (EditText) rootView.findViewById(R.id.edtFAQSubmitQueryMessage);

    }

    private void setData() {

        // getArguments() must be non-null here, so the fragment has to be created with an
        // arguments Bundle.
        connectDetailsDTO = (ConnectDetailsDTO) getArguments().getSerializable("ConnectDetailsDTO");

    }

    private void setUIListeners() {

        imgHeaderBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null result tells the host that the user went back without submitting
                // anything.
                listener.onChildBackClicked(FAQSubmitQueryFragment.this, null);
            }
        });

        btnFAQSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // The length check is what rejects an empty field, and the subject is checked
                    // before the message. If both are empty, only "Please enter Subject" is shown.
                    if (!(edtFAQSubmitQuerySubject.getText().equals("")) && (edtFAQSubmitQuerySubject.getText().length() != 0)) {

                        if (!(edtFAQSubmitQueryMessage.getText().equals("")) && (edtFAQSubmitQueryMessage.getText().length() != 0)) {


                            EmailDTO emailDTO = new EmailDTO();
                            emailDTO.setSubject(edtFAQSubmitQuerySubject.getText().toString());
                            emailDTO.setBody(edtFAQSubmitQueryMessage.getText().toString());

                            // Recipient choice: a non-empty queries email wins, otherwise a
                            // non-empty reimbursement email is used. If the queries email is ""
                            // and the reimbursement email is set, the reimbursement address is
                            // used. If both are null or empty, no recipient is set.
                            if (connectDetailsDTO != null) {
                                if (connectDetailsDTO.getQueriesEmail() != null) {
                                    if (!(connectDetailsDTO.getQueriesEmail().equals(""))) {
                                        emailDTO.setTo(connectDetailsDTO.getQueriesEmail());
                                    } else {
                                        if ((connectDetailsDTO.getReimbursementEmail() != null) && !(connectDetailsDTO.getReimbursementEmail().equals(""))) {
                                            emailDTO.setTo(connectDetailsDTO.getReimbursementEmail());
                                        }
                                    }
                                } else {
                                    if ((connectDetailsDTO.getReimbursementEmail() != null) && !(connectDetailsDTO.getReimbursementEmail().equals(""))) {
                                        emailDTO.setTo(connectDetailsDTO.getReimbursementEmail());
                                    }
                                }
                            }

                            // The request is bound to the current activity. The submit button
                            // starts a new request on each tap and never disables itself, so
                            // repeated taps send repeated queries.
                            FAQSubmitQueryRequest faqSubmitQueryRequest = new FAQSubmitQueryRequest(getActivity());
                            faqSubmitQueryRequest.submitQuery(emailDTO);
                            faqSubmitQueryRequest.setListener(new OnFAQSubmitQueryDoneListener() {
                                @Override
                                public void onFAQSubmitQueryDoneSuccess(String result) {
                                    // The success result is handed to the host through the same
                                    // back callback, so the host decides what to do with it and
                                    // whether to leave this screen.
                                    listener.onChildBackClicked(FAQSubmitQueryFragment.this, result);
                                }


                                @Override
                                public void onFAQSubmitQueryDoneError(String error) {
                                    Utilities.ShowMessage(getActivity(), error, Utilities.MESSAGE_TYPE.ERROR);
                                }
                            });
                        } else {
                            Utilities.ShowMessage(getActivity(), "Please enter Message", Utilities.MESSAGE_TYPE.ERROR);
                        }
                    } else {
                        Utilities.ShowMessage(getActivity(), "Please enter Subject", Utilities.MESSAGE_TYPE.ERROR);
                    }
                } catch (Exception e) {
                    // Any exception thrown while validating or sending is only logged, so the user
                    // sees no message in that case.
                    FileLog.e(getClass().getName(), e);
                }
            }
        });
    }
}

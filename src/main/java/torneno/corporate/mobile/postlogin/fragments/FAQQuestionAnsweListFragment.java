/*
 * Shows a list of FAQ questions and answers passed in the arguments under "FAQQuestionDTOList",
 * displayed through AdapterFAQQuesAns. The header back arrow reports this fragment to the
 * OnBackPressed listener, which must be set through setOnBackPressed before the arrow is tapped.
 */
package torneno.corporate.mobile.postlogin.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import torneno.corporate.mobile.R;
import torneno.corporate.mobile.common.Utils.ApplicationLoader;
import torneno.corporate.mobile.common.responseDTO.QuestionsDTO;
import torneno.corporate.mobile.postlogin.adapters.AdapterFAQQuesAns;
import torneno.corporate.mobile.postlogin.listeners.OnBackPressed;

public class FAQQuestionAnsweListFragment extends Fragment {
    /*Intializing Components*/
    ImageView imgHeaderMenuIcon, imgHeaderBack;
    TextView txtHeaderTitle;
    ListView lstQueAns;
    private AdapterFAQQuesAns adapterFAQQuesAns;
    /**
     * Read from the arguments in setData and handed to the adapter as it is, with no null or empty
     * check here.
     */
    private List<QuestionsDTO> questionsDTOList;
    private OnBackPressed listener;
    @Override
    public void onResume() {
        super.onResume();
        ApplicationLoader.trackScreenViewV3(getResources().getString(R.string.torneno_corporate_mobile_postlogin_fragments_FAQQuestionAnsweListFragment));
    }

    /**
     * The back arrow's click handler calls this listener without a null check, so it must be set
     * before the arrow is tapped.
     */
    public void setOnBackPressed(OnBackPressed onBackPressed) {
        listener = onBackPressed;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_faq_ques_ans, container, false);
        setHeader(rootView);
        // initUI must come before setData, because setData attaches the adapter to the ListView
        // that initUI finds.
        initUI(rootView);
        setData();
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

    private void setData() {
        // Unchecked raw cast; the list is stored in the field and then passed to a new adapter
        // each time the view is created.
        questionsDTOList = (ArrayList) getArguments().getSerializable("FAQQuestionDTOList");
        adapterFAQQuesAns = new AdapterFAQQuesAns(getActivity());
        adapterFAQQuesAns.setLstQuestionsDTOs(questionsDTOList);
        lstQueAns.setAdapter(adapterFAQQuesAns);
    }

    private void initUI(View rootView) {
        lstQueAns = (ListView) rootView.findViewById(R.id.lstFAQQuesAns);
    }
    private void setUIListeners() {
        imgHeaderBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              // Hands this fragment to the host so it can decide where back leads, instead of
              // using the activity's own back handling.
              listener.onChildBackClicked(FAQQuestionAnsweListFragment.this);
            }
        });
    }

}

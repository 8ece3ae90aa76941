/*
 * Builds the help desk screen from FAQ categories passed in the arguments under "FAQCategories",
 * filling a spinner that begins with a nothing-selected row. Stored initial-detail flags decide
 * whether the category picker and the submit-query section are shown. The GO button matches the
 * selected category name to its ID, asks FAQQuestionAnswerGetRequest for that category's
 * questions, and passes the result to the OnFAQMenuClick listener; the submit button only notifies
 * that listener. setListener must be called before either button is tapped.
 */
package torneno.corporate.mobile.postlogin.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import torneno.corporate.mobile.R;
import torneno.corporate.mobile.common.Utils.ApplicationLoader;
import torneno.corporate.mobile.common.Utils.FileLog;
import torneno.corporate.mobile.common.Utils.Utilities;
import torneno.corporate.mobile.common.listeners.OnFAQQuestionAnswerDoneListener;
import torneno.corporate.mobile.common.postData.FAQQuestionAnswerGetRequest;
import torneno.corporate.mobile.common.responseDTO.FAQDTO;
import torneno.corporate.mobile.common.responseDTO.InitialNameDetailsDTO;
import torneno.corporate.mobile.common.responseDTO.QuestionsDTO;
import torneno.corporate.mobile.postlogin.listeners.OnFAQMenuClick;
import torneno.corporate.mobile.prelogin.adapters.NothingSelectedSpinnerAdapter;

public class FAQFragment extends Fragment {
    /*Intializing Components*/
    ImageView imgHeaderMenuIcon,imgHeaderBack;
    TextView txtHeaderTitle;
    private Spinner spnFAQCategories;
    private Button btnFAQCateGO, btnSubmitQuery;
    private OnFAQMenuClick listener;
    LinearLayout layoutSubmitQuery;
    RelativeLayout layoutFAQCategory;
    /**
     * Filled from the arguments in setData; when that key is missing, setData stops with a logged
     * exception before any adapter is set, and the GO handler then finds this list null and skips
     * the lookup.
     */
    private List<FAQDTO> listFAQDTO;

    @Override
    public void onResume() {
        super.onResume();
        ApplicationLoader.trackScreenViewV3(getResources().getString(R.string.torneno_corporate_mobile_postlogin_fragments_FAQFragment));
    }

    public void setListener(OnFAQMenuClick listener)
    {
        this.listener=listener;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_faq, container, false);
        setHeader(rootView);
        initUI(rootView);
        // Must follow initUI, since the animation is started on the two buttons that initUI finds.
        setUIAnimation();
        setData();
        setUIListeners();
        return rootView;
    }

    private void setUIAnimation() {
        // One Animation instance is started on both buttons, so they bounce together.
        Animation localAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fast_bounce);
        btnFAQCateGO.startAnimation(localAnimation);
        btnSubmitQuery.startAnimation(localAnimation);
    }

    private void setHeader(View rootView) {
        imgHeaderMenuIcon=(ImageView)rootView.findViewById(R.id.imgHeaderMenuIcon);
        imgHeaderBack=(ImageView)rootView.findViewById(R.id.imgHeaderBack);
        txtHeaderTitle=(TextView)rootView.findViewById(R.id.txtHeaderMenuTitle);
        txtHeaderTitle.setText("HELP DESK");
        imgHeaderMenuIcon.setBackground(getActivity().getResources().getDrawable(R.drawable.ic_h_w_helpdesk));
    }

    private void initUI(View rootView) {
        spnFAQCategories=(Spinner)rootView.findViewById(R.id.spnFAQCategory);
        btnFAQCateGO=(Button)rootView.findViewById(R.id.btnFAQCateGO);
        btnSubmitQuery=(Button)rootView.findViewById(R.id.btnSubmitQuery);
        layoutSubmitQuery =(LinearLayout)rootView.findViewById(R.id.layoutSubmitQuery);
        layoutFAQCategory=(RelativeLayout)rootView.findViewById(R.id.layoutFAQCategory);

    }

    private void setUIListeners() {
        btnFAQCateGO.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Zero means no category matched, and in that case no request is sent.
                    long id=0;
                    Log.i("Selected Item:",spnFAQCategories.getSelectedItem()+" "+id);
                     if (listFAQDTO!=null) {
                         for (FAQDTO faqdto : listFAQDTO) {
                             // With nothing selected, this message is shown once and the loop
                             // stops.
                             if (spnFAQCategories.getSelectedItem() != null) {
                                 // Compares the DTO's category name with the spinner row's text;
                                 // the loop does not stop on a match, so if two categories share a
                                 // name the ID of the later one is used.
                                 if (faqdto.getCategoryName().equals(spnFAQCategories.getSelectedItem().toString()))
                                     id = faqdto.getID();
                             } else {
                                 Utilities.ShowMessage(getActivity(), "Please select category", Utilities.MESSAGE_TYPE.ERROR);
                                 break;
                             }
                         }
                     }
                    // The request object is built even when id is 0, but only a nonzero id
                    // triggers getFAQQuestionAnswer, so the success listener is never called for
                    // an unmatched or empty selection.
                    FAQQuestionAnswerGetRequest faqQuestionAnswerGetRequest=new FAQQuestionAnswerGetRequest(getActivity());
                    if (id != 0)
                        faqQuestionAnswerGetRequest.getFAQQuestionAnswer(id);
                    faqQuestionAnswerGetRequest.setListener(new OnFAQQuestionAnswerDoneListener() {
                        @Override
                        public void onFAQQuestonAnswerDoneSuccess(List<QuestionsDTO> listQuestionDTO) {
                            Log.i("Size:",""+listQuestionDTO.size());
                            // The received questions go unchanged to the host through
                            // onFAQChangeCategoryClicked.
                            listener.onFAQChangeCategoryClicked(listQuestionDTO);
                        }
                    });
                } catch (Exception e) {
                  // Any failure in the click, including a null listener, is only logged and the
                  // user sees nothing change.
                  FileLog.e(getClass().getName(),e);
                }
            }
        });
        btnSubmitQuery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaves the submit-query screen entirely to the host; a null listener here
                // throws, since this handler has no catch.
                listener.onFAQSubmitQueryClicked();
            }
        });
        imgHeaderBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity ().onBackPressed ();
            }
        });
    }

    private void setData() {
        try {
            // Unchecked raw cast of the serialized list; a missing key gives null, and the size
            // call below then throws into the catch.
            listFAQDTO = (ArrayList) getArguments().getSerializable("FAQCategories");
            List<String> lstCateName = new ArrayList<>();
            // An empty list still gets one placeholder row, "No Categories Available"; choosing it
            // matches no DTO, so id stays 0 and GO sends no request.
            if (listFAQDTO.size() > 0) {
                for (FAQDTO faqdto : listFAQDTO) {
                    lstCateName.add(faqdto.getCategoryName());
                }
            } else {
                lstCateName.add("No Categories Available");
            }
            String[] strFAQCate = lstCateName.toArray(new String[lstCateName.size()]);
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                    android.R.layout.simple_spinner_item, strFAQCate);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spnFAQCategories.setPrompt("Select Category");
            // Wraps the plain adapter in NothingSelectedSpinnerAdapter with the
            // spinner_select_faq_cate layout, so the spinner begins on that layout's row rather
            // than on the first category.
            spnFAQCategories.setAdapter(new NothingSelectedSpinnerAdapter(
                    adapter, R.layout.spinner_select_faq_cate, getActivity()));

            InitialNameDetailsDTO initialNameDetailsDTO=Utilities.getPrefInitialDetails(getActivity());
            // Only an explicit false hides a section; with no stored details both sections stay
            // visible. Hiding the FAQ part removes the category layout and the GO button together.
            if (initialNameDetailsDTO!=null && !initialNameDetailsDTO.isHasHelpDeskFAQ()){
                layoutFAQCategory.setVisibility(View.GONE);
                btnFAQCateGO.setVisibility(View.GONE);
            }else {
                layoutFAQCategory.setVisibility(View.VISIBLE);
                btnFAQCateGO.setVisibility(View.VISIBLE);
            }
            if (initialNameDetailsDTO!=null && !initialNameDetailsDTO.isHasHelpdeskSubmitQuery()){
                layoutSubmitQuery.setVisibility(View.GONE);
            }else {
                layoutSubmitQuery.setVisibility(View.VISIBLE);
            }
        }catch (Exception e){
            // Views already changed before a failure keep their state, while the steps after it
            // are skipped.
            FileLog.e(getClass().getName(),e);
        }
    }


}

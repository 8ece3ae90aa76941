/*
 * Shows the insured members in a list. onCreateView inflates the layout, finds the ListView and
 * then loads the data from the arguments Bundle. The member list and the EmployeeDTO are passed to
 * TestAdpterInsuredMember, which is set on the ListView. The plan-member map is read from the
 * arguments but is not passed to the adapter. The field initial values are replaced by whatever
 * the arguments hold, which may be null if a key is missing.
 */
package torneno.corporate.mobile.postlogin.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;

import torneno.corporate.mobile.R;
import torneno.corporate.mobile.common.Utils.ApplicationLoader;
import torneno.corporate.mobile.common.responseDTO.EmployeeDTO;
import torneno.corporate.mobile.common.responseDTO.MembersDTO;
import torneno.corporate.mobile.postlogin.adapters.TestAdpterInsuredMember;

public class InsuredMemberFragment extends Fragment {

    private HashMap<String, Integer> hashMapPlanMember = new HashMap<>();
    private ListView lstViewInsuredMember;
    private ArrayList<MembersDTO> listMemberDTO = new ArrayList<>();
    private EmployeeDTO employeeDTO = new EmployeeDTO();

    //Adapter
    private TestAdpterInsuredMember adpterInsuredMember;


    @Override
    public void onResume() {
        super.onResume();
        ApplicationLoader.trackScreenViewV3(getResources().getString(R.string.torneno_corporate_mobile_postlogin_fragments_InsuredMemberFragment));
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_insured_member, container, false);

        // initUI must run before initData, because initData sets the adapter on the ListView that
        // initUI looks up.
        initUI(rootView);
        initData();

        return rootView;
    }

    private void initUI(View rootView) {

        lstViewInsuredMember = (ListView) rootView.findViewById(R.id.lstInsMember);

    }


    private void initData() {

        listMemberDTO = (ArrayList<MembersDTO>) getArguments().getSerializable("ListMemberDTO");
        // The key "HashMapPlanMemebr" must match the sender's key exactly, spelling included, or
        // this reads null.
        hashMapPlanMember = (HashMap<String, Integer>) getArguments().getSerializable("HashMapPlanMemebr");
        employeeDTO = (EmployeeDTO) getArguments().getSerializable("EmployeeDTO");

        adpterInsuredMember = new TestAdpterInsuredMember(getActivity(), listMemberDTO, employeeDTO);
        lstViewInsuredMember.setAdapter(adpterInsuredMember);
    }

}

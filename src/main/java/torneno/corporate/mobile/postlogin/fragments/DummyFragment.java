/*
 * Shows an "Access Denied" screen with the standard header, whose back arrow pops through the
 * hosting activity. It loads no data and only reports a screen view each time it resumes.
 */
package torneno.corporate.mobile.postlogin.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import torneno.corporate.mobile.R;
import torneno.corporate.mobile.common.Utils.ApplicationLoader;

public class DummyFragment extends Fragment {
    ImageView imgHeaderMenuIcon,imgHeaderBack;
    TextView txtHeaderTitle;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Screen name comes from a string resource and is sent on every resume.
        ApplicationLoader.trackScreenViewV3(getResources().getString(R.string.torneno_corporate_mobile_postlogin_fragments_DummyFragment));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_dummy, container, false);
        setHeader(rootView);
        setUIListeners();
        return rootView;
    }

    private void setHeader(View rootView) {
        imgHeaderMenuIcon=(ImageView)rootView.findViewById(R.id.imgHeaderMenuIcon);
        imgHeaderBack=(ImageView)rootView.findViewById(R.id.imgHeaderBack);
        txtHeaderTitle=(TextView)rootView.findViewById(R.id.txtHeaderMenuTitle);
        txtHeaderTitle.setText("Access Denied");
        // Reuses the claims icon in the header beside the "Access Denied" title.
        imgHeaderMenuIcon.setBackground(getActivity().getResources().getDrawable(R.drawable.ic_h_w_claims));
    }

    private void setUIListeners() {
        imgHeaderBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes back through the activity's own back handling rather than a listener, so
                // this fragment needs no setup from its host before it is shown.
                getActivity ().onBackPressed ();
            }
        });
    }
}

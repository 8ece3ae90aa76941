/*
 * Shows an employee's insured members in a list, either one expandable row per member or one
 * expandable row per floater group holding several members. The constructor counts '(' in the
 * employee's plan composition, and that count picks the row source, the layout and the fields that
 * getView fills. Each row can carry an e-card download button. A click resolves a URL from the
 * employee e-card URL, the member e-card path, or a lookup by member ID, in that order. It stores
 * the URL in the shared downloadUrl field and calls downloadFile, which checks the storage
 * permission before showDoc either downloads the file or opens a search screen.
 */
package torneno.corporate.mobile.postlogin.adapters;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import torneno.corporate.mobile.R;
import torneno.corporate.mobile.common.Utils.FileLog;
import torneno.corporate.mobile.common.Utils.Utilities;
import torneno.corporate.mobile.common.entities.UserPermissionDetails;
import torneno.corporate.mobile.common.listeners.OnDownloadEcardURLDoneListener;
import torneno.corporate.mobile.common.postData.DownloadEcardURLRequest;
import torneno.corporate.mobile.common.postData.DownloadFileFromURL;
import torneno.corporate.mobile.common.responseDTO.EmployeeDTO;
import torneno.corporate.mobile.common.responseDTO.EmployeeGroupDTO;
import torneno.corporate.mobile.common.responseDTO.MembersDTO;
import torneno.corporate.mobile.postlogin.activities.TPAHospitalSearchActivity;

/**
 * Rows are built either from the flat member list or from the employee's groups; getCount, getItem
 * and getView all branch on braktCount in the same way so these stay consistent.
 */
public class TestAdpterInsuredMember extends BaseAdapter {

    /**
     * Used to inflate layouts, load drawables, show messages, start activities and, cast to
     * Activity, request permissions.
     */
    private Context mContext;
    /**
     * Row source only when braktCount is 0; getView indexes it by the same position it uses for
     * the groups list.
     */
    private ArrayList<MembersDTO> listMemberDTO;
    /**
     * Provides the plan composition, the groups, and the employee-level e-card flag and URL;
     * getView dereferences it for every row.
     */
    private EmployeeDTO employeeDTO;

    // Number of '(' in the plan composition; 0 means individual members, otherwise floater groups
    private int braktCount = 0;

    /**
     * When employeeDTO is null, braktCount stays 0 and rows come from the member list, but the
     * plan composition itself must not be null or the counting loop throws.
     */
    public TestAdpterInsuredMember(Context context, ArrayList<MembersDTO> listMemberDTO, EmployeeDTO employeeDTO) {
        this.mContext = context;
        this.listMemberDTO = listMemberDTO;
        this.employeeDTO = employeeDTO;

        if (employeeDTO != null) {
            String strPlanCompo = employeeDTO.getPlanComposition();

            // Every '(' adds one, so a composition containing two bracketed parts gives braktCount
            // 2, and one containing none leaves it 0.
            for (int j = 0; j < strPlanCompo.length(); j++) {
                if (strPlanCompo.charAt(j) == '(') {
                    braktCount++;
                }
            }
        }
    }

    /**
     * The 1 and greater-than-1 branches return the same group count; only the 0 case uses the
     * member list size.
     */
    @Override
    public int getCount() {
        int count = 0;
        if (braktCount == 0) {
            count = listMemberDTO.size();
        } else if (braktCount == 1) {
            count = employeeDTO.getGroups().size();
        } else if (braktCount > 1) {
            count = employeeDTO.getGroups().size();
        }
        return count;
    }

    @Override
    public Object getItem(int i) {
        // Returns a MembersDTO for individual plans and an EmployeeGroupDTO otherwise, so callers
        // must cast by the same braktCount rule.
        return braktCount == 0 ? listMemberDTO.get(i) : employeeDTO.getGroups().get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    /**
     * Any exception while building a row is logged and the row is still returned, possibly as the
     * blank placeholder view or a partly filled one.
     */
    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // Placeholder returned unchanged if an exception occurs before a layout is inflated.
        View view = new View(mContext);
        try {
            // Read before the branch split, so even the individual layout needs a group at
            // position i to exist, or the catch block takes over.
            EmployeeGroupDTO groupDTO = employeeDTO.getGroups().get(i);
            boolean isFirstTimeListRendering = false;
            if (braktCount == 0) {

                // Only this layout is recycled; isFirstTimeListRendering is true only for a fresh
                // inflation, so a reused view keeps whatever expanded state it had.
                if (convertView == null) {
                    view = LayoutInflater.from(mContext).inflate(R.layout.item_ins_member_individual, viewGroup, false);
                    isFirstTimeListRendering = true;
                } else {
                    view = convertView;
                }

                final TextView textView = (TextView) view.findViewById(R.id.txtInsMemberRelation);

                Button btnInsMembDownloadECard = (Button) view.findViewById(R.id.btnInsMembDownloadECard);
                ImageView imgInsMemberArraow = (ImageView) view.findViewById(R.id.imgInsMemberArraow);
                LinearLayout linLayInsMemRelationHeader = (LinearLayout) view.findViewById(R.id.linLayInsMemRelationHeader);
                final LinearLayout linLayInsMember = (LinearLayout) view.findViewById(R.id.linLayInsMember);

                // Expands the first row only when its view is newly inflated, and sets the up
                // arrow to match the visible state.
                if (i == 0 && isFirstTimeListRendering == true) {
                    linLayInsMember.setVisibility(View.VISIBLE);
                    imgInsMemberArraow.setImageDrawable(linLayInsMember.getVisibility() == View.VISIBLE
                            ? ContextCompat.getDrawable(mContext, R.drawable.ic_arrow_white_up)
                            : ContextCompat.getDrawable(mContext, R.drawable.ic_arrow_down_white));
                }

                // The listener is reattached on each bind, replacing the one captured for an
                // earlier position when the view is recycled.
                linLayInsMemRelationHeader.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Visibility is flipped first, and isShown is then read again so the arrow
                        // shows up when expanded and down when collapsed.
                        linLayInsMember.setVisibility(linLayInsMember.isShown()
                                ? View.GONE
                                : View.VISIBLE);

                        imgInsMemberArraow.setImageDrawable(linLayInsMember.isShown()
                                ? ContextCompat.getDrawable(mContext, R.drawable.ic_arrow_white_up)
                                : ContextCompat.getDrawable(mContext, R.drawable.ic_arrow_down_white));
                    }
                });


                final TextView txtInsMemberFName = (TextView) view.findViewById(R.id.txtInsMemberFName);
                final TextView txtInsMemberMName = (TextView) view.findViewById(R.id.txtInsMemberMName);
                final TextView txtInsMemberLName = (TextView) view.findViewById(R.id.txtInsMemberLName);
                final TextView txtInsMemberDOB = (TextView) view.findViewById(R.id.txtInsMemberDOB);
                final TextView txtInsMemberSumIns = (TextView) view.findViewById(R.id.txtInsMemberSumIns);
                final TextView txtInsMemberTopUpSI = (TextView) view.findViewById(R.id.txtInsMemberTopUpSI);
                final TextView txtInsMemberBalSI = (TextView) view.findViewById(R.id.txtInsMemberTotalSI);

                final MembersDTO membersDTO = listMemberDTO.get(i);

                // The employee-level URL and flag are the same for every row, while the path and
                // UHID come from this row's member.
                String eCardURL = employeeDTO.getECardURL();
                final boolean isEcardAvailable = employeeDTO.isECardAvailable();
                final boolean isMemberEcardAvailable = membersDTO.isECardAvailable();
                final String memberEcardPath = membersDTO.getECardPath();
                final String memberUHID = membersDTO.getUHID();

                // The button shows if any of the three sources could give a URL; the employee URL
                // only has to be non-null here, while the click handler also requires it to be
                // non-empty.
                if (isEcardAvailable && eCardURL != null) {
                    btnInsMembDownloadECard.setVisibility(View.VISIBLE);
                } else if (isMemberEcardAvailable && memberEcardPath != null && memberEcardPath.length() > 0) {
                    btnInsMembDownloadECard.setVisibility(View.VISIBLE);
                } else if (isMemberEcardAvailable && memberUHID != null && memberUHID.length() > 0) {
                    btnInsMembDownloadECard.setVisibility(View.VISIBLE);
                } else {
                    btnInsMembDownloadECard.setVisibility(View.GONE);
                }

                btnInsMembDownloadECard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The sources are tried in the same order as the visibility check; an
                        // empty employee URL falls through to the member path, then the UHID
                        // branch, then the error message.
                        if (isEcardAvailable && eCardURL != null && eCardURL.length() > 0) {
                            downloadUrl = eCardURL;

                            downloadFile();
                            Log.i("Url:", downloadUrl);
                        } else if (isMemberEcardAvailable && memberEcardPath != null && memberEcardPath.length() > 0) {
                            downloadUrl = memberEcardPath;
                            downloadFile();
                            Log.i("Memb Url:", downloadUrl);
                        } else if (isMemberEcardAvailable && memberUHID != null && memberUHID.length() > 0) {

                            DownloadEcardURLRequest downloadEcardURLRequest = new DownloadEcardURLRequest(mContext);
                            downloadEcardURLRequest.getEcardURL("" + membersDTO
                                    .getID());

                            downloadEcardURLRequest.setListener(new OnDownloadEcardURLDoneListener() {
                                @Override
                                public void onDownloadEcardURLDoneSuccess(String url) {
                                    downloadUrl = url;
                                    downloadFile();
                                    Log.i("Url:", url);
                                }
                            });

                        } else {
                            Utilities.ShowMessage(mContext, "URL not found!", Utilities.MESSAGE_TYPE.ERROR);
                        }

                    }
                });

                textView.setText(membersDTO.getRelationType());
                txtInsMemberFName.setText(membersDTO.getFirstName());

                // A null or empty middle name is shown as "-" so the field is never blank.
                if (membersDTO.getMiddleName() != null && !membersDTO.getMiddleName().equals("")) {
                    txtInsMemberMName.setText(membersDTO.getMiddleName());
                } else {
                    txtInsMemberMName.setText("-");
                }

                txtInsMemberLName.setText(membersDTO.getLastName());
                txtInsMemberDOB.setText(Utilities.parseDateToString(membersDTO.getDateOfBirth()));
                // The sum insured, top-up and total come from the group at the same position as
                // the member, joined to "" so null values print as text.
                txtInsMemberSumIns.setText("" + employeeDTO.getGroups().get(i).getSelSI());
                txtInsMemberTopUpSI.setText("" + employeeDTO.getGroups().get(i).getSelTopup());
                txtInsMemberBalSI.setText("" + employeeDTO.getGroups().get(i).getTotalSI());
            } else if (braktCount > 1 || braktCount == 1) {
                // Multi-floater rows are always inflated fresh and never reuse convertView, so the
                // member detail views added below start from an empty container on each bind.
                view = LayoutInflater.from(mContext).inflate(R.layout.item_ins_member_multifloater, viewGroup, false);
                LinearLayout linLayMultiFloatDetailContainer = (LinearLayout) view.findViewById(R.id.linLayMultiFloatDetailContainer);

                final ImageView imgInsMemberArraow = (ImageView) view.findViewById(R.id.imgInsMemberArraow);

                final LinearLayout linLayInsMember = (LinearLayout) view.findViewById(R.id.linLayInsMember);
                LinearLayout linLayInsMemRelationHeader = (LinearLayout) view.findViewById(R.id.linLayInsMemRelationHeader);
                TextView txtMultiInsuredTotalSumIns = (TextView) view.findViewById(R.id.txtMultiInsuredTotalSumIns);
                TextView txtMultiInsuredTopUpSumIns = (TextView) view.findViewById(R.id.txtMultiInsuredTopUpSumIns);
                TextView txtMultiInsuredBalanceSI = (TextView) view.findViewById(R.id.txtMultiInsuredBalanceSI);
                TextView txtTitleRelation = (TextView) view.findViewById(R.id.txtTitleRelation);
                TextView txtInsMemberRelation = (TextView) view.findViewById(R.id.txtInsMemberRelation);

                // Same toggle as the individual row: flip the member section, then set the arrow
                // from the new visible state.
                linLayInsMemRelationHeader.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        linLayInsMember.setVisibility(linLayInsMember.isShown()
                                ? View.GONE
                                : View.VISIBLE);

                        imgInsMemberArraow.setImageDrawable(linLayInsMember.isShown()
                                ? ContextCompat.getDrawable(mContext, R.drawable.ic_arrow_white_up)
                                : ContextCompat.getDrawable(mContext, R.drawable.ic_arrow_down_white));

                    }
                });

                // Unlike the individual branch, the first group is expanded on every bind because
                // the view is always new.
                if (i == 0) {
                    linLayInsMember.setVisibility(View.VISIBLE);

                    imgInsMemberArraow.setImageDrawable(linLayInsMember.getVisibility() == View.VISIBLE
                            ? ContextCompat.getDrawable(mContext, R.drawable.ic_arrow_white_up)
                            : ContextCompat.getDrawable(mContext, R.drawable.ic_arrow_down_white));

                }

                // The checks run in order, so any composition containing "E" is titled "Primary
                // Group" even if it also has "P" or "I"; one with none of these letters keeps the
                // layout's default relation text.
                if (employeeDTO.getGroups().get(i).getGroupComposition().contains("E")) {
                    txtTitleRelation.setText("Primary Group");
                    txtInsMemberRelation.setText("");
                } else if (employeeDTO.getGroups().get(i).getGroupComposition().contains("P") && employeeDTO.getGroups().get(i).getGroupComposition().contains("I")) {
                    txtInsMemberRelation.setText("Parents & Inlaws");
                } else if (employeeDTO.getGroups().get(i).getGroupComposition().contains("P") && !employeeDTO.getGroups().get(i).getGroupComposition().contains("I")) {
                    // With a single bracket the first member's own relation type is shown; with
                    // several brackets it is replaced by the fixed label.
                    txtInsMemberRelation.setText(employeeDTO.getGroups().get(i).getMembers().get(0).getRelationType());
                    if (braktCount > 1)
                        txtInsMemberRelation.setText("Parents");
                } else if (employeeDTO.getGroups().get(i).getGroupComposition().contains("I") && !employeeDTO.getGroups().get(i).getGroupComposition().contains("P")) {
                    txtInsMemberRelation.setText(employeeDTO.getGroups().get(i).getMembers().get(0).getRelationType());
                    if (braktCount > 1)
                        txtInsMemberRelation.setText("Inlaws");
                }

                LayoutInflater inflaterMemberDetails = LayoutInflater.from(mContext);
                int count = 0;
                for (MembersDTO membersDTO : employeeDTO.getGroups().get(i).getMembers()) {
                    // One detail view is inflated per group member and appended in order; count
                    // tracks that member's index for the button rule below.
                    View containerView = inflaterMemberDetails.inflate(R.layout.item_multi_floater_details, null);
                    linLayMultiFloatDetailContainer.addView(containerView);

                    TextView txtInsMemberFName = (TextView) containerView.findViewById(R.id.txtInsMemberFName);
                    TextView txtInsMemberMName = (TextView) containerView.findViewById(R.id.txtInsMemberMName);
                    TextView txtInsMemberLName = (TextView) containerView.findViewById(R.id.txtInsMemberLName);
                    TextView txtInsMemberDOB = (TextView) containerView.findViewById(R.id.txtInsMemberDOB);
                    TextView txtInsMemberMultiRelation = (TextView) containerView.findViewById(R.id.txtInsMemberMultiRelation);

                    Button btnInsMembDownloadECard = (Button) containerView.findViewById(R.id.btnInsMembDownloadECard);

                    String eCardURL = employeeDTO.getECardURL();
                    final boolean isEcardAvailable = employeeDTO.isECardAvailable();
                    final boolean isMemberEcardAvailable = membersDTO.isECardAvailable();
                    final String memberEcardPath = membersDTO.getECardPath();
                    final String memberUHID = membersDTO.getUHID();

                    if (isEcardAvailable && eCardURL != null) {
                        // The employee e-card button appears once per group, on its last member;
                        // with 3 members only the one at count 2 shows it.
                        if (count == (employeeDTO.getGroups().get(i).getMembers().size() - 1)) {
                            btnInsMembDownloadECard.setVisibility(View.VISIBLE);
                        } else {
                            btnInsMembDownloadECard.setVisibility(View.GONE);
                        }
                    } else if (isMemberEcardAvailable && memberEcardPath != null && memberEcardPath.length() > 0) {
                        btnInsMembDownloadECard.setVisibility(View.VISIBLE);
                    } else if (isMemberEcardAvailable && memberUHID != null && memberUHID.length() > 0) {
                        btnInsMembDownloadECard.setVisibility(View.VISIBLE);
                    } else {
                        btnInsMembDownloadECard.setVisibility(View.GONE);
                    }

                    // Each member's button captures that member's own values, so clicks resolve
                    // the URL for the row it sits on, with the same three-way order as the
                    // individual layout.
                    btnInsMembDownloadECard.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (isEcardAvailable && eCardURL != null && eCardURL.length() > 0) {
                                Log.i("Url:", eCardURL);
                                downloadUrl = eCardURL;
                                downloadFile();
                            } else if (isMemberEcardAvailable && memberEcardPath != null && memberEcardPath.length() > 0) {
                                downloadUrl = memberEcardPath;
                                downloadFile();
                                Log.i("Memb Url:", downloadUrl);
                            } else if (isMemberEcardAvailable && memberUHID != null && memberUHID.length() > 0) {
                                // Lookup keyed by member ID; the result reaches downloadFile only
                                // through the success callback.
                                DownloadEcardURLRequest downloadEcardURLRequest = new DownloadEcardURLRequest(mContext);
                                downloadEcardURLRequest.getEcardURL("" + membersDTO
                                        .getID());

                                downloadEcardURLRequest.setListener(new OnDownloadEcardURLDoneListener() {
                                    @Override
                                    public void onDownloadEcardURLDoneSuccess(String url) {
                                        downloadUrl = url;
                                        downloadFile();
                                        Log.i("Url:", url);
                                    }
                                });

                            } else {
                                Utilities.ShowMessage(mContext, "URL not found!", Utilities.MESSAGE_TYPE.ERROR);
                            }
                        }
                    });

                    txtInsMemberMultiRelation.setText(membersDTO.getRelationType());
                    txtInsMemberFName.setText(membersDTO.getFirstName());

                    if (membersDTO.getMiddleName() != null && !membersDTO.getMiddleName().equals("")) {
                        txtInsMemberMName.setText(membersDTO.getMiddleName());
                    } else {
                        txtInsMemberMName.setText("-");
                    }

                    txtInsMemberLName.setText(membersDTO.getLastName());
                    txtInsMemberDOB.setText(Utilities.parseDateToString(membersDTO.getDateOfBirth()));
                    count++;
                }

                // A null or empty top-up is shown as "0"; any other value is shown as returned.
                if (groupDTO.getSelTopup() != null) {

                    if (groupDTO.getSelTopup().equals("") || groupDTO.getSelTopup().length() == 0) {
                        txtMultiInsuredTopUpSumIns.setText("0");
                    } else {
                        txtMultiInsuredTopUpSumIns.setText(groupDTO.getSelTopup());
                    }

                } else {
                    txtMultiInsuredTopUpSumIns.setText("0");
                }

                // When the sum insured is null the view keeps the layout's text.
                if (groupDTO.getSelSI() != null) {
                    txtMultiInsuredTotalSumIns.setText(groupDTO.getSelSI());
                }
                // The formatted total has "Rs." removed and everything from the first '.' dropped,
                // so a value like "Rs.500000.00" becomes "500000".
                String total = Utilities.formateAmount(groupDTO.getTotalSI());
                if (total.contains("Rs.")) {
                    total = total.replace("Rs.", "");
                }
                if (total.contains(".")) {
                    String removableVal = total.substring(
                            total.indexOf("."), total.length());
                    total = total.replace(removableVal, "");
                }
                txtMultiInsuredBalanceSI.setText(total);
            }

        } catch (Exception ex) {
            // Logged under the context's class name rather than this adapter's.
            FileLog.e(mContext.getClass().getName(), ex);
        }
        return view;
    }

    /**
     * From API level N the read-storage permission is checked first; if it is missing, the URL is
     * stored and a request is made with code 200 instead of opening the file now.
     */
    private void downloadFile() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            int callPermission = ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE);
            if (callPermission != PackageManager.PERMISSION_GRANTED) {
                // Stores the pending URL in the UserPermissionDetails singleton before the request
                // is made.
                UserPermissionDetails.getInstance().setDownloadURL(downloadUrl);
                // Needs mContext to be an Activity, or the cast throws.
                ActivityCompat.requestPermissions((Activity) mContext, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        200);
            } else {
                showDoc();
            }
        } else {
            showDoc();
        }

    }

    /**
     * Shared by every row and every click handler; the most recent click or lookup callback
     * overwrites it before downloadFile reads it.
     */
    String downloadUrl = "";

    /**
     * Chooses by substring: file extensions go to a download, and web-like URLs open a screen; a
     * URL matching neither does nothing.
     */
    private void showDoc() {
        if (downloadUrl.contains(".pdf") || downloadUrl.contains(".xls")
                || downloadUrl.contains(".xlsx")) {
            // A new downloader object is created for each request and passed the URL.
            DownloadFileFromURL downloadFileFromURL = new DownloadFileFromURL(mContext);
            downloadFileFromURL.execute(downloadUrl);
        } else if (downloadUrl.contains("www.") || downloadUrl.contains("?")) {
            UserPermissionDetails.getInstance().setDownloadURL(downloadUrl);
            Intent i = new Intent(mContext, TPAHospitalSearchActivity.class);
            i.putExtra("callFrom", "eCard");
            mContext.startActivity(i);
        }
    }
}

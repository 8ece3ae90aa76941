/*
 * Shows one list row per insurance group of an employee and records the sum-insured and top-up
 * choices the user makes in each row. getView builds SIData from the group's DTO, fills the two
 * spinners from it, adds one tab per group member and then attaches the spinner listeners.
 * Selections are remembered per row position in two maps, so a row that is inflated again shows
 * the user's last choice rather than the DTO's saved one. Each choice is turned into an
 * SIParametersDTO held in hashMapChangeData, and collectAllChangeData returns those entries for
 * the caller to submit.
 */
package torneno.corporate.mobile.postlogin.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import torneno.corporate.mobile.R;
import torneno.corporate.mobile.common.Utils.Utilities;
import torneno.corporate.mobile.common.responseDTO.EmployeeDTO;
import torneno.corporate.mobile.common.responseDTO.EmployeeGroupDTO;
import torneno.corporate.mobile.common.responseDTO.MembersDTO;
import torneno.corporate.mobile.common.responseDTO.SIParametersDTO;
import torneno.corporate.mobile.common.responseDTO.SumInsuredDTO;
import torneno.corporate.mobile.common.responseDTO.TopupSumInsuredDTO;

/**
 * An AdapterGroupWiseMember class is used for display group members in custome
 * view.
 * 
 *
 */
@SuppressWarnings({ "unchecked", "rawtypes" })
public class AdapterGroupWiseMember extends BaseAdapter {
	// Used to inflate every view; the edit-details click also casts it to Activity, so it must be
	// an Activity for that click to work.
	private Context mContext;

	/** The list employee group dt os. */
	private List<EmployeeGroupDTO> listEmployeeGroupDTOs;

	/** An object of EmployeeDTO */
	EmployeeDTO employeeDTO;

	/** An hashmap for store old selected sum insure value. */
	private HashMap<Integer, String> hashMapOldSelectedSumIns = new HashMap<Integer, String>();

	/** An hashmap for store old selected topup value. */
	private HashMap<Integer, String> hashMapOldSelectedTopUp = new HashMap<Integer, String>();

	/** An hashmap for store changed data. */
	private HashMap<String, SIParametersDTO> hashMapChangeData = new HashMap<String, SIParametersDTO>();

	/** An object of SIParametersDTO list */
	List<SIParametersDTO> lstSiParametersDTOs = new ArrayList<SIParametersDTO>();;

	/**
	 * Instantiates a new adapter group wise member.
	 * 
	 * @param context
	 *            the context
	 */
	public AdapterGroupWiseMember(Context context) {
		this.mContext = context;
	}

	/**
	 * Set list of employee group dt os.
	 * 
	 * @param employeeDTO
	 *            the employee dto
	 */
	public void setListEmployeeGroupDTOs(EmployeeDTO employeeDTO) {
		// Must be called before the list is shown, because getCount, getView and setChangeDTO all
		// read employeeDTO and its groups.
		this.employeeDTO = employeeDTO;
		this.listEmployeeGroupDTOs = employeeDTO.getGroups();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		return listEmployeeGroupDTOs.size();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) {
		return listEmployeeGroupDTOs.get(position);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
		return 0;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	@Override
	public View getView(final int itemPosition, View convrtView,
			final ViewGroup parent) {
		// A new row is inflated on every call, so the spinners and tabs below are always set up on
		// an empty view.
		View view;
		view = LayoutInflater.from(mContext).inflate(
				R.layout.item_group_wise_member_adapter, parent, false);
		// Find ID of Sum insure and topup insure spinner
		final Spinner spinnerSumInsure = (Spinner) view
				.findViewById(R.id.spinnerSumIns);
		final Spinner spinnerTopUpInsure = (Spinner) view
				.findViewById(R.id.spinnerTopUpIns);

		// Check Enable Mode
		if (!employeeDTO.isInEnrollmentPeriod()) {
			// Outside the enrollment period both spinners are disabled and unclickable; both
			// listeners test these two flags, so no change is recorded for such rows.
			spinnerSumInsure.setEnabled(false);
			spinnerSumInsure.setClickable(false);
			spinnerTopUpInsure.setEnabled(false);
			spinnerTopUpInsure.setClickable(false);
		}

		// Option lists are rebuilt from the group's DTO each time the row is bound.
		SIData data = getCurrentSumInsureAndTopUpListFromDTO(itemPosition);

		// set data to UI
		setDataToUI(spinnerSumInsure, spinnerTopUpInsure, data, itemPosition);

		// create tab in view
		memberTabCreation(view, itemPosition);

		// UI Listners
		setUIListeners(spinnerSumInsure, spinnerTopUpInsure, data, itemPosition);

		return view;
	}

	/**
	 * Set listeners for UI
	 * 
	 * @param spinnerSumInsure
	 * @param spinnerTopUpInsure
	 * @param data
	 * @param itemPosition
	 */
	private void setUIListeners(final Spinner spinnerSumInsure,
			final Spinner spinnerTopUpInsure, final SIData data,
			final int itemPosition) {
		
		
		
		// Changing the sum insured swaps the top-up options for the ones offered with that sum and
		// decides which top-up to show.
		spinnerSumInsure.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					final int position, long id) {
				
					// prevent from call ListnerTimes
					if (spinnerSumInsure.isEnabled()
							&& spinnerSumInsure.isClickable()) {
						
						String selectedSumIns = parent.getItemAtPosition(position).toString();
						// Top-up options depend on the chosen sum; the lookup uses the displayed
						// sum string as key.
						List<String> topupList = data.topupHash.get(selectedSumIns);
						ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, topupList);
						adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						spinnerTopUpInsure.setPrompt("Select Top-Up Insurance");
						spinnerTopUpInsure.setAdapter(adapter);

						
						// Only when this row already has a remembered sum is the top-up selection
						// adjusted here.
						if (hashMapOldSelectedSumIns.containsKey(itemPosition)) {
							String prevSelectedSumIns = hashMapOldSelectedSumIns.get(itemPosition);
					
							if (!selectedSumIns.equals(prevSelectedSumIns)) {
								// A different sum than before resets the top-up to index 0, which
								// is the "Select Top-up Insurance" placeholder when one was added,
								// otherwise the first option.
								spinnerTopUpInsure.setSelection(0);
							} 
							else {
								
								
								// Same sum as before: the remembered top-up is preferred, then the
								// DTO's saved one, and it is selected later from the spinner's
								// queue; if it is not in the new list (position -1), index 0 is
								// used.
								String firstTopUp = topupList.get(0);
								String selectedTopUp;
								if (hashMapOldSelectedTopUp.containsKey(itemPosition)) {
									selectedTopUp = hashMapOldSelectedTopUp.get(itemPosition);
								} 
								else {
									selectedTopUp = listEmployeeGroupDTOs.get(itemPosition).getSelTopup();
								}
								if (selectedTopUp != null) {
									final int spinnerPosition = adapter.getPosition(selectedTopUp);
									spinnerTopUpInsure.post(new Runnable() {
										@Override
										public void run() {
											if(spinnerPosition < 0){
												spinnerTopUpInsure.setSelection(0,false);
											}else{
								        		spinnerTopUpInsure.setSelection(spinnerPosition,false);
											}
										}
									});
								}
							}
						}
						
						//Create Data Transfers Object
						String selectedTopUp = spinnerTopUpInsure.getSelectedItem().toString();
						// Records the row's current pair as a change and remembers the sum for
						// this row position.
						setChangeDTO(itemPosition, selectedSumIns, selectedTopUp);
						hashMapOldSelectedSumIns.put(itemPosition, selectedSumIns);
					}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		// A new top-up choice is stored together with the sum currently shown in the other
		// spinner.
		spinnerTopUpInsure.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				
				
				if (spinnerTopUpInsure.isEnabled() && spinnerTopUpInsure.isClickable()) {

					String selectedTopUp = parent.getItemAtPosition(position).toString();
					// Remembered by row position so a re-inflated row restores this top-up.
					hashMapOldSelectedTopUp.put(itemPosition, selectedTopUp);
					String selectedSumIns = spinnerSumInsure.getSelectedItem().toString();
					setChangeDTO(itemPosition, selectedSumIns, selectedTopUp);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	
	}

	// Fills both spinners for a row and picks their starting selections: a value remembered for
	// this row position wins over the DTO's saved one, and any value not found in the list falls
	// back to the first entry.
	private void setDataToUI(final Spinner spinnerSumInsure,
			final Spinner spinnerTopUpInsure, SIData data, final int itemPosition) {

		// Set Spinner UI elements
		ArrayAdapter<String> adapterSumInsure = new ArrayAdapter(mContext,android.R.layout.simple_spinner_item, data.SIList);
		adapterSumInsure.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerSumInsure.setPrompt("Select SUM Insurance");
		spinnerSumInsure.setAdapter(adapterSumInsure);

		
		//find the position and previous selected value
		String firstSumInsure = data.SIList.get(0);
		String selectedSumInsure; 
		// A remembered sum is preferred over the DTO's selSI; null from both means no selection is
		// posted.
		if (hashMapOldSelectedSumIns.containsKey(itemPosition)) {
			selectedSumInsure = hashMapOldSelectedSumIns.get(itemPosition);
		} else {
			selectedSumInsure = listEmployeeGroupDTOs.get(itemPosition).getSelSI();
		}
		if (selectedSumInsure != null) {
			// Example: with options ["1,00,000", "2,00,000"] and a remembered "2,00,000", the
			// position is 1; a value of "3,00,000" gives -1 and the first entry is selected.
			final int spinnerPosition = adapterSumInsure.getPosition(selectedSumInsure);
			 
			spinnerSumInsure.post(new Runnable() {
		        public void run() {
		        	if(spinnerPosition < 0){
		        		spinnerSumInsure.setSelection(0);
		        	}else{
		        		spinnerSumInsure.setSelection(spinnerPosition);
		        	}
		            
		        }
		    });
		}

		// Top-up Sum Insured value fill in spinner; with no offered sum insured selected, those of the
		// first entry, which the sum spinner then shows
		List<String> topUpListOptions = data.topupHash.get(data.SIList.contains(selectedSumInsure) ? selectedSumInsure : firstSumInsure);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(
				mContext,android.R.layout.simple_spinner_item,topUpListOptions);
		spinnerTopUpInsure.setPrompt("Select Top-Up Insurance");
		spinnerTopUpInsure.setAdapter(adapter);
		
		//find the position and previous selected value
		String firstTopUp = topUpListOptions.get(0);
		String selectedTopUp;
		// Same precedence as for the sum: remembered top-up first, then the DTO's selTopup.
		if (hashMapOldSelectedTopUp.containsKey(itemPosition)) {
			selectedTopUp = hashMapOldSelectedTopUp.get(itemPosition);
		} else {
			selectedTopUp = listEmployeeGroupDTOs.get(itemPosition).getSelTopup();
		}

		if (selectedTopUp != null) {
			final int spinnerPosition = adapter.getPosition(selectedTopUp);
			spinnerTopUpInsure.post(new Runnable() {
		        public void run() {
		        	if(spinnerPosition < 0){
		        		spinnerTopUpInsure.setSelection(0,false);
		        	}else{
		        		spinnerTopUpInsure.setSelection(spinnerPosition,false);
		        	}
		            
		        }
		    });
		} else{
			// With no top-up chosen anywhere, the first option is selected directly.
			spinnerTopUpInsure.setSelection(0);
		}
	}

	/**
	 * Members tab creation.
	 * 
	 * @param view
	 *            the view
	 * @param itemPosition
	 *            the item position
	 */
	private void memberTabCreation(View view, final int itemPosition) {
		// Builds one tab per member of the group, each labelled with the member's relation type
		// and showing that member's details.
		final TabHost myTabHost = (TabHost) view.findViewById(R.id.TabHostMember);
		// setup() is needed before tabs can be added to a TabHost found in an inflated layout.
		myTabHost.setup();

		myTabHost.setCurrentTab(0);
		
		int tabCount = 0;		
		 
		// Tabs follow the order of the group's member list; an empty list adds no tabs.
		for (final MembersDTO membersDTO : listEmployeeGroupDTOs.get(itemPosition).getMembers()) {
			
			final String member = membersDTO.getRelationType();
			final int memberListSize = listEmployeeGroupDTOs.get(itemPosition).getMembers().size();
			
			View tabView = LayoutInflater.from(mContext).inflate(R.layout.tab_view, null);
			tabView.setTag(member);
			TextView tabTitle = (TextView) tabView.findViewById(R.id.txtTab);
			tabTitle.setText(member);
			RelativeLayout linearLayout = (RelativeLayout) tabView.findViewById(R.id.linLayTabView);			
			
			//set color in tab
			if(memberListSize > 1 && tabCount == 0){
				linearLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
				myTabHost.getTabContentView().setVisibility(View.VISIBLE);
				tabTitle.setTextColor(Color.parseColor("#15B0E6"));
			}
			else{	
				linearLayout.setBackgroundColor(Color.parseColor("#15B0E6"));
				myTabHost.getTabContentView().setVisibility(View.VISIBLE);
				tabTitle.setTextColor(Color.parseColor("#FFFFFF"));
			}
			
			//set background colour and title colour of tab
			myTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
				@Override
				public void onTabChanged(String id) {
					
	                // On every change all tabs are painted #15B0E6 with white text, then the
	                // current tab is painted white with #15B0E6 text.
	                for(int i=0; i<myTabHost.getTabWidget().getChildCount(); i++) 
	                {
	                	myTabHost.getTabWidget().getChildAt(i).findViewById(R.id.linLayTabView).setBackgroundColor(Color.parseColor("#15B0E6"));
	                    ((TextView) myTabHost.getTabWidget().getChildAt(i).findViewById(R.id.txtTab)).setTextColor(Color.parseColor("#FFFFFF"));
	                }
	                myTabHost.getTabWidget().getChildAt(myTabHost.getCurrentTab()).findViewById(R.id.linLayTabView).setBackgroundColor(Color.parseColor("#FFFFFF"));
	                ((TextView) myTabHost.getTabWidget().getChildAt(myTabHost.getCurrentTab()).findViewById(R.id.txtTab)).setTextColor(Color.parseColor("#15B0E6"));
	            }
	        });
			// Every tab of the row uses the group ID as its tag.
			TabHost.TabSpec tabSpec = myTabHost.newTabSpec("" + listEmployeeGroupDTOs.get(itemPosition).getGroupID());
			// The factory inflates the member detail view when the TabHost asks for this tab's
			// content.
			tabSpec.setContent(new TabHost.TabContentFactory() {
				@Override
				public View createTabContent(String tag) {
					View view = LayoutInflater.from(mContext).inflate(
							R.layout.item_details, null);
					view.setTag(member);
					final LinearLayout linLayInsMemberDOM = (LinearLayout) view
							.findViewById(R.id.linLayInsMemberDOM);
					LinearLayout linLayInsMemberDivider = (LinearLayout) view
							.findViewById(R.id.linLayInsMemberDivider);

					TextView txtDOB = (TextView) view.findViewById(R.id.txtInsMemberDOB);
					TextView txtDOM = (TextView) view.findViewById(R.id.txtInsMemberDOM);
					TextView txtName = (TextView) view.findViewById(R.id.txtInsMemberName);

					if (membersDTO.getSystemIdentifier().equals("S")|| membersDTO.getSystemIdentifier().equals("I")) {

						linLayInsMemberDOM.setVisibility(linLayInsMemberDOM.isShown() ? View.GONE : View.VISIBLE);
						linLayInsMemberDivider.setVisibility(!linLayInsMemberDOM.isShown() ? View.VISIBLE : View.GONE);
					}
					String middleName = membersDTO.getMiddleName();
					// A null, "Null" or "NULL" middle name is written back to the DTO as empty, so
					// later reads of this member also see "".
					if (middleName == null || middleName.equals("Null") || middleName.equals("NULL")) {
						membersDTO.setMiddleName("");
					}

					// Example: first "Asha", middle "Null", last "Rao" gives "Asha  Rao" with two
					// spaces.
					txtName.setText(membersDTO.getFirstName() + " "+ membersDTO.getMiddleName() + " "+ membersDTO.getLastName());
					txtDOB.setText(Utilities.parseDateToString(membersDTO.getDateOfBirth()));

					if (membersDTO.getSystemIdentifier().equals("S")|| membersDTO.getSystemIdentifier().equals("I")) {
						txtDOM.setText(Utilities.parseDateToString(membersDTO.getDateOfRelation()));
					}

					TextView txtAddedMemberEditDetails = (TextView) view.findViewById(R.id.txtAddedMemberEditDetails);

					txtAddedMemberEditDetails.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// Returns result code 2 with the member's relation type and
									// first name to the previous screen, then closes the hosting
									// activity.
									Intent intent = new Intent();
									intent.putExtra("RelationType", membersDTO.getRelationType());
									intent.putExtra("FirstName", membersDTO.getFirstName());
									((Activity) mContext).setResult(2, intent);
									((Activity) mContext).finish();
								}
							});
					return view;
				}
			});

			tabSpec.setIndicator(tabView);
			myTabHost.addTab(tabSpec);
			tabCount++;
		}
	}

	/**
	 * Gets the current sum insure and top up list from dto.
	 * 
	 * @param itemPosition
	 *            the item position
	 * @return the current sum insure and top up list from dto
	 */
	private SIData getCurrentSumInsureAndTopUpListFromDTO(int itemPosition) {
		// Builds the sum-insured options in DTO order and, for each sum, the list of top-up
		// options offered with it.
		List<String> sumInsureListOptions = new ArrayList();
		List<SumInsuredDTO> sumInsuredDTOs = listEmployeeGroupDTOs.get(itemPosition).getSumInsuredList();
		HashMap<String, List<String>> topupHash = new HashMap<String, List<String>>();
		
		for (SumInsuredDTO sumInsuredDTO : sumInsuredDTOs) {
			List<String> lstTopUpSI = new ArrayList<String>();
			sumInsureListOptions.add(sumInsuredDTO.getSumInsured());
			List<TopupSumInsuredDTO> topuplist = sumInsuredDTO.getTopupList();
			
			for (int i = 0; i < topuplist.size(); i++) {
				
				TopupSumInsuredDTO topupSumInsuredDTO = topuplist.get(i);
				// A "Select Top-up Insurance" placeholder is put first only when the first top-up
				// is not "No Coverage": ["50,000","1,00,000"] becomes ["Select Top-up
				// Insurance","50,000","1,00,000"], while ["No Coverage","50,000"] stays as it is.
				if(!topupSumInsuredDTO.getSumInsured().contains("No Coverage")){
					if (i == 0) {
						lstTopUpSI.add("Select Top-up Insurance");
					}
					lstTopUpSI.add(topupSumInsuredDTO.getSumInsured());
				}
				else{
					lstTopUpSI.add(topupSumInsuredDTO.getSumInsured());
				}
			}
			// Keyed by the sum-insured string; two sums with the same text keep only the later
			// top-up list.
			topupHash.put(sumInsuredDTO.getSumInsured(), lstTopUpSI);
		}
		SIData data = new SIData();
		data.SIList = sumInsureListOptions;
		data.topupHash = topupHash;
		data.SumInsuredDTO = sumInsuredDTOs;
		return data;		
	}

	/**
	 * The Class SIData.
	 */
	public class SIData {
		
		/** The SI list. */
		public List<String> SIList;
		
		/** The topup hash. */
		public HashMap<String, List<String>> topupHash;
		
		/** The sum insured dto. */
		public List<SumInsuredDTO> SumInsuredDTO; 
	}

	/**
	 * Collect all change data.
	 * 
	 * @return the list
	 */
	public List<SIParametersDTO> collectAllChangeData() {
		// Returns a new list of the latest change per relation type; its order follows the HashMap
		// and is not fixed.
		lstSiParametersDTOs = new ArrayList<SIParametersDTO>(hashMapChangeData.values()); 
		return lstSiParametersDTOs;
	}
		        
	/**
	 * Set the change DTO value.
	 * 
	 * @param itemPosition
	 *            the item position
	 * @param selectedSumIns
	 *            the selected sum ins
	 * @param selectedTopUp
	 *            the selected top up
	 */
	private void setChangeDTO(int itemPosition, String selectedSumIns, String selectedTopUp) {

		// Turns a row's displayed pair into an SIParametersDTO and stores it, replacing any
		// earlier entry with the same relation type.
		SIParametersDTO siParametersDTO = new SIParametersDTO();
		List<MembersDTO> membersList = listEmployeeGroupDTOs.get(itemPosition).getMembers();
	
		// Set Individual Member Type
		if (membersList.size() == 1) {
			// A group with exactly one member is keyed by that member's relation type.
			siParametersDTO.setRelationType(membersList.get(0).getRelationType());
		}

		// Multiple Member Type
		else {
			// Groups with several members are keyed by the employee's plan composition, so all
			// such groups share one entry and the last one changed wins.
			siParametersDTO.setRelationType(employeeDTO.getPlanComposition());
		}

		// SumInsured
		if (!selectedSumIns.equals("No Coverage")&& !selectedSumIns.equals("Select SUM Insurance")) {
			// Commas are stripped before parsing, e.g. "1,00,000" becomes 100000.0; any other text
			// that is not a number makes parseDouble throw NumberFormatException.
			siParametersDTO.setSumInsuredValue(Double
					.parseDouble(selectedSumIns.replace(",", "")));
		}

		// If selected value no coverage, put 0 else put selected value
		else {
			// "No Coverage" and the prompt text both count as a sum insured of 0.0.
			siParametersDTO.setSumInsuredValue(0.0);
		}

		// TopUp
		if (!selectedTopUp.equals("No Coverage") && !selectedTopUp.equals("Select Top-up Insurance")) {
			// Same parsing as the sum: "50,000" becomes 50000.0, and "No Coverage" or the top-up
			// placeholder become 0.0.
			siParametersDTO.setTopupSumInsuredValue(Double.parseDouble(selectedTopUp.replace(",", "")));
		}

		// else put 0 if selected value no coverage
		else {
			siParametersDTO.setTopupSumInsuredValue(0.0);
		}

		siParametersDTO.setGroupComposition(listEmployeeGroupDTOs.get(itemPosition).getGroupComposition());
		siParametersDTO.setPlanComposition(employeeDTO.getPlanComposition());
		siParametersDTO.setGroupType(listEmployeeGroupDTOs.get(itemPosition).getGroupType());

		// Both branches leave exactly one entry per relation type, holding the newest DTO.
		if (hashMapChangeData.containsKey(siParametersDTO.getRelationType())) {
			hashMapChangeData.remove(siParametersDTO.getRelationType());
			hashMapChangeData.put(siParametersDTO.getRelationType(),siParametersDTO);
		} else {
			hashMapChangeData.put(siParametersDTO.getRelationType(),siParametersDTO);
		}
	}
}

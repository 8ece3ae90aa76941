/*
 * Shows an employee's dependants as cards in a ViewFlipper, two per screen, lets the employee
 * tick, edit, add or remove them, and sends the chosen members as an enrollment update. Intent
 * extras supply the member list, the per-type plan limits and the EmployeeDTO. initData groups
 * members by relation type into hashMapDependantData, createDependantPair splits the shown members
 * into screen pairs, and getPairContainer inflates and wires one card per member.
 * collectDataInMemberList reads the cards back into hashMapDependantData; submitting and adding a
 * child both run it first, and adding a child then rebuilds listMemberDTO, the pairs and every
 * card. Swipes, card listeners and rebuilds all update the same shared state: the current screen,
 * the selected-child count and which card shows the relation date field.
 */
package torneno.corporate.mobile.postlogin.activities;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.gesture.GestureOverlayView;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.analytics.tracking.android.EasyTracker;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import torneno.corporate.mobile.R;
import torneno.corporate.mobile.common.Utils.AppConstants;
import torneno.corporate.mobile.common.Utils.FileLog;
import torneno.corporate.mobile.common.Utils.Utilities;
import torneno.corporate.mobile.common.entities.EmpRegisterData;
import torneno.corporate.mobile.common.listeners.OnEnrollmentUpdateDone;
import torneno.corporate.mobile.common.postData.EnrollmentUpdateRequest;
import torneno.corporate.mobile.common.responseDTO.EmployeeDTO;
import torneno.corporate.mobile.common.responseDTO.MembersDTO;

/**
 * This activity allow employee to view status of his/her dependant and also they can perform 
 * actions like adding,deleting,editing dependant details before submitting their request of 
 * enrollment of any dependant.
 */
public class EnrollmentActivity extends  BaseActivity implements GestureOverlayView.OnGestureListener {
	/**
	 * When true, going back ends the whole task instead of returning to the dashboard; read from
	 * the isExit extra.
	 */
	boolean isExit = false;
	/**
	 * Where the screen was launched from, read from the callFrom extra; it may be null when the
	 * extra is absent, and onBackPressed allows for that.
	 */
	String callFrom = "";
	/**
	 * Holds one child view per pair of dependants, and child index i is pair index i in
	 * lstPairDepentForFragment.
	 */
	private ViewFlipper mViewFlipper = null;
	/**
	 * Reassigned to each card's buttons while the cards are built, and each card's listener is
	 * attached right after its lookup; once the build ends they point at the last card's buttons
	 * only.
	 */
	private ImageButton btnNext;
	private ImageButton btnPrev = null;
	private Button btnSubmit;
	/**
	 * Compared with the plan's child limit before the add icon may insert a new child. It starts
	 * at 2 and grows only when an insertion succeeds, so a limit of 4 allows two additions while
	 * this activity lives.
	 */
	private int addedChild = 2;
	/**
	 * Number of currently selected children (system identifier C). getPairContainer recounts it
	 * from the cards and avatar clicks move it up or down; it is checked against the C limit
	 * before another child may be selected.
	 */
	private int selectedChild = 0;
	/**
	 * Selected members with identifier P, counted by collectDataInMemberList; exactly one triggers
	 * the cross parental dialog on submit.
	 */
	private int parentCount = 0;
	private int inLawCount = 0;
	private boolean flag = false;
	private LayoutInflater inflaterDependantPair;
	private LayoutInflater inflaterIndiDependant;
	/**
	 * Plan limits by system identifier, from the HashMapPlanMemebr extra; only the C entry is
	 * read, as the child limit.
	 */
	private HashMap<String,Integer> hashMapPlanMember = new HashMap<String,Integer>();
	/**
	 * Dependants keyed by relation type. Son and Daughter map to lists of every child of that type
	 * and other relations map to a one-member list; submission and the rebuild of listMemberDTO
	 * both read from here.
	 */
	private HashMap<String,ArrayList<MembersDTO>> hashMapDependantData = new HashMap<String,ArrayList<MembersDTO>>();
	/**
	 * Ordered member list that the pairs and cards are built from; the intent extra replaces it,
	 * and it is rebuilt and sorted whenever a child is added.
	 */
	private ArrayList<MembersDTO> listMemberDTO = new ArrayList<MembersDTO>();
	/**
	 * Employee flags (enrollment period, edit, add and delete rights, cross parental policy) that
	 * decide how each card and each submission behaves.
	 */
	private EmployeeDTO employeeDTOs = new EmployeeDTO();
	/**
	 * Turns raw touches from the flipper, the fragment container and the activity into fling
	 * callbacks; it stays null until initData creates it, so every touch handler checks it first.
	 */
	private GestureDetector mGestureDetector;
	/**
	 * Index of the pair screen being shown. It is kept in step with every showNext, showPrevious
	 * and setDisplayedChild so that navigation stops at both ends.
	 */
	private int currentScreenCount = 0;
	/**
	 * Index in listMemberDTO where the last new child was inserted; createDependantPair moves
	 * currentScreenCount to the pair that holds it, and it stays 0 until a child is added.
	 */
	private int newPosition  = 0;
	/**
	 * Whether some card currently owns the single visible relation date field; relationVisibleTo
	 * names that card's relation.
	 */
	boolean isRelationVisible = false;
	String relationVisibleTo = "";
	/**
	 * Formatted relation date of the last left-side spouse or in-law card built; collection falls
	 * back to it when a relation date field cannot be parsed.
	 */
	String prevRelationDate = "";
	/**
	 * Members grouped for the flipper, where each inner list has one or two members and is one
	 * screen. Only createDependantPair adds to it, so callers must clear it before building again.
	 */
	List<List<MembersDTO>> lstPairDepentForFragment = new ArrayList<List<MembersDTO>>();

	/**
	 * Search text callbacks required by the base type; this screen does nothing with them.
	 */
	@Override
	public void OnQueryTextChange(String s) {
	}

	@Override
	public void OnQueryTextSubmit(String s) {
	}

	/**
	 * Called when an activity is onStart
	 */
	@Override
	public void onStart() {
		super.onStart();
		// EasyTracker records the screen as started here and as stopped in onStop, so the two
		// calls must stay paired.
		EasyTracker.getInstance(this).activityStart(this);
	}

	/**
	 * Called when an activity is onStop
	 */
	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	/**
	 * Called when an activity is onResume
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Called when the Activity is created from BaseActivity
	 */
	@Override
	public void OnBaseActivityCreate(Bundle savedInstance,LinearLayout contentLayout) {
		// The calls below must run in this order: getIntentData fills listMemberDTO and the
		// employee data that initData groups, setUIListeners needs the views found by initUI, and
		// getPairContainer inflates cards for the pairs createDependantPair has just made.
		addContentView(R.layout.activity_enrollment);
		super.setCurrentActivity(this);
		getIntentData();
		initUI();
		initData();
		setUIListeners();
		createDependantPair(listMemberDTO);
		getPairContainer();
	}

	/**
	 * Getting intent data for creating the list of dependants along with there status
	 */
	@SuppressWarnings("unchecked")
	private void getIntentData() {
		// The keys must match what the launching screen puts in, including the key spelled
		// HashMapPlanMemebr.
		listMemberDTO = (ArrayList<MembersDTO>) getIntent().getSerializableExtra("ListMemberDTO");
		hashMapPlanMember = (HashMap<String,Integer>) getIntent().getSerializableExtra("HashMapPlanMemebr");
		employeeDTOs = (EmployeeDTO) getIntent().getSerializableExtra("EmployeeDTO");
		// getBoolean gives false when isExit is absent, and getString gives null for a missing
		// callFrom.
		isExit = getIntent().getExtras().getBoolean("isExit");
		callFrom = getIntent().getExtras().getString("callFrom");
	}

	/**
	 * Initializing use interface componets
	 */
	private void initUI() {

		// The flipper starts empty; getPairContainer adds one pair view per screen.
		mViewFlipper = (ViewFlipper) findViewById(R.id.view_flipper_Enrollnemt);
		btnSubmit = (Button) findViewById(R.id.btnEnrollmentSummery);
	}

	/**
	 * Initializing values and gesture listener
	 */
	private void initData() {
		try {

			// Marital status comes from the stored registration preferences, not from the intent.
			EmpRegisterData empRegisterData = Utilities.getPrefEmpRegisterInfo(this);
			String strMaritalStatus = Utilities.getString(empRegisterData.getMaritalStatus());
			for (int i = 0; i < listMemberDTO.size(); i++) {

				ArrayList<MembersDTO> listInHashMap = new ArrayList<MembersDTO>();
				// Members other than sons and daughters get a fresh one-member list, so a second
				// member with the same relation type replaces the first in the map.
				if (!(listMemberDTO.get(i).getRelationType().equals("Daughter") || listMemberDTO.get(i).getRelationType().equals("Son"))) {
					listInHashMap.add(listMemberDTO.get(i));
				} else {
					// Children of the same type accumulate in one list: for members Son, Son,
					// Daughter the map ends with Son holding two entries and Daughter holding one.
					if (hashMapDependantData.containsKey(listMemberDTO.get(i).getRelationType())) {
						listInHashMap = hashMapDependantData.get(listMemberDTO.get(i).getRelationType());
					}
					listInHashMap.add(listMemberDTO.get(i));
				}
				// A single employee only gets the parents
				if (strMaritalStatus.equals(AppConstants.SINGLE)) {
					if (listMemberDTO.get(i).getRelationType().equals(AppConstants.MOTHER) || 
							listMemberDTO.get(i).getRelationType().equals(AppConstants.FATHER)) {
						hashMapDependantData.put(listMemberDTO.get(i).getRelationType(), listInHashMap);
					}
				} else {
					// A married employee keeps every relation, so for example Wife, Son and Father
					// each get a key.
					hashMapDependantData.put(listMemberDTO.get(i).getRelationType(), listInHashMap);
				}
			}

			// Both inflaters are the activity's own inflater; getPairContainer uses one for pair
			// containers and the other for cards.
			inflaterDependantPair = getLayoutInflater(); 
			inflaterIndiDependant = getLayoutInflater();
			CustomGestureDetector customGestureDetector = new CustomGestureDetector();
			mGestureDetector  = new GestureDetector(this,customGestureDetector);
			
			// With nothing to show (no members, or a single employee with no parent entries), the
			// flow skips ahead to AddedMemeberActivity with request code 2, and its result returns
			// to onActivityResult.
			if (hashMapDependantData.size() == 0) {
				if (employeeDTOs != null) {
					Intent intentAddedMember = new Intent(this, AddedMemeberActivity.class);
					intentAddedMember.putExtra("EmployeeDTO", employeeDTOs);
					startActivityForResult(intentAddedMember, 2);
					overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
				} else {
					Utilities.ShowMessage(this, AppConstants.SOMETHING_WENT_WRONG, Utilities.MESSAGE_TYPE.ERROR);
				}
			}
		} catch (Exception e) {
			// Any exception, such as one raised when no registration data is stored, is logged and
			// ends this setup early, so the inflaters and the gesture detector may stay unset.
			FileLog.e(this.getClass().getName(), e);
		}
	}


	/**
	 * Use to handle action listeners
	 */
	private void setUIListeners() {

		// Returning true also consumes the down event, so this view keeps receiving the rest of
		// the gesture and the detector can recognise a fling.
		mViewFlipper.setOnTouchListener(new View.OnTouchListener() { 
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Log.i("View Flipper Clicked", "");
				if(mGestureDetector != null){
					mGestureDetector.onTouchEvent(event);
				}
				return true;
			}
		});

		// Forwards touches that land on the fragment container to the same detector.
		findViewById(R.id.fragment_container).setOnTouchListener(new View.OnTouchListener() { 
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Log.i("Fragment Clicked", "");
				if(mGestureDetector != null){
					mGestureDetector.onTouchEvent(event);
				}
				return true;
			}
		});

		btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					
					// collectDataInMemberList runs first so that hashMapDependantData holds what
					// is typed in the cards and parentCount and inLawCount are fresh; a missing
					// required field stops the submit with its own message.
					if (collectDataInMemberList()) {
						// Check for cross parental flag
						if (employeeDTOs.isEnableCrossParentalPolicy()) {
							String strCrossParentalMsg = employeeDTOs.getCrossParentalMessage();
							
							// A blank message or the text "null" is replaced by the built-in
							// default. A null message stays null, the decode below then throws,
							// and the dialog shows an empty message.
							if (strCrossParentalMsg != null) {
								if (strCrossParentalMsg.equals("") || strCrossParentalMsg.equals("null")) {
									strCrossParentalMsg = "Addition of One Parent and/or Parent in Law is not allowed as per terms and conditions.\n" +
											" However, in Case of death of any one Parent or Parent in Law, the other can be insured by submitting the Death Certificate of the deceased parent."; 
								}
							}
							 
							// The dialog appears when exactly one parent or exactly one in-law is
							// selected: Father ticked with Mother unticked gives parentCount 1,
							// while both ticked gives 2 and no dialog. Only OK submits, and
							// dismissing the dialog any other way sends nothing.
							if (parentCount == 1  || inLawCount == 1) {
								String message = "";
								try {
									// The message is URL-decoded and then rendered as HTML, so it
									// may carry percent escapes and markup tags.
									message = URLDecoder.decode(strCrossParentalMsg, "UTF-8");
								} catch (Exception e) {
									e.printStackTrace();
								}
								
								AlertDialog.Builder builder = new AlertDialog.Builder(EnrollmentActivity.this);
								builder.setTitle("Cross Parental!")
										.setMessage(Html.fromHtml(message))
										.setPositiveButton("OK", new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int id) {
												dialog.cancel();
												// The counts go back to zero here, as they do at
												// the start of every collectDataInMemberList call.
												parentCount = 0;
												inLawCount = 0;
												
												// The request list is built from the members of
												// every relation in the map, using the same
												// selection rule as the other two submit paths.
												Iterator<?> it = hashMapDependantData.entrySet().iterator();
											    List<MembersDTO> listMember = new ArrayList<MembersDTO>();  // use this object for checking details
											    
											    // using Iterator
												while (it.hasNext()) {
												    Map.Entry<String, ArrayList<MembersDTO> > pair = (Map.Entry<String,  ArrayList<MembersDTO>>)it.next();
												    Log.i("Pair Key:", pair.getKey() + " Value:" + pair.getValue());
												    ArrayList<MembersDTO> lstInHashMap = pair.getValue();
												    for(MembersDTO membersDTO : lstInHashMap) {
												    	if (membersDTO.isSelected()) {
												    		// In the enrollment period every selected member is
												    		// sent. Outside it, as on the other submit paths,
												    		// selected members with status 0 or 1 are sent.
												    		if (employeeDTOs.isInEnrollmentPeriod()) {
												    			listMember.add(membersDTO);
												    		} else if (!employeeDTOs.isInEnrollmentPeriod()) {
												    			if (membersDTO.getStatus() == 0 || membersDTO.getStatus() == 1) {
												    				listMember.add(membersDTO);
												    			}
												    		}
												    	}
												    }
												}
												
												if (listMember != null) {
													// The listener receives the server's EmployeeDTO: a
													// non-null result opens AddedMemeberActivity with
													// request code 2, and null shows a generic error.
													EnrollmentUpdateRequest enrollmentUpdateRequest = new EnrollmentUpdateRequest(EnrollmentActivity.this);
													enrollmentUpdateRequest.updateEnrollmentMembers(listMember);
													enrollmentUpdateRequest.setListner(new OnEnrollmentUpdateDone() {
														@Override
														public void OnEnrollmentUpdateDone(EmployeeDTO employeeDTOs) {
															
															if (employeeDTOs != null) {
																Intent intentAddedMember = new Intent(EnrollmentActivity.this, AddedMemeberActivity.class);
																intentAddedMember.putExtra("EmployeeDTO", employeeDTOs);
																startActivityForResult(intentAddedMember, 2);
																overridePendingTransition(R.anim.slide_in, R.anim.slide_out);													
															}	else {
																Utilities.ShowMessage(EnrollmentActivity.this, AppConstants.SOMETHING_WENT_WRONG, Utilities.MESSAGE_TYPE.ERROR);
															}
														}
													});
												}												
											}
										});

								AlertDialog alertDialog = builder.create();
								alertDialog.show();
								
							} else {
								// No parent check is needed here, so the selected members are
								// collected and sent at once.
								Iterator<?> it = hashMapDependantData.entrySet().iterator();
							    List<MembersDTO> listMember = new ArrayList<MembersDTO>();  // use this object for checking details
							    
							    // using Iterator
								while (it.hasNext()) {
								    Map.Entry<String, ArrayList<MembersDTO> > pair = (Map.Entry<String,  ArrayList<MembersDTO>>)it.next();
								    Log.i("Pair Key:", pair.getKey() + " Value:" + pair.getValue());
								    ArrayList<MembersDTO> lstInHashMap = pair.getValue();
								    for(MembersDTO membersDTO : lstInHashMap) {
								    	if (membersDTO.isSelected()) {
								    		if (employeeDTOs.isInEnrollmentPeriod()) {
								    			listMember.add(membersDTO);
								    		} else if (!employeeDTOs.isInEnrollmentPeriod()) {
								    			if (membersDTO.getStatus() == 0 || membersDTO.getStatus() == 1) {
								    				listMember.add(membersDTO);
								    			}
								    		}
								    	}
								    }
								}
								
								if (listMember != null) {
									EnrollmentUpdateRequest enrollmentUpdateRequest = new EnrollmentUpdateRequest(EnrollmentActivity.this);
									enrollmentUpdateRequest.updateEnrollmentMembers(listMember);
									enrollmentUpdateRequest.setListner(new OnEnrollmentUpdateDone() {
										@Override
										public void OnEnrollmentUpdateDone(EmployeeDTO employeeDTOs) {
											
											if (employeeDTOs != null) {
												Intent intentAddedMember = new Intent(EnrollmentActivity.this, AddedMemeberActivity.class);
												intentAddedMember.putExtra("EmployeeDTO", employeeDTOs);
												startActivityForResult(intentAddedMember, 2);
												overridePendingTransition(R.anim.slide_in, R.anim.slide_out);													
											}	else {
												Utilities.ShowMessage(EnrollmentActivity.this, AppConstants.SOMETHING_WENT_WRONG, Utilities.MESSAGE_TYPE.ERROR);
											}
										}
									});
								}
							}
						} else {
							// Without the cross parental policy, members are collected and sent
							// the same way with no parent check.
							Iterator<?> it = hashMapDependantData.entrySet().iterator();
						    List<MembersDTO> listMember = new ArrayList<MembersDTO>();  // use this object for checking details
						    
						    // using Iterator
							while (it.hasNext()) {
							    Map.Entry<String, ArrayList<MembersDTO> > pair = (Map.Entry<String,  ArrayList<MembersDTO>>)it.next();
							    Log.i("Pair Key:", pair.getKey() + " Value:" + pair.getValue());
							    ArrayList<MembersDTO> lstInHashMap = pair.getValue();
							    for(MembersDTO membersDTO : lstInHashMap) {
							    	if (membersDTO.isSelected()) {
							    		if (employeeDTOs.isInEnrollmentPeriod()) {
							    			listMember.add(membersDTO);
							    		} else if (!employeeDTOs.isInEnrollmentPeriod()) {
							    			if (membersDTO.getStatus() == 0 || membersDTO.getStatus() == 1) {
							    				listMember.add(membersDTO);
							    			}
							    		}
							    	} 
							    }
							}
							
							if (listMember != null) {
								EnrollmentUpdateRequest enrollmentUpdateRequest = new EnrollmentUpdateRequest(EnrollmentActivity.this);
								enrollmentUpdateRequest.updateEnrollmentMembers(listMember);
								enrollmentUpdateRequest.setListner(new OnEnrollmentUpdateDone() {
									@Override
									public void OnEnrollmentUpdateDone(EmployeeDTO employeeDTOs) {
										
										if (employeeDTOs != null) {
											Intent intentAddedMember = new Intent(EnrollmentActivity.this, AddedMemeberActivity.class);
											intentAddedMember.putExtra("EmployeeDTO", employeeDTOs);
											startActivityForResult(intentAddedMember, 2);
											overridePendingTransition(R.anim.slide_in, R.anim.slide_out);													
										}	else {
											Utilities.ShowMessage(EnrollmentActivity.this, AppConstants.SOMETHING_WENT_WRONG, Utilities.MESSAGE_TYPE.ERROR);
										}
									}
								});
							}
						}					
					}
				} catch (Exception e) {
					// A failure anywhere in collection or in setting up the request is only
					// logged, and nothing is sent.
					FileLog.e(this.getClass().getName(), e);
				}
			}
		});
	}

	@Override
	public void OnBasePostCreate(Bundle savedInstance) {

	}

	/**
	 * Passes touches on the screen to the swipe gesture detector
	 * @param event
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches that no child view consumes also reach the swipe detector.
		if(mGestureDetector != null){
			mGestureDetector.onTouchEvent(event);
		}
		return true;
	}
	
	/**
	 * Use to listen swipe gesture by moving left and right 
	 */
	class CustomGestureDetector extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,float velocityY) {
			// A finger moving right to left asks for the next screen, and the bound stops at the
			// last pair: with 3 pairs, currentScreenCount never goes past 2.
			if (e1.getX() > e2.getX()) {
				Log.i("Swipe Left", "");
				if (currentScreenCount < lstPairDepentForFragment.size() - 1) {
					mViewFlipper.showNext();
					currentScreenCount++;
				}
			}

			// Left to right goes back and stops at the first screen. A fling whose start and end x
			// values are equal moves nothing.
			if (e1.getX() < e2.getX())
			{
				Log.i("Swipe Right", "");
				if (currentScreenCount > 0) {
					mViewFlipper.showPrevious();
					currentScreenCount--;
				}
			}

			return super.onFling(e1, e2, velocityX, velocityY);
		}
	}

	@Override
	public void onGestureStarted(GestureOverlayView overlay, MotionEvent event) {

	}

	@Override
	public void onGesture(GestureOverlayView overlay, MotionEvent event) {

	}

	@Override
	public void onGestureEnded(GestureOverlayView overlay, MotionEvent event) {

	}

	@Override
	public void onGestureCancelled(GestureOverlayView overlay, MotionEvent event) {

	}

	/**
	 * Groups the dependants into pairs, one pair for each screen of the flipper
	 * @param lstDependantData list of dependants to group
	 */
	public void createDependantPair(ArrayList<MembersDTO> lstDependantData) {

		// Starts empty, so when no registration data is stored the employee counts as not single
		// and every member is shown.
		String strMaritalStatus = "";
		List<MembersDTO> lstDepentForFragment = new ArrayList<MembersDTO>();

		EmpRegisterData empRegisterData = Utilities.getPrefEmpRegisterInfo(this);
		if (empRegisterData != null) {
			strMaritalStatus = Utilities.getString(empRegisterData.getMaritalStatus());
		}

		// Applies the same single-employee filter as initData, so the cards match the keys in
		// hashMapDependantData.
		int length = lstDependantData.size();
		for (int i = 0; i < length; i++) {
			if (strMaritalStatus.equals(AppConstants.SINGLE)) {
				if (lstDependantData.get(i).getRelationType().equals(AppConstants.MOTHER) || lstDependantData.get(i).getRelationType().equals(AppConstants.FATHER)) {
					lstDepentForFragment.add(lstDependantData.get(i));	
				}
			} else {
				lstDepentForFragment.add(lstDependantData.get(i));
			}
		}

		// Rounds the count up to an even number to get the number of pairs: 5 members give 6, so 3
		// pairs [0,1], [2,3] and [4].
		int tempLength = lstDepentForFragment.size();
		if ((tempLength % 2) == 1) {
			tempLength++;
		}


		for (int i = 0; i < tempLength/2; i++) {
			int first = (i * 2);
			int second = (i * 2) + 1;
			List<MembersDTO> strData = new ArrayList<MembersDTO>();

			strData.add(lstDepentForFragment.get(first));

			// The second member is added only when it exists, so the last pair of an odd count
			// holds one member.
			if (second <= (lstDepentForFragment.size() - 1)) {
				strData.add(lstDepentForFragment.get(second));
			}

			if (strData.size() > 0) {
				lstPairDepentForFragment.add(strData);
			}

			// After a child is added, the screen showing it becomes the current one: newPosition 2
			// lies in the pair (2,3), which is pair index 1. On the first build newPosition is 0,
			// which selects the first pair.
			if (first == newPosition || second == newPosition) {
				currentScreenCount = lstPairDepentForFragment.indexOf(strData);
			}
		}
	}

	int imgWidth;
	int linWidth;

	/**
	 * Use this function to display view of dependant at respective place add dependants
	 * such as husband, wife, daughter, son etc.
	 */
	public void getPairContainer() {

		// The owner of the shared relation date is reset because every card is rebuilt below and
		// claims it again in order; so is the count of selected children, which the cards add to.
		isRelationVisible = false;
		relationVisibleTo = "";
		selectedChild = 0;

		for (int i = 0; i < lstPairDepentForFragment.size(); i++) {
			// One pair container per screen, holding a left slot and a right slot.
			View dependantPairView = inflaterDependantPair.inflate(R.layout.dependant_pair_container, null);
			final LinearLayout linLayFirstDependant = (LinearLayout) dependantPairView.findViewById(R.id.linLayDependant1);
			final LinearLayout linLaySecondDependant = (LinearLayout) dependantPairView.findViewById(R.id.linLayDependant2);
			MembersDTO member;
			//For single Dependant
			if (lstPairDepentForFragment.get(i).get(0) != null) {
				// A left card is built for every pair, since each pair has at least a first
				// member.
				final View inflateLin1 = inflaterIndiDependant.inflate(R.layout.item_enter_depent_details, null);
				final LinearLayout linLayDetailsContainer = (LinearLayout)inflateLin1.findViewById(R.id.linLayDetailsContainer); 
				// Left cards get a wide left margin and a narrow right one; right cards mirror
				// this, so the two cards frame the screen.
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
				layoutParams.setMargins(40, 0, 10, 0);
				linLayDetailsContainer.setLayoutParams(layoutParams);
				final LinearLayout viewBlueStripContainer = (LinearLayout) inflateLin1.findViewById(R.id.viewBlueStripContainer);
				final FrameLayout framLayAvatar = (FrameLayout) inflateLin1.findViewById(R.id.iViewDependant);
				final TextView txtDependantName2 = (TextView) inflateLin1.findViewById(R.id.txtDependantName2);
				
				// Each card has its own next and previous buttons; the fields point at this card's
				// buttons until the listeners below are attached.
				btnNext = (ImageButton) inflateLin1.findViewById(R.id.btnNext);
				btnPrev = (ImageButton) inflateLin1.findViewById(R.id.btnPrev);

				// Widths are known only after layout, so each listener removes itself on its first
				// call and measures once. linWidth and imgWidth are fields shared by every card,
				// and the avatar and name listeners read whatever linWidth was measured last.
				viewBlueStripContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@SuppressWarnings("deprecation")
					@Override
					public void onGlobalLayout() {
						viewBlueStripContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
						linWidth = viewBlueStripContainer.getMeasuredWidth();						
					}
				});

				framLayAvatar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						framLayAvatar.getViewTreeObserver().removeGlobalOnLayoutListener(this);
						//Will have 2 parts- 1 part on left and another on right
						imgWidth = framLayAvatar.getMeasuredWidth();
						// The free width is split two thirds left and one third right, which puts
						// the left avatar toward the middle: a strip of 300 and an avatar of 90
						// leave 210, giving margins of 140 and 70. Integer division drops
						// remainders, so 100 gives 66 and 33.
						int blank = linWidth - imgWidth;

						int leftM = (blank/3) * 2;
						int rightM = (blank/3) * 1;

						FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
						layoutParams.setMargins(leftM, 0, rightM, 0);
						framLayAvatar.setLayoutParams(layoutParams);
					}
				});


				txtDependantName2.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						txtDependantName2.getViewTreeObserver().removeGlobalOnLayoutListener(this);

						//Will have 2 parts- 1 part on left and another on right
						imgWidth = framLayAvatar.getMeasuredWidth();
						int blank = linWidth - imgWidth;

						int leftM = (blank/3) * 2;
						int rightM = (blank/3) * 1;

						int textLeftM;
						// Centres the name under the avatar: a name 60 wide under an avatar 90
						// wide adds 15 to the avatar's left margin, and a name 120 wide takes 15
						// off it.
						if (txtDependantName2.getMeasuredWidth() < imgWidth) {
							// txt fall under image
							int diff = imgWidth - txtDependantName2.getMeasuredWidth();
							int txtBlank = ((diff/2));
							textLeftM = leftM + txtBlank;
						} else {
							// img fall under text
							int diff = (txtDependantName2.getMeasuredWidth() - imgWidth);
							int txtBlank = ((diff/2));
							textLeftM = leftM - txtBlank;
						}
						LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
						layoutParams.setMargins(textLeftM, 0, 0, 0);
						txtDependantName2.setLayoutParams(layoutParams);
					}
				});

				// The first member of the pair goes on the left card.
				member = lstPairDepentForFragment.get(i).get(0);

				// The status rules apply only when the member has a first name; a member without
				// one keeps the layout's default tick and field state.
				if(member.getFirstName() != null && ((!member.getFirstName().equals("") || (member.getFirstName().length() != 0)))) {
					((EditText) inflateLin1.findViewById(R.id.edtDependantFname)).setText(member.getFirstName());

					// During the enrollment period any nonzero status counts as enrolled, and a
					// member the user selected before the cards were rebuilt stays selected. The
					// member is ticked and selected, and its fields follow the employee's edit
					// permission.
					if (employeeDTOs.isInEnrollmentPeriod()) {
						if (member.getStatus() != 0 || member.isSelected()) { 
							inflateLin1.findViewById(R.id.imgTick).setVisibility(View.VISIBLE); // show tick
							if (employeeDTOs.isCanEmployeeEdit()) {
								inflateLin1.findViewById(R.id.iViewDependant).setEnabled(true);
								inflateLin1.findViewById(R.id.edtDependantFname).setEnabled(true);
								inflateLin1.findViewById(R.id.edtDependantMname).setEnabled(true);
								inflateLin1.findViewById(R.id.edtDependantLname).setEnabled(true);
								inflateLin1.findViewById(R.id.edtDependantDOB).setEnabled(true);
								inflateLin1.findViewById(R.id.edtDependantDOR).setEnabled(true);
							} else {
								inflateLin1.findViewById(R.id.iViewDependant).setEnabled(false);
								inflateLin1.findViewById(R.id.edtDependantFname).setEnabled(false);
								inflateLin1.findViewById(R.id.edtDependantMname).setEnabled(false);
								inflateLin1.findViewById(R.id.edtDependantLname).setEnabled(false);
								inflateLin1.findViewById(R.id.edtDependantDOB).setEnabled(false);
								inflateLin1.findViewById(R.id.edtDependantDOR).setEnabled(false);
							}
							 //setSelected
							member.setSelected(true);
						}
					} else if (!employeeDTOs.isInEnrollmentPeriod()) {
						// Outside the enrollment period, status 1 shows as enrolled and selected,
						// and status 2 as dropped, with the fields disabled but their text kept;
						// any other status keeps whatever selection the member already had.
						if (member.getStatus() == 1) {
							inflateLin1.findViewById(R.id.imgTick).setVisibility(View.VISIBLE); // show tick
							if (employeeDTOs.isCanEmployeeEdit()) {
								inflateLin1.findViewById(R.id.iViewDependant).setEnabled(true);
								inflateLin1.findViewById(R.id.edtDependantFname).setEnabled(true);
								inflateLin1.findViewById(R.id.edtDependantMname).setEnabled(true);
								inflateLin1.findViewById(R.id.edtDependantLname).setEnabled(true);
								inflateLin1.findViewById(R.id.edtDependantDOB).setEnabled(true);
								inflateLin1.findViewById(R.id.edtDependantDOR).setEnabled(true);
							} else {
								inflateLin1.findViewById(R.id.iViewDependant).setEnabled(false);
								inflateLin1.findViewById(R.id.edtDependantFname).setEnabled(false);
								inflateLin1.findViewById(R.id.edtDependantMname).setEnabled(false);
								inflateLin1.findViewById(R.id.edtDependantLname).setEnabled(false);
								inflateLin1.findViewById(R.id.edtDependantDOB).setEnabled(false);
								inflateLin1.findViewById(R.id.edtDependantDOR).setEnabled(false);
							}
							member.setSelected(true);
						} 
						if (member.getStatus() == 2) {
							changeFieldsOnSelectDeselect(inflateLin1, false, false, "");
							inflateLin1.findViewById(R.id.imgTick).setVisibility(View.GONE); // hide tick and disable field
							inflateLin1.findViewById(R.id.iViewDependant).setEnabled(false);
							 //Unselected
							member.setSelected(false);
						}
					}
				}
				// selectedChild was reset to 0 at the top, so it ends equal to the number of
				// selected children across all cards.
				if (member.isSelected() && member.getSystemIdentifier().equals("C")) {
					selectedChild++;
				}
				if (member.getMiddleName() != null) {
					((EditText) inflateLin1.findViewById(R.id.edtDependantMname)).setText(member.getMiddleName());
				}
				if (member.getLastName() != null) {
					((EditText) inflateLin1.findViewById(R.id.edtDependantLname)).setText(member.getLastName());
				}
				if (member.getDateOfBirth() != null) {
					Date dob = member.getDateOfBirth();
					((EditText) inflateLin1.findViewById(R.id.edtDependantDOB)).setText(Utilities.parseDateToString(dob));
				}

				// Spouse (S) and in-law (I) members get a relation date field. With a first name
				// the field is filled and offered for display; without one it is hidden.
				if (member.getSystemIdentifier().equals("S") || member.getSystemIdentifier().equals("I")) {
					final EditText etRelation = (EditText) inflateLin1.findViewById(R.id.edtDependantDOR);
					if (member.getFirstName() != null) {

						final Date dor = member.getDateOfRelation();
						etRelation.setText(Utilities.parseDateToString(dor));
						// Kept as the fallback for when this field cannot be parsed in
						// collectDataInMemberList.
						prevRelationDate = Utilities.parseDateToString(dor);

						// Only one wife or in-law card shows the date; if an earlier card already
						// owns the field, settingRelationFieldVisibility hides it on later cards.
						settingRelationFieldVisibility(inflateLin1, true, member.getRelationType());
					} else {
						etRelation.setVisibility(View.INVISIBLE);

					}
				}

				ImageView dependantAvatar = (ImageView) inflateLin1.findViewById(R.id.imgDependantAvatar);
				dependantAvatar.setImageDrawable(setAvatar(member.getRelationType())); // call avatar to set image

				// The card is attached to the left slot before its add icon is looked up and
				// wired.
				linLayFirstDependant	.addView(inflateLin1);
				final ImageView imgViewAddDependant = (ImageView) inflateLin1.findViewById(R.id.imgViewAddDependant); 
				((TextView) inflateLin1.findViewById(R.id.txtDependantName2)).setText(member.getRelationType());

				String relation = member.getRelationType().replaceAll(" ", "");
				if (relation.equalsIgnoreCase(AppConstants.WIFE) || 
						relation.equalsIgnoreCase(AppConstants.HUSBAND) || 
						relation.equalsIgnoreCase(AppConstants.FATHER_IN_LAW)|| 
						relation.equalsIgnoreCase(AppConstants.MOTHER_IN_LAW)) {

					// Spouses and in-laws get the date picker on their relation date field, but
					// only if that field is visible at this point.
					setRelationDateClick(inflateLin1);
				}
				if (relation.equalsIgnoreCase(AppConstants.SON) || relation.equalsIgnoreCase(AppConstants.DAUGHTER)) {
					// Only the last son or the last daughter in the shown sequence offers the add
					// icon, so at most one icon appears per run of children of the same type.
					if (isLastChildForCurrent(i, 0, member.getRelationType())) {
						if (employeeDTOs.isCanEmployeeAdd()) {
							imgViewAddDependant.setVisibility(View.VISIBLE);	
							final MembersDTO dto = member;
							imgViewAddDependant.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {

									// addedChild, not selectedChild, limits additions: with a C
									// limit of 4 and addedChild at 2, two clicks add children and
									// the third shows the limit message. The count grows only when
									// the insertion actually happened.
									if (addedChild < hashMapPlanMember.get("C")) {
										if (onAddDependantSonOrDaughter(dto.getRelationType())) {
											addedChild++;
										}
									} else {
										Utilities.ShowMessage(EnrollmentActivity.this, "Reached Maximum Children Limit... ", Utilities.MESSAGE_TYPE.ERROR);
									}
								}
							});
						} else {
							// Shown during the build, once for each last-child card, when the
							// employee may not add members.
							Utilities.ShowMessage(this, "You are not allow to add new members!", Utilities.MESSAGE_TYPE.ERROR);
						}
					}
				}

				final MembersDTO dto = member;
				// Clicking the avatar toggles selection. The tick is changed before
				// changeFieldsOnSelectDeselect runs, because the relation date hand-over scans the
				// ticks to choose the next card.
				inflateLin1.findViewById(R.id.iViewDependant).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (dto.isSelected() == false) {
							if (employeeDTOs.isCanEmployeeAdd()) {
								// A child (system identifier C) counts toward selectedChild.
								// Reaching the C limit stops the selection before anything
								// changes.
								if (dto.getSystemIdentifier().equals("C")) {
									if (selectedChild < hashMapPlanMember.get("C")) {
										selectedChild++;
									} else {
										Utilities.ShowMessage(EnrollmentActivity.this, "Reached Maximum Children Limit... ", Utilities.MESSAGE_TYPE.ERROR);
										return;
									}
								}
								dto.setSelected(true);// selected this dependant
								inflateLin1.findViewById(R.id.imgTick).setVisibility(View.VISIBLE); // show tick
								changeFieldsOnSelectDeselect(inflateLin1, true,false, dto.getRelationType());
							} else {
								Utilities.ShowMessage(EnrollmentActivity.this, "You are not allow to add new members!", Utilities.MESSAGE_TYPE.ERROR);
							}

						} else {
							// Deselecting with delete rights clears the card's fields, so the
							// typed details are lost.
							if (employeeDTOs.isCanEmployeeDelete()) {
								dto.setSelected(false);
								if (dto.getSystemIdentifier().equals("C")) {
									selectedChild--;
								}
								inflateLin1.findViewById(R.id.imgTick).setVisibility(View.GONE); // hide tick and disable field
								changeFieldsOnSelectDeselect(inflateLin1, false,true, dto.getRelationType());
							} else {

								EditText fName = (EditText) inflateLin1.findViewById(R.id.edtDependantFname);
								EditText mName = (EditText) inflateLin1.findViewById(R.id.edtDependantMname);
								EditText lName = (EditText) inflateLin1.findViewById(R.id.edtDependantLname);
								EditText dob = (EditText) inflateLin1.findViewById(R.id.edtDependantDOB);

								// Without delete rights, a card with any text in its name or birth
								// date fields stays selected.
								if ((fName.getText().length() > 0) || (mName.getText().length() > 0)
										|| (lName.getText().length() > 0) || (dob.getText().length() > 0)) {
									Utilities.ShowMessage(EnrollmentActivity.this, "You are not allow to delete members!", Utilities.MESSAGE_TYPE.ERROR);
								} else {
									// Nothing entered yet, so it can still be deselected
									dto.setSelected(false);
									if (dto.getSystemIdentifier().equals("C")) {
										selectedChild--;
									}
									inflateLin1.findViewById(R.id.imgTick).setVisibility(View.GONE); // hide tick and disable field
									changeFieldsOnSelectDeselect(inflateLin1, false, true, dto.getRelationType());
								}
							}
						}
					}
				});

				final EditText edtDOB = (EditText) inflateLin1.findViewById(R.id.edtDependantDOB);
				// The chosen date is written as day-month-year with dashes. The picker opens on
				// today's date, and DatePicker's zero-based month is passed straight to Calendar,
				// which uses the same numbering.
				SimpleDateFormat dateFormatter = new SimpleDateFormat("dd-MM-yyyy");
				Calendar newCalendar = Calendar.getInstance();
				final DatePickerDialog dobDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
						Calendar newDate = Calendar.getInstance();
						newDate.set(year, monthOfYear, dayOfMonth);
						edtDOB.setText(dateFormatter.format(newDate.getTime()));
					}
				},newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

				edtDOB.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dobDatePickerDialog.show();
					}
				});

				// Previous is shown on every left card except the one on the first screen.
				if (i != 0) {
					inflateLin1.findViewById(R.id.btnPrev).setVisibility(View.VISIBLE);
				}

				// Button navigation uses the same bounds as swipes, so currentScreenCount stays
				// between 0 and the last pair index.
				btnNext.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (currentScreenCount < (lstPairDepentForFragment.size() - 1)) {
							mViewFlipper.showNext();
							currentScreenCount++;
						}
					}
				});

				btnPrev.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (currentScreenCount > 0) {
							mViewFlipper.showPrevious();
							currentScreenCount--;
						}
					}
				});

			} 
			// For Dual dependent
			if (lstPairDepentForFragment.get(i).size() >= 2) {
				// A right card is built only for a pair with two members; otherwise a blank
				// placeholder fills the slot.
				final View inflateLin2 = inflaterIndiDependant.inflate(R.layout.item_enter_depent_details, null);
				final LinearLayout viewBlueStripContainer = (LinearLayout) inflateLin2.findViewById(R.id.viewBlueStripContainer);
				final FrameLayout framLayAvatar = (FrameLayout) inflateLin2.findViewById(R.id.iViewDependant);
				final TextView txtDependantName2 = (TextView) inflateLin2.findViewById(R.id.txtDependantName2);
				final LinearLayout linLayDetailsContainer = (LinearLayout)inflateLin2.findViewById(R.id.linLayDetailsContainer); 
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
				layoutParams.setMargins(10, 0, 40, 0);
				linLayDetailsContainer.setLayoutParams(layoutParams);

				viewBlueStripContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@SuppressWarnings("deprecation")
					@Override
					public void onGlobalLayout() {
						viewBlueStripContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
						linWidth = viewBlueStripContainer.getMeasuredWidth();
						 viewBlueStripContainer.getLeft();
						viewBlueStripContainer.getRight();
					}
				});


				framLayAvatar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						framLayAvatar.getViewTreeObserver().removeGlobalOnLayoutListener(this);
						//Will have 2 parts- 1 part on left and another on right
						imgWidth = framLayAvatar.getMeasuredWidth();
						framLayAvatar.getLeft();
						framLayAvatar.getRight();
						int blank = linWidth - imgWidth;

						// Mirrors the left card, with one third of the free width on the left and
						// two thirds on the right, so 210 spare gives margins of 70 and 140.
						int leftM = (blank/3) * 1;
						int rightM = (blank/3) * 2;


						Log.i("Left:", leftM + " Right:" + rightM);


						FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
						layoutParams.setMargins(leftM, 0, rightM, 0);
						framLayAvatar.setLayoutParams(layoutParams);
					}
				});


				txtDependantName2.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						txtDependantName2.getViewTreeObserver().removeGlobalOnLayoutListener(this);

						//Will have 2 parts- 1 part on left and another on right
						imgWidth = framLayAvatar.getMeasuredWidth();
						int blank = linWidth - imgWidth;

						int leftM = (blank/3) * 1;
						int rightM = (blank/3) * 2;

						int textLeftM;

						if (txtDependantName2.getMeasuredWidth() < imgWidth) {
							// txt fall under image
							int diff = imgWidth - txtDependantName2.getMeasuredWidth();
							int txtBlank = ((diff/2));
							textLeftM = leftM + txtBlank;
						} else {
							// img fall under text
							int diff = (txtDependantName2.getMeasuredWidth() - imgWidth);
							int txtBlank = ((diff/2));
							textLeftM = leftM - txtBlank;
						}
						LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
						layoutParams.setMargins(textLeftM, 0, 0, 0);
						txtDependantName2.setLayoutParams(layoutParams);
					}
				});

				// The second member of the pair goes on the right card.
				MembersDTO member1 = lstPairDepentForFragment.get(i).get(1);

				if (member1.getFirstName() != null && ((!member1.getFirstName().equals("") || (member1.getFirstName().length() != 0)))) {
					((EditText) inflateLin2.findViewById(R.id.edtDependantFname)).setText(member1.getFirstName());
					// Unlike the left card, any right member with a first name is ticked and
					// selected first. The status checks below then adjust it, and status 2 outside
					// the enrollment period unticks it again.
					inflateLin2.findViewById(R.id.imgTick).setVisibility(View.VISIBLE); // show tick
					// Saved before the forced selection, so the enrollment-period check still sees
					// whether the user had selected this member.
					boolean selectedBefore = member1.isSelected();
					member1.setSelected(true);

					// As on the left, a member the user selected before the rebuild stays selected.
					if (employeeDTOs.isInEnrollmentPeriod()) {
						if (member1.getStatus() != 0 || selectedBefore) {
							inflateLin2.findViewById(R.id.imgTick).setVisibility(View.VISIBLE); // show tick
							if (employeeDTOs.isCanEmployeeEdit()) {
								inflateLin2.findViewById(R.id.iViewDependant).setEnabled(true);
								inflateLin2.findViewById(R.id.edtDependantFname).setEnabled(true);
								inflateLin2.findViewById(R.id.edtDependantMname).setEnabled(true);
								inflateLin2.findViewById(R.id.edtDependantLname).setEnabled(true);
								inflateLin2.findViewById(R.id.edtDependantDOB).setEnabled(true);
								inflateLin2.findViewById(R.id.edtDependantDOR).setEnabled(true);
							} else {
								inflateLin2.findViewById(R.id.iViewDependant).setEnabled(false);
								inflateLin2.findViewById(R.id.edtDependantFname).setEnabled(false);
								inflateLin2.findViewById(R.id.edtDependantMname).setEnabled(false);
								inflateLin2.findViewById(R.id.edtDependantLname).setEnabled(false);
								inflateLin2.findViewById(R.id.edtDependantDOB).setEnabled(false);
								inflateLin2.findViewById(R.id.edtDependantDOR).setEnabled(false);
							}
							 //setSelected
							member1.setSelected(true);
						}
					} else if (!employeeDTOs.isInEnrollmentPeriod()) {
						if (member1.getStatus() == 1) {
							inflateLin2.findViewById(R.id.imgTick).setVisibility(View.VISIBLE); // show tick
							if (employeeDTOs.isCanEmployeeEdit()) {
								inflateLin2.findViewById(R.id.iViewDependant).setEnabled(true);
								inflateLin2.findViewById(R.id.edtDependantFname).setEnabled(true);
								inflateLin2.findViewById(R.id.edtDependantMname).setEnabled(true);
								inflateLin2.findViewById(R.id.edtDependantLname).setEnabled(true);
								inflateLin2.findViewById(R.id.edtDependantDOB).setEnabled(true);
								inflateLin2.findViewById(R.id.edtDependantDOR).setEnabled(true);
							} else {
								inflateLin2.findViewById(R.id.iViewDependant).setEnabled(false);
								inflateLin2.findViewById(R.id.edtDependantFname).setEnabled(false);
								inflateLin2.findViewById(R.id.edtDependantMname).setEnabled(false);
								inflateLin2.findViewById(R.id.edtDependantLname).setEnabled(false);
								inflateLin2.findViewById(R.id.edtDependantDOB).setEnabled(false);
								inflateLin2.findViewById(R.id.edtDependantDOR).setEnabled(false);
							}
							 //setSelected
							member1.setSelected(true);
						} 
						if (member1.getStatus() == 2) {
							changeFieldsOnSelectDeselect(inflateLin2, false, false, "");
							inflateLin2.findViewById(R.id.imgTick).setVisibility(View.GONE); // hide tick and disable field
							inflateLin2.findViewById(R.id.iViewDependant).setEnabled(false);
							 //UnSelected
							member1.setSelected(false);
						}
					}
				}
				if (member1.isSelected() && member1.getSystemIdentifier().equals("C")) {
					selectedChild++;
				}
				if (member1.getMiddleName() != null) {
					((EditText) inflateLin2.findViewById(R.id.edtDependantMname)).setText(member1.getMiddleName());
				}
				if (member1.getLastName() != null) {
					((EditText) inflateLin2.findViewById(R.id.edtDependantLname)).setText(member1.getLastName());
				}
				// The birth date is filled whenever a first name exists; the condition does not
				// look at the date itself.
				if (member1.getFirstName() != null) {
					Date dob = member1.getDateOfBirth();
					((EditText) inflateLin2.findViewById(R.id.edtDependantDOB)).setText(Utilities.parseDateToString(dob));
				}


				// Right-side spouse and in-law cards follow the same relation date rule as the
				// left side, but they do not update prevRelationDate.
				if (member1.getSystemIdentifier().equals("S") || member1.getSystemIdentifier().equals("I")) {
					EditText etRelation = (EditText) inflateLin2.findViewById(R.id.edtDependantDOR);
					if (member1.getFirstName() != null) {
						etRelation.setText(Utilities.parseDateToString(member1.getDateOfRelation()));
						settingRelationFieldVisibility(inflateLin2, true, member1.getRelationType());
					} else {
						etRelation.setVisibility(View.INVISIBLE);
					}
				}

				ImageView dependantAvatar = (ImageView) inflateLin2.findViewById(R.id.imgDependantAvatar);
				dependantAvatar.setImageDrawable(setAvatar(member1.getRelationType()));

				linLaySecondDependant.addView(inflateLin2);
				final ImageView imgViewAddDependant = (ImageView) inflateLin2.findViewById(R.id.imgViewAddDependant);
				((TextView) inflateLin2.findViewById(R.id.txtDependantName2)).setText(member1.getRelationType());

				String relation = member1.getRelationType().replaceAll(" ", "");
				if (relation.equalsIgnoreCase(AppConstants.WIFE) || 
						relation.equalsIgnoreCase(AppConstants.HUSBAND) || 
						relation.equalsIgnoreCase(AppConstants.FATHER_IN_LAW)|| 
						relation.equalsIgnoreCase(AppConstants.MOTHER_IN_LAW)) {
					setRelationDateClick(inflateLin2);
				}

				if (relation.equalsIgnoreCase(AppConstants.SON) || relation.equalsIgnoreCase(AppConstants.DAUGHTER)) {
					// listPosition 1 makes isLastChildForCurrent compare with the first member of
					// the next pair.
					if (isLastChildForCurrent(i, 1, member1.getRelationType())) {
						// Unlike the left card, no message appears when adding is not allowed; the
						// icon keeps its layout visibility.
						if (employeeDTOs.isCanEmployeeAdd()) {
							imgViewAddDependant.setVisibility(View.VISIBLE);
							final MembersDTO dto = member1;
							imgViewAddDependant.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {

									if (addedChild < hashMapPlanMember.get("C")) {
										if (onAddDependantSonOrDaughter(dto.getRelationType())) {
											addedChild++;
										}
									} else {
										Utilities.ShowMessage(EnrollmentActivity.this, "Reached Maximum Children Limit... ", Utilities.MESSAGE_TYPE.ERROR);
									}
								}
							});
						}
					}
				}

				final MembersDTO dto1 = member1;
				inflateLin2.findViewById(R.id.iViewDependant).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (dto1.isSelected() == false) {
							// Without add rights, clicking an unselected right card does nothing.
							if (employeeDTOs.isCanEmployeeAdd()) {
								if (dto1.getSystemIdentifier().equals("C")) {
									if (selectedChild < hashMapPlanMember.get("C")) {
										selectedChild++;
									} else {
										Utilities.ShowMessage(EnrollmentActivity.this, "Reached Maximum Children Limit... ", Utilities.MESSAGE_TYPE.ERROR);
										return;
									}
								}

								dto1.setSelected(true);// selected this dependant
								inflateLin2.findViewById(R.id.imgTick).setVisibility(View.VISIBLE); // show tick
								changeFieldsOnSelectDeselect(inflateLin2, true, false, dto1.getRelationType());
							} 
						} else {
							if (employeeDTOs.isCanEmployeeDelete()) {
								dto1.setSelected(false);
								if (dto1.getSystemIdentifier().equals("C")) {
									selectedChild--;
								}
								inflateLin2.findViewById(R.id.imgTick).setVisibility(View.GONE); // hide tick and disable field
								changeFieldsOnSelectDeselect(inflateLin2, false, true, dto1.getRelationType());
							} else {

								EditText fName = (EditText) inflateLin2.findViewById(R.id.edtDependantFname);
								EditText mName = (EditText) inflateLin2.findViewById(R.id.edtDependantMname);
								EditText lName = (EditText) inflateLin2.findViewById(R.id.edtDependantLname);
								EditText dob = (EditText) inflateLin2.findViewById(R.id.edtDependantDOB);

								if ((fName.getText().length() > 0) || (mName.getText().length() > 0)
										|| (lName.getText().length() > 0) || (dob.getText().length() > 0)) {
									Utilities.ShowMessage(EnrollmentActivity.this, "You are not allow to delete members!", Utilities.MESSAGE_TYPE.ERROR);
								} else {
									// Nothing entered yet, so it can still be deselected
									dto1.setSelected(false);
									if (dto1.getSystemIdentifier().equals("C")) {
										selectedChild--;
									}
									inflateLin2.findViewById(R.id.imgTick).setVisibility(View.GONE); // hide tick and disable field
									changeFieldsOnSelectDeselect(inflateLin2, false, true, dto1.getRelationType());
								}
							}
						}
					}
				});


				final EditText edtDOB = (EditText) inflateLin2.findViewById(R.id.edtDependantDOB);
				// Same picker as on the left card, writing into this card's birth date field.
				SimpleDateFormat dateFormatter = new SimpleDateFormat("dd-MM-yyyy");
				Calendar newCalendar = Calendar.getInstance();
				final DatePickerDialog dobDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
						Calendar newDate1 = Calendar.getInstance();
						newDate1.set(year, monthOfYear, dayOfMonth);
						edtDOB.setText(dateFormatter.format(newDate1.getTime()));
					}
				},newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

				edtDOB.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dobDatePickerDialog.show();
					}
				});

				// Next is shown on every right card except the one on the last screen.
				if (i != (lstPairDepentForFragment.size() - 1)) {
					inflateLin2.findViewById(R.id.btnNext).setVisibility(View.VISIBLE);
				}

				//set listener to navigate throughout screen
				btnNext = (ImageButton) inflateLin2.findViewById(R.id.btnNext);
				btnPrev = (ImageButton) inflateLin2.findViewById(R.id.btnPrev);

				btnNext.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (currentScreenCount < (lstPairDepentForFragment.size() - 1)) {
							mViewFlipper.showNext();
							currentScreenCount++;
						}
					}
				});

				btnPrev.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (currentScreenCount > 0) {
							mViewFlipper.showPrevious();
							currentScreenCount--;
						}
					}
				});
			} else {
				// A pair with one member gets a placeholder in the right slot; the placeholder has
				// no relation text view, so collection skips it.
				View inflateLin2 = inflaterIndiDependant.inflate(R.layout.blank_item_dependant, null);
				linLaySecondDependant.addView(inflateLin2);
			}

			// The pair becomes flipper child i, which keeps the flipper and pair indexes equal.
			mViewFlipper.addView(dependantPairView, new ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
		}
	}

	/**
	 * Inserts an empty son or daughter after the first existing child of that type and rebuilds
	 * every screen. It returns false, leaving listMemberDTO unchanged, when the current cards fail
	 * validation.
	 */
	public boolean onAddDependantSonOrDaughter(String relationType) {
		//Son position- 2
		//Daughter position- 3

		newPosition = getPostionOfLastChildren(relationType) + 1;

		MembersDTO newDependant = new MembersDTO();
		// The new member gets only relation, gender, identifier C and position; no names or dates
		// are set here, and they become required once its card is selected.
		if (relationType.equals(AppConstants.SON)) {
			newDependant.setRelationType(AppConstants.SON);
			newDependant.setGender(AppConstants.MALE);
			newDependant.setSystemIdentifier("C");
			newDependant.setPosition(2);
		} 
		if (relationType.equals(AppConstants.DAUGHTER)) {
			newDependant.setRelationType(AppConstants.DAUGHTER);
			newDependant.setGender(AppConstants.FEMALE);
			newDependant.setSystemIdentifier("C");
			newDependant.setPosition(3);
		}

		// Whatever has been typed into the current cards is saved into hashMapDependantData first,
		// because the cards are thrown away and rebuilt from listMemberDTO. A card that fails the
		// checks stops the addition; its message says what to fill in.
		if (!collectDataInMemberList()) {
			return false;
		}
		// The list is rebuilt from the map just collected, so typed details survive the rebuild;
		// the insertion is made into the sorted list at newPosition.
		refreshMainListMemberDTO();
		listMemberDTO.add(newPosition , newDependant);

		// createDependantPair only appends, so the old pairs must be removed first.
		lstPairDepentForFragment.clear(); // need to clear list

		// The old pair views are removed so that collection and navigation see only the new cards.
		mViewFlipper.removeAllViews(); //because need to set view again in flipper

		createDependantPair(listMemberDTO);
		getPairContainer();

		// maintaining current indiex position
		if (currentScreenCount >= 0 && currentScreenCount <= (lstPairDepentForFragment.size() - 1)) {
			mViewFlipper.setDisplayedChild(currentScreenCount);
		}
		return true;
	}

	/**
	 * Rebuilds the main list of dependants from the collected data and sorts it
	 */
	public void refreshMainListMemberDTO() {

		// Cleared and refilled from every list in hashMapDependantData. The map's iteration order
		// is arbitrary, so the sort by MembersDTO's natural ordering fixes the final order.
		listMemberDTO.clear();
		for (Map.Entry<String, ArrayList<MembersDTO>> entry : hashMapDependantData.entrySet())
		{
			System.out.println(entry.getKey() + "/" + entry.getValue());
			listMemberDTO.addAll(entry.getValue());
		}

		Collections.sort(listMemberDTO);
	}


	/**
	 * Validates the entered dependant details and copies them into the dependant data
	 * @return true if all details are valid and collected, false otherwise
	 */
	public boolean collectDataInMemberList() {

		// Parents and in-laws are counted afresh from the cards on every call.
		parentCount = 0;
		inLawCount = 0;
		try {
			// The Son and Daughter lists are replaced with empty ones because children are rebuilt
			// as new DTOs from the cards; other relations keep their DTO and are updated in place.
			hashMapDependantData.put(AppConstants.SON, new ArrayList<MembersDTO>());
			hashMapDependantData.put(AppConstants.DAUGHTER, new ArrayList<MembersDTO>());

			// Walks every screen and both slots of each pair container, skipping slots that have
			// no relation text view (the placeholders).
			for (int i = 0; i < mViewFlipper.getChildCount(); i++) {

				View dependantPairView = mViewFlipper.getChildAt(i);				
				for (int j = 0; j < ((ViewGroup)dependantPairView).getChildCount(); j++){

					LinearLayout linLay = (LinearLayout) ((ViewGroup)dependantPairView).getChildAt(j);
					if (linLay != null) {
						//From each pair 
						TextView txtDependatRelation = (TextView) linLay.findViewById(R.id.txtDependantName2);
						if (txtDependatRelation != null) {
							EditText edtFName = (EditText) linLay.findViewById(R.id.edtDependantFname);
							EditText edtMName = (EditText) linLay.findViewById(R.id.edtDependantMname);
							EditText edtLName = (EditText) linLay.findViewById(R.id.edtDependantLname);
							EditText edtDOB = (EditText) linLay.findViewById(R.id.edtDependantDOB);
							EditText  edtDOR = (EditText) linLay.findViewById(R.id.edtDependantDOR);

							// Checks run in card order, and the first empty enabled field stops
							// collection. By then, earlier cards have already been written to the
							// map and the child lists hold only the children read so far. Disabled
							// fields, which belong to unselected cards, are never required.
							if ((edtFName.getText().equals("") || edtFName.getText().length() == 0) && edtFName.isEnabled()) {
								Utilities.ShowMessage(this, "Please enter First Name of " + txtDependatRelation.getText(), Utilities.MESSAGE_TYPE.ERROR);
								return false;
							}

							if ((edtLName.getText().equals("") || edtLName.getText().length() == 0) && edtLName.isEnabled()) { 
								Utilities.ShowMessage(this, "Please enter Last Name of " + txtDependatRelation.getText(), Utilities.MESSAGE_TYPE.ERROR);
								return false;

							}

							if ((edtDOB.getText().equals("") || edtDOB.getText().length() == 0) && edtDOB.isEnabled()) { 
								Utilities.ShowMessage(this, "Please enter DOB of " + txtDependatRelation.getText(), Utilities.MESSAGE_TYPE.ERROR);
								return false;
							}

							// The relation date is required only when the field is also on screen,
							// so the hidden fields of non-owning spouse and in-law cards pass.
							if ((edtDOR.getText().equals("") || edtDOR.getText().length() == 0) && edtDOR.isEnabled() && edtDOR.isShown()) {
								Utilities.ShowMessage(this, "Please enter Date of Relation of " + txtDependatRelation.getText(), Utilities.MESSAGE_TYPE.ERROR);
								return false;
							}

							// The lookup uses the card's relation text, so card labels must equal
							// the map keys set in initData.
							ArrayList<MembersDTO> memberFromHashMap = hashMapDependantData.get(txtDependatRelation.getText());

							if (!(txtDependatRelation.getText().equals(AppConstants.SON)) && 
									!(txtDependatRelation.getText().equals(AppConstants.DAUGHTER))) { 

								// The existing DTO keeps its status and other server fields; only
								// the typed values and the selection are overwritten.
								MembersDTO membersDTO = memberFromHashMap.get(0);
								membersDTO.setFirstName(edtFName.getText().toString());
								if (edtMName.getText().equals("-")) {
									membersDTO.setMiddleName("");
								} else {
									membersDTO.setMiddleName(edtMName.getText().toString());
								}
								membersDTO.setLastName(edtLName.getText().toString());
								membersDTO.setDateOfBirth(Utilities.parseStringToDate(edtDOB.getText().toString()));
								Log.i("Date set to DOB:",membersDTO.getDateOfBirth() + " Date parse:" + edtDOB.getText().toString());

								if (membersDTO.getSystemIdentifier().equals("S") || membersDTO.getSystemIdentifier().equals("I")) {									
									// An empty or unparsable date falls back to prevRelationDate,
									// the last relation date shown on a left card.
									Date selectedDate = Utilities.parseStringToDate(edtDOR.getText().toString());
									
									if (selectedDate != null) {
										membersDTO.setDateOfRelation(selectedDate);	
									} else {
										membersDTO.setDateOfRelation(Utilities.parseStringToDate(prevRelationDate));
									}
								}

								// A card counts as selected exactly when its first name field is
								// enabled, which follows the tick state set by the card code.
								if (edtFName.isEnabled()) {
									membersDTO.setSelected(true);
								} else {
									membersDTO.setSelected(false);
								}

								ArrayList<MembersDTO> lstMember = new ArrayList<MembersDTO>();
								lstMember.add(membersDTO);

								// Only selected parents and in-laws count toward the cross
								// parental check.
								if (membersDTO.isSelected()) {
									if (membersDTO.getSystemIdentifier().equals("P")) {
										parentCount++;
									}
									if (membersDTO.getSystemIdentifier().equals("I")) {
										inLawCount++;
									}
								}
								hashMapDependantData.put(txtDependatRelation.getText().toString(), lstMember);
							} else {
								// Each child card becomes a new DTO, with position 2 for sons and
								// 3 for daughters as in onAddDependantSonOrDaughter; only the
								// fields set below are carried.
								MembersDTO membersDTO = new MembersDTO();
								membersDTO.setFirstName(edtFName.getText().toString());
								if (edtMName.getText().equals("-")) {
									membersDTO.setMiddleName("");
								} else {
									membersDTO.setMiddleName(edtMName.getText().toString());	
								}
								membersDTO.setLastName(edtLName.getText().toString());
								membersDTO.setDateOfBirth(Utilities.parseStringToDate(edtDOB.getText().toString()));
								membersDTO.setSystemIdentifier("C");

								if (txtDependatRelation.getText().equals(AppConstants.SON)) { 
									membersDTO.setGender(AppConstants.MALE);
									membersDTO.setPosition(2);
								} else {
									membersDTO.setGender(AppConstants.FEMALE);
									membersDTO.setPosition(3);
								}

								membersDTO.setRelationType(txtDependatRelation.getText().toString());
								if (edtFName.isEnabled()) {
									membersDTO.setSelected(true);
								} else {
									membersDTO.setSelected(false);
								}
								memberFromHashMap.add(membersDTO);

								hashMapDependantData.put(txtDependatRelation.getText().toString(), memberFromHashMap);
							}
						}
					}
				}
			}
			// Reached only when every card passed the checks.
			return true;
		} catch (Exception e) {
			FileLog.e("EnrollmentActivity:collectDataInMemberList", e);
			// Any exception, for example a card whose relation has no map entry, is logged and
			// reported as failure.
			return false;
		}
	}

	/**
	 * @param childType
	 * @return index of the first member with the given relation type, or 0 if there is none
	 */
	private int getPostionOfLastChildren(String childType) {
		int pos = 0;

		// Stops at the first match: for Wife, Son, Son the result for Son is 1. A missing type
		// gives 0, the same result as a match at index 0.
		for (int i = 0; i < listMemberDTO.size(); i++) {
			if (listMemberDTO.get(i).getRelationType().equals(childType)) {
				pos = i;
				break;
			}
		}

		return pos;
	}

	/**
	 * @param pairPosition pair position on screen
	 * @param listPosition	is from left or fight side position "0" means left and "1" means right
	 * @param chilrenType is realtion type children
	 * @return boolean value to confirm that it is last child or not
	 */
	public boolean isLastChildForCurrent(int pairPosition, int listPosition, String chilrenType) {

		boolean isLast = true;

		// A child is the last of its kind when the next slot holds a different relation. For the
		// left slot that is the right member of the same pair; for the right slot it is the left
		// member of the next pair. A left member with no partner, or a right member of the last
		// pair, is always last.
		if (listPosition == 0) {
			// For pairs [Son, Son] and [Daughter], the left Son sees another Son beside it and is
			// not last.
			if (lstPairDepentForFragment.get(pairPosition).size() > 1) {
				if (lstPairDepentForFragment.get(pairPosition).get(1).getRelationType().equals(chilrenType)) {
					isLast = false;
				} else {
					isLast = true;
				}
			}
		} else if (listPosition == 1) {
			// In the same example, the right Son sees Daughter at the start of the next pair, so
			// it is last.
			if (pairPosition + 1 < lstPairDepentForFragment.size()) {
				if (lstPairDepentForFragment.get(pairPosition + 1).get(0).getRelationType().equals(chilrenType)) {
					isLast = false;
				} else {
					isLast = true;
				}
			}			
		}

		return isLast;
	}

	/**
	 * @param isClicked	to check if image is clicked(is used to selected or not) it is true else false
	 * @param clearFields to check the fields have to be cleared. check is clearFields if true
	 * @param memberRelation which is set as a param to for setting relation of expecting
	 * 
	 * This function is to enable (clickable) and disable (Not clickable)  fields :- TextFirstName, TextMiddleName, TextLastName, Text DOB and 
	 * relation date according to clicked and not clicked fields. 
	 *  	
	 */
	@SuppressWarnings("deprecation")
	public void changeFieldsOnSelectDeselect(View view, boolean isClicked, boolean clearFields, String memberRelation) {

		// A null view does nothing.
		if (view != null) {

			EditText fName = (EditText) view.findViewById(R.id.edtDependantFname);
			EditText mName = (EditText) view.findViewById(R.id.edtDependantMname);
			EditText lName = (EditText) view.findViewById(R.id.edtDependantLname);
			EditText dob = (EditText) view.findViewById(R.id.edtDependantDOB);
			EditText dor = (EditText) view.findViewById(R.id.edtDependantDOR);

			if (isClicked)  {

				fName.setEnabled(true);
				mName.setEnabled(true);
				lName.setEnabled(true);
				dob.setEnabled(true);
				dor.setEnabled(true);

				// TYPE_NULL stops the keyboard from editing the date fields, so they change only
				// through their date pickers.
				dob.setInputType(InputType.TYPE_NULL);
				dor.setInputType(InputType.TYPE_NULL);

				fName.setTextColor(getResources().getColor(R.color.mediTextSelectColor));
				mName.setTextColor(getResources().getColor(R.color.mediTextSelectColor));
				lName.setTextColor(getResources().getColor(R.color.mediTextSelectColor));
				dob.setTextColor(getResources().getColor(R.color.mediTextSelectColor));
				dor.setTextColor(getResources().getColor(R.color.mediTextSelectColor));


				fName.setHintTextColor(getResources().getColor(R.color.mediTextSelectColor));
				mName.setHintTextColor(getResources().getColor(R.color.mediTextSelectColor));
				lName.setHintTextColor(getResources().getColor(R.color.mediTextSelectColor));
				dob.setHintTextColor(getResources().getColor(R.color.mediTextSelectColor));
				dor.setHintTextColor(getResources().getColor(R.color.mediTextSelectColor));

				// Selecting a spouse or in-law may claim the single visible relation date field.
				settingRelationFieldVisibility(view, true, memberRelation);

			} else {
				fName.setEnabled(false);
				mName.setEnabled(false);
				lName.setEnabled(false);

				dob.setEnabled(false);
				dor.setEnabled(false);

				// Only explicit deselects clear the fields; status 2 cards built in
				// getPairContainer keep their text.
				if (clearFields) {
					fName.setText("");
					mName.setText("");
					lName.setText("");
					dob.setText("");
					dor.setText("");
				}

				// hide the relation date and let another selected member show it
				settingRelationFieldVisibility(view, false, memberRelation);

				fName.setTextColor(getResources().getColor(R.color.mediTextDeselectColor));
				mName.setTextColor(getResources().getColor(R.color.mediTextDeselectColor));
				lName.setTextColor(getResources().getColor(R.color.mediTextDeselectColor));

				dob.setTextColor(getResources().getColor(R.color.mediTextDeselectColor));
				dor.setTextColor(getResources().getColor(R.color.mediTextDeselectColor));

				fName.setHintTextColor(getResources().getColor(R.color.mediTextDeselectColor));
				mName.setHintTextColor(getResources().getColor(R.color.mediTextDeselectColor));
				lName.setHintTextColor(getResources().getColor(R.color.mediTextDeselectColor));
				dob.setHintTextColor(getResources().getColor(R.color.mediTextDeselectColor));
				dor.setHintTextColor(getResources().getColor(R.color.mediTextDeselectColor));
			}
		}
	}

	/**
	 * Shows or hides the relation date field; only one selected wife or in-law at a time shows it.
	 * @param view
	 * @param isVisible
	 * @param memberRelation
	 */
	public void settingRelationFieldVisibility(View view, boolean isVisible, String memberRelation) {

		boolean isCheck = false;
		EditText dor = (EditText) view.findViewById(R.id.edtDependantDOR);

		if(isVisible) {
			String s = memberRelation.trim().replace(" ", "");
			// Only wife, father-in-law and mother-in-law compete for the field; a request to show
			// it for any other relation leaves its visibility unchanged.
			if (s.equalsIgnoreCase(AppConstants.WIFE) || s.equalsIgnoreCase(AppConstants.FATHER_IN_LAW)|| s.equalsIgnoreCase(AppConstants.MOTHER_IN_LAW)) {

				// The first such card to ask owns the field and later cards hide theirs. The scan
				// below then finds nothing, because an owner still exists.
				if (!isRelationVisible) {
					dor.setVisibility(View.VISIBLE);
					isRelationVisible = true; //it is set visible
					relationVisibleTo = s;

					setRelationDateClick(view);
				} else {
					dor.setVisibility(View.INVISIBLE);
					isCheck = true;
				}
			}
		} else {
			dor.setVisibility(View.INVISIBLE);

			// Hiding releases ownership only when this card is the owner, and the scan then hands
			// the field to the first ticked wife or in-law card. For example, with wife and
			// mother-in-law both ticked the wife owns the date, and deselecting her shows it on
			// the mother-in-law.
			if (memberRelation.equalsIgnoreCase(relationVisibleTo)) {
				isRelationVisible = false;
				relationVisibleTo = "";

				isCheck = true;
			}
		}

		if (isCheck) {
			for (int i = 0; i < mViewFlipper.getChildCount(); i++) {

				View dependantPairView = mViewFlipper.getChildAt(i);				
				for (int j = 0; j < ((ViewGroup)dependantPairView).getChildCount(); j++){

					LinearLayout linLay = (LinearLayout) ((ViewGroup)dependantPairView).getChildAt(j);
					if (linLay != null) {
						//From each pair 
						TextView txtDependatRelation = (TextView) linLay.findViewById(R.id.txtDependantName2);
						ImageView imgTick = ((ImageView)linLay.findViewById(R.id.imgTick)); 
						EditText etRelationDate = (EditText) linLay.findViewById(R.id.edtDependantDOR);
						if (txtDependatRelation != null) {
							if (imgTick != null) {
								// show the date on the first selected member found
								if (imgTick.getVisibility() == View.VISIBLE) {
									if (!isRelationVisible && (txtDependatRelation.getText().equals(AppConstants.FATHER_IN_LAW) 
											|| txtDependatRelation.getText().equals(AppConstants.MOTHER_IN_LAW) 
											|| txtDependatRelation.getText().equals(AppConstants.WIFE))) {
										etRelationDate.setVisibility(View.VISIBLE);
										isRelationVisible = true;
										relationVisibleTo = txtDependatRelation.getText().toString();
										setRelationDateClick(linLay);
									}
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Opens a date picker for the relation date field when it is visible
	 * @param view
	 */
	public void setRelationDateClick(View view) {

		final EditText dor = (EditText) view.findViewById(R.id.edtDependantDOR);

		// Only a visible field gets the picker; a hidden field keeps whatever listener it had.
		if (dor.getVisibility() == View.VISIBLE) {
			SimpleDateFormat dateFormatter = new SimpleDateFormat("dd-MM-yyyy");
			Calendar newCalendar = Calendar.getInstance();
			final DatePickerDialog dorDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
				public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
					Calendar newDate = Calendar.getInstance();
					newDate.set(year, monthOfYear, dayOfMonth);
					// The date is written as dd-MM-yyyy, the same format the birth date picker
					// uses.
					dor.setText(dateFormatter.format(newDate.getTime()));
					dor.clearFocus();
				}
			},newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

			dor.setVisibility(View.VISIBLE);	
			dor.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dorDatePickerDialog.show();
				}
			});
		}
	}

	/***
	 * 
	 * @param relation
	 * @return avtar of relation
	 */
	private Drawable setAvatar(String relation) {
		String relationType = relation.replaceAll(" ", "");
		// Relations are matched with spaces removed and case ignored. Unknown relations fall back
		// to the husband image, and in-laws share the father and mother images.
		Drawable avatar = getResources().getDrawable(R.drawable.ic_husband);
		if (relationType.equalsIgnoreCase(AppConstants.WIFE)) {
			avatar = getResources().getDrawable(R.drawable.wife);
		} else if (relationType.equalsIgnoreCase(AppConstants.HUSBAND)) {
			avatar = getResources().getDrawable(R.drawable.ic_husband);
		} else if (relationType.equalsIgnoreCase(AppConstants.SON)) {
			avatar = getResources().getDrawable(R.drawable.son);
		} else if (relationType.equalsIgnoreCase(AppConstants.DAUGHTER)) {
			avatar = getResources().getDrawable(R.drawable.ic_daughter);
		} else if (relationType.equalsIgnoreCase(AppConstants.FATHER) || relationType.equalsIgnoreCase(AppConstants.FATHER_IN_LAW)) {
			avatar = getResources().getDrawable(R.drawable.ic_father);
		} else if (relationType.equalsIgnoreCase(AppConstants.MOTHER) || relationType.equalsIgnoreCase(AppConstants.MOTHER_IN_LAW)) {
			avatar = getResources().getDrawable(R.drawable.mother);
		}
		return avatar;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Every launch of AddedMemeberActivity here uses request code 2; its result names the
		// relation whose screen should be shown, and a result without data leaves the current
		// screen in place.
		if (requestCode == 2) {
			if (data != null) {
				String relType = data.getStringExtra("RelationType");
				String fName = data.getStringExtra("FirstName");
				
				selectDependant(relType, fName);
			}
		}
	}
	
	private void selectDependant(String relType, String fName) {
		int pos = 0;
		// The break leaves only the inner loop, so the last pair holding that relation is the one
		// shown. With no match the first screen is shown. currentScreenCount follows the screen shown.
		for (int i = 0; i < lstPairDepentForFragment.size() ; i++) {
			int lenght = lstPairDepentForFragment.get(i).size();
			for(int j = 0 ; j < lenght ; j++) {
				if ((lstPairDepentForFragment.get(i).get(j).getRelationType().equals(relType))) {
					pos = i;
					break;
				}
			}
		}
		
		mViewFlipper.setDisplayedChild(pos);
		currentScreenCount = pos;
	}
	
	@Override
	public void onBackPressed() {
		// super finishes the activity as usual; the code after it picks the transition and where
		// the user lands.
		super.onBackPressed();
		
		overridePendingTransition(R.anim.back_slide_in, R.anim.back_slide_out);
		
		// isExit ends the whole task, using finishAndRemoveTask on Lollipop and later and
		// finishAffinity on older versions, which lack it.
		if (isExit) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				finishAndRemoveTask();
			} else {
				finishAffinity();
			}
		} else if (callFrom != null && callFrom.equals(AppConstants.OPTION_MENU)) {
			// When launched from the option menu, the activity just closes and returns to the
			// caller.
			finish();
		} else {
			// Otherwise the dashboard is started as the only activity in a new, cleared task.
			finish();
			Intent intentDashboard = new Intent(this, DashboardActivity.class);
			intentDashboard.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intentDashboard);
		}
	}
}

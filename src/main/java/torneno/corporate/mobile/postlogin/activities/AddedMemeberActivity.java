/*
 * Shows the employee's members grouped in a list and, when the premium-calculation button is
 * tapped, opens the premium calculation screen, first pushing any coverage changes to the server
 * if enrollment is open. The EmployeeDTO passed in the launching intent feeds the list adapter,
 * and the same adapter later hands back the edited sum-insured parameters. Inside the enrollment
 * period the click chains three requests through their listeners: change SI, then change top-up,
 * then reload enrollment details. Only the last of these starts the next screen. Outside the
 * period the changes are skipped and only the details are reloaded.
 */
package torneno.corporate.mobile.postlogin.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.analytics.tracking.android.EasyTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import torneno.corporate.mobile.R;
import torneno.corporate.mobile.common.Utils.FileLog;
import torneno.corporate.mobile.common.Utils.ServiceAPI;
import torneno.corporate.mobile.common.Utils.Utilities;
import torneno.corporate.mobile.common.listeners.OnChangeSITopUpDoneListener;
import torneno.corporate.mobile.common.listeners.OnGetEnrollmentDetailsDone;
import torneno.corporate.mobile.common.postData.Change_SI_Request;
import torneno.corporate.mobile.common.postData.Change_TopUp_Request;
import torneno.corporate.mobile.common.postData.EnrollmentDetailsRequest;
import torneno.corporate.mobile.common.responseDTO.EmployeeDTO;
import torneno.corporate.mobile.common.responseDTO.GroupSiDTO;
import torneno.corporate.mobile.common.responseDTO.GroupTopupSiDTO;
import torneno.corporate.mobile.common.responseDTO.MembersDTO;
import torneno.corporate.mobile.common.responseDTO.SIParametersDTO;
import torneno.corporate.mobile.postlogin.adapters.AdapterGroupWiseMember;

/**
 * Builds its screen through the BaseActivity hooks rather than onCreate. The search-query
 * callbacks are required overrides and do nothing here.
 */
public class AddedMemeberActivity extends  BaseActivity{

	private ListView lstGroup;
	private LayoutInflater inflater;
	private Button btnAddedMemberPremiumCal;
	/**
	 * Comes from the launching intent; its enrollment-period flag decides which path the button
	 * takes.
	 */
	private EmployeeDTO employeeDTO;

	@Override
	public void onStart() 
	{
		super.onStart();
		// Paired with activityStop in onStop, so analytics records the span while the activity is
		// visible.
		EasyTracker.getInstance(this).activityStart(this);
	}

	
	@Override
	  public void onStop() 
	{
	    super.onStop();
	    EasyTracker.getInstance(this).activityStop(this);
	}
	
	@Override
	protected void onResume ( ) 
	{
	    super.onResume();
	  
	}
	
	/**
	 * Built in setData from employeeDTO. The click handler asks it for the changed SI parameters.
	 */
	AdapterGroupWiseMember customAdpter;


	@Override
	public void OnQueryTextSubmit(String query) 
	{

	}

	@Override
	public void OnQueryTextChange(String newText) 
	{

	}

	@Override
	public void OnBaseActivityCreate(Bundle savedInstance, LinearLayout contentLayout) 
	{
		// Order matters: initUI must find the views before setData attaches the adapter to
		// lstGroup and setUIListeners registers the button's handler.
		addContentView(R.layout.activity_added_member);
		initUI();
		setData();
		setUIListeners();
	}

	@Override
	public void OnBasePostCreate(Bundle savedInstance) 
	{
	}

	private void initUI()
	{
		lstGroup = (ListView)findViewById(R.id.lstGroup);
		btnAddedMemberPremiumCal = (Button)findViewById(R.id.btnAddedMemberPremiumCal);
	}

	private void setData() 
	{
		// If the intent has no "EmployeeDTO" extra this is null, and the isInEnrollmentPeriod call
		// in the click handler then throws.
		employeeDTO = (EmployeeDTO)getIntent().getSerializableExtra("EmployeeDTO");

		inflater = getLayoutInflater();
		customAdpter = new AdapterGroupWiseMember(AddedMemeberActivity.this);
		
		customAdpter.setListEmployeeGroupDTOs(employeeDTO);

		lstGroup.setAdapter(customAdpter);
		// Scrolls the list back to its first row.
		lstGroup.setSelection(0);

	}
	private void setUIListeners() 
	{
		btnAddedMemberPremiumCal.setOnClickListener(new View.OnClickListener() 
		{

			@Override
			public void onClick(View v) 
			{
				try
				{
					if(customAdpter != null)
					{
						if(employeeDTO.isInEnrollmentPeriod())
						{
							// A null result ends the click with no request and no message.
							final List<SIParametersDTO> lsSiParametersDTOs = customAdpter.collectAllChangeData();

							if(lsSiParametersDTOs != null)
							{
								// Change SI first, then top-up, then reload enrollment details
								Change_SI_Request premiumDetailRequest =  new Change_SI_Request(AddedMemeberActivity.this);
								// The same parameter list is sent twice: here to the change-SI
								// endpoint, and later to the change-top-up endpoint from the
								// callback.
								premiumDetailRequest.premiumCalculation(lsSiParametersDTOs,ServiceAPI.ENROLLMENT_CHANGE_SI);

								premiumDetailRequest.setChangeSITopUpDoneListener(new OnChangeSITopUpDoneListener() 
								{

									@Override
									public void OnChangeSITopUpDoneListener(GroupTopupSiDTO list) {
									}

									// The top-up request is started from this callback, so it
									// waits until the SI change has reported done.
									@Override
									public void OnChangeSIDoneListener(GroupSiDTO list)
									{
										Change_TopUp_Request topUpRequest =  new Change_TopUp_Request(AddedMemeberActivity.this);
										topUpRequest.premiumCalculation(lsSiParametersDTOs,ServiceAPI.ENROLLMENT_CHANGE_TOP_UP);

										topUpRequest.setChangeSITopUpDoneListener(new OnChangeSITopUpDoneListener() 
										{

											// Here the roles flip: the top-up result triggers the
											// enrollment-details reload, and the SI callback below
											// stays empty.
											@Override
											public void OnChangeSITopUpDoneListener(GroupTopupSiDTO list) 
											{
												final EnrollmentDetailsRequest enrollmentDetailsRequest = new EnrollmentDetailsRequest(AddedMemeberActivity.this);
												enrollmentDetailsRequest.getEnrollmentDetails(Utilities.getPrefTokenInfo(AddedMemeberActivity.this));
												enrollmentDetailsRequest.setListner(new OnGetEnrollmentDetailsDone() 
												{					

													@Override
													public void OnGetEnrollmentDetailsError(String message) {
														Utilities.ShowMessage(AddedMemeberActivity.this, message, Utilities.MESSAGE_TYPE.ERROR);
													}

													@Override
													public void OnGetEnrollmentDetailsDone(
															ArrayList<MembersDTO> lsMembersDTOs,
															HashMap<String, Integer> hsIntegerRelationShip,
															EmployeeDTO employeeDTO) 
													{

														// The employeeDTO parameter shadows the field, so
														// the next screen gets the freshly reloaded details,
														// not the ones this activity was started with.
														Intent intentPremiumCalculation = new Intent(AddedMemeberActivity.this,PremiumCalculationActivity.class);
														// Both minimums are turned into strings by
														// concatenating an empty string, so the receiving
														// screen must read them as string extras.
														intentPremiumCalculation.putExtra("MinTopSI", employeeDTO.getMinTopupSI()+"");
														intentPremiumCalculation.putExtra("MinTopPremium", employeeDTO.getMinTopupPremium()+"");
														intentPremiumCalculation.putExtra("EmployeeDTO",employeeDTO);
														startActivity(intentPremiumCalculation);
														overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
													}
												});
											}

											@Override
											public void OnChangeSIDoneListener(GroupSiDTO list) {
											}
										});
									}

								});

							}

						}
						else
						{
							// Outside the enrollment period, edits made in the list are not sent;
							// only the details are reloaded before moving on.
							final EnrollmentDetailsRequest enrollmentDetailsRequest = new EnrollmentDetailsRequest(AddedMemeberActivity.this);
							enrollmentDetailsRequest.getEnrollmentDetails(Utilities.getPrefTokenInfo(AddedMemeberActivity.this));
							enrollmentDetailsRequest.setListner(new OnGetEnrollmentDetailsDone() 
							{
								@Override
								public void OnGetEnrollmentDetailsError(String message)
								{
									Utilities.ShowMessage(AddedMemeberActivity.this, message, Utilities.MESSAGE_TYPE.ERROR);
								}

								@Override
								public void OnGetEnrollmentDetailsDone(
										ArrayList<MembersDTO> lsMembersDTOs,
										HashMap<String, Integer> hsIntegerRelationShip,
										EmployeeDTO employeeDTO) 
								{
									Intent intentPremiumCalculation = new Intent(AddedMemeberActivity.this,PremiumCalculationActivity.class);
									intentPremiumCalculation.putExtra("MinTopSI", employeeDTO.getMinTopupSI()+"");
									intentPremiumCalculation.putExtra("MinTopPremium", employeeDTO.getMinTopupPremium()+"");
									intentPremiumCalculation.putExtra("EmployeeDTO",employeeDTO);
									startActivity(intentPremiumCalculation);
									overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
								}
							});
						}	
					}
				}
				catch(Exception ex)
				{
					// Any exception in the handler, including one from a null employeeDTO, is only
					// logged, and the tap then has no visible effect.
					FileLog.e("ContentValues", ex);
				}
			}

		});
	}



}

/*
 * Fetches the employee's dashboard data with a token-authenticated GET and turns the reply into
 * the lists the caller shows. getDashboardDetails starts the request with this object as its
 * callback. OnHttpRequestCompleted parses the reply, saves the payment mode and the self member to
 * preferences, and stores the employee in the EnrollmentSharedData singleton. It then builds the
 * plan-member limits and the ordered member list and passes both to the listener set with
 * setListner. That listener must be set before the reply arrives, because both the success path
 * and the error path call it.
 */
package torneno.corporate.mobile.common.postData;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import torneno.corporate.mobile.common.Utils.AppConstants;
import torneno.corporate.mobile.common.Utils.AsyncHttpRequest;
import torneno.corporate.mobile.common.Utils.FileLog;
import torneno.corporate.mobile.common.Utils.JsonParser;
import torneno.corporate.mobile.common.Utils.ServiceAPI;
import torneno.corporate.mobile.common.Utils.Utilities;
import torneno.corporate.mobile.common.entities.PlanMembers;
import torneno.corporate.mobile.common.listeners.IHttpRequestCompletedListener;
import torneno.corporate.mobile.common.listeners.OnGetDashboardDetailsDone;
import torneno.corporate.mobile.common.responseDTO.EmployeeDTO;
import torneno.corporate.mobile.common.responseDTO.EmployeeGroupDTO;
import torneno.corporate.mobile.common.responseDTO.EnrollmentDetailsDTO;
import torneno.corporate.mobile.common.responseDTO.EnrollmentSharedData;
import torneno.corporate.mobile.common.responseDTO.MembersDTO;

public class DashboardDetailRequest implements IHttpRequestCompletedListener 
{
	private Context mContext;
	private OnGetDashboardDetailsDone listner;
	private AsyncHttpRequest httpRequest;
	/**
	 * Created in the constructor and appended to by initDependantList on each successful reply;
	 * nothing in this class clears it, so a second reply adds its members after those of the
	 * first.
	 */
	private ArrayList <MembersDTO> lstMemberData = new ArrayList<>();
	/**
	 * Replaced with a new map on each successful reply and keyed by relation constant, so a later
	 * member with the same relation replaces an earlier one.
	 */
	private HashMap<String , MembersDTO> hashMapExistingMemebr; //all members of plan belong to that employee 
	private HashMap<String , Integer> hashMapPlanMember;		// old plan member for that Employee
	private List<PlanMembers> lstPlanMembers;
	private List<EmployeeGroupDTO> groups;

	public DashboardDetailRequest(Context ctx)
	{
		lstMemberData = new ArrayList<>();
		mContext = ctx;
	}
	
	public void setListner(OnGetDashboardDetailsDone listner) 
	{
		this.listner = listner;
	}

	public void getDashboardDetails(String strToken)
	{
		// This object is registered as the callback, so the reply arrives in
		// OnHttpRequestCompleted or OnHttpRequestError.
		httpRequest = new AsyncHttpRequest(ServiceAPI.DASHBOARD_DETAILS_URL, mContext, this, true);
		httpRequest.addGetHeader(AppConstants.TOKEN + strToken);
		httpRequest.setWaitMessage(AppConstants.LOADING_MESSAGE);
		httpRequest.execute();
	}
	@Override
	public void OnHttpRequestError() 
	{
		
	}

	@Override
	public void OnHttpRequestCompleted(String strRresponse) 
	{
		try
		{
			Log.i("Response:", strRresponse);
			if(strRresponse != null)
			{
				// This exact text is treated as a connectivity failure rather than JSON; it is
				// shown to the user and the listener is not called.
				if(strRresponse.equals("No network available"))
				{
					Utilities.ShowMessage(mContext, strRresponse, Utilities.MESSAGE_TYPE.ERROR);
				}
				else
				{
					JsonParser<EnrollmentDetailsDTO> parser=new JsonParser<EnrollmentDetailsDTO>(strRresponse);
					EnrollmentDetailsDTO respResult = parser.parseResponse(new TypeToken<EnrollmentDetailsDTO>(){}.getType());
					// A false state sends the server's error message to the listener instead of
					// the member data.
					if(respResult.isState())
					{
						EmployeeDTO employeeDTO = respResult.getResult();

						//Storing PaymentMode in shared preference
						int iPaymentMode = employeeDTO.getPaymentMode();
						Utilities.setPrefPaymentMode(mContext,iPaymentMode);

						//Enrollment shared data modification
						EnrollmentSharedData enrollmentSharedData = EnrollmentSharedData.getInstance();
						enrollmentSharedData.setEmployeeDTO(employeeDTO);
						// The singleton instance is changed and then set back, so later reads of
						// EnrollmentSharedData return this employee.
						EnrollmentSharedData.setDataSingleToneClass(enrollmentSharedData);

						lstPlanMembers = employeeDTO.getPlanMembers();
						groups= employeeDTO.getGroups();

						hashMapExistingMemebr = new HashMap<>();
						hashMapPlanMember = this.newPlanMemebers(lstPlanMembers);

						List<MembersDTO> lstMembersDTOs = new ArrayList<>();
 
						for (EmployeeGroupDTO group : groups)
						{
							for (MembersDTO memberDTO : group.getMembers())
							{
								// Each member is tagged with the ID of its group, because the
								// flattened list no longer keeps the grouping.
								memberDTO.setMemberGroupID(group.getGroupID());
								lstMembersDTOs.add(memberDTO);

								// Storage of Employee Members DTO as Self in Prefences
								if(memberDTO.getRelationType().equals(AppConstants.SELF))
								{
									SharedPreferences.Editor editor = Utilities.getPreferencesEditor(mContext);
									editor.putString("empMemDTO", new Gson().toJson(memberDTO));
									// commit writes synchronously, so the value is stored before
									// the listener runs.
									editor.commit();
								}
							}
						}

						// Only members whose relation matches one of the known relation constants
						// end up in the list handed to the listener.
						initDependantList(lstMembersDTOs);

						listner.OnGetDashboardDetailsDone(lstMemberData , hashMapPlanMember , employeeDTO);
					}
					else
					{
						listner.OnGetDashboardDetailsError(respResult.getErrorMessage());
					}
				}
			}
		}
		catch (Exception e)
		{
			// Any failure, including a parse error or an unset listener, is only logged, and the
			// listener gets no call.
			FileLog.e(mContext.getClass().getName(), e);
		}		
	}
	
	
	public HashMap newPlanMemebers(List<PlanMembers> oldPlanMembers) // to get old plan Member and their count
	{
		HashMap<String , Integer> hashMapNewPLanMember = new HashMap<>();

		int iCheckS = 0, iCheckI = 0,iCheckC = 0, iCheckP = 0;
		for(PlanMembers planMember : oldPlanMembers) {

			switch(planMember.getMember())
			{
				case "S": {
					if(hashMapNewPLanMember.containsKey("S")) {
						if(hashMapNewPLanMember.get("S")<iCheckS) {
							hashMapNewPLanMember.put(planMember.getMember(), planMember.getAllowed());
						}
					}
					else
						hashMapNewPLanMember.put(planMember.getMember(), planMember.getAllowed());
				}
				break;

				case "C" : {
					if(hashMapNewPLanMember.containsKey("C")) {
						if(hashMapNewPLanMember.get("C")<iCheckC) {
							hashMapNewPLanMember.put(planMember.getMember(), planMember.getAllowed());
						}
					}
					else
						hashMapNewPLanMember.put(planMember.getMember(), planMember.getAllowed());
				}
				break;

				case "P" : {
						if(hashMapNewPLanMember.containsKey("P")) {
							if(hashMapNewPLanMember.get("P")<iCheckP) {
								hashMapNewPLanMember.put(planMember.getMember(), planMember.getAllowed());
							}
						}
						else
							hashMapNewPLanMember.put(planMember.getMember(), planMember.getAllowed());
					}
					break;

				case "E" : {
						hashMapNewPLanMember.put(planMember.getMember(), planMember.getAllowed());
				}
				break;
				case "I" : {
					if(hashMapNewPLanMember.containsKey("I")) {
						if(hashMapNewPLanMember.get("I")<iCheckI) {
							hashMapNewPLanMember.put(planMember.getMember(), planMember.getAllowed());
						}
					}
					else
						hashMapNewPLanMember.put(planMember.getMember(), planMember.getAllowed());
				}
				break;
			}
		}
		return hashMapNewPLanMember;
	}
	
	
	/**
	 * Gives each recognized member a display position (self 0, wife or husband 1, son 2, daughter
	 * 3, father 4, mother 5, father-in-law 6, mother-in-law 7), appends it to lstMemberData and
	 * records it by relation. Relations are compared with spaces removed and case ignored, and
	 * members with any other relation are left out.
	 */
	private void initDependantList(List<MembersDTO> memberData)
	{

		for (MembersDTO members : memberData)
		{
			String relation = members.getRelationType().replaceAll(" ", "");

			// SELF and WIFE are tested with separate ifs, so a member matched there still goes on
			// to the HUSBAND test and the else-if chain; it is added only once as long as the
			// relation constants differ.
			if(relation.equalsIgnoreCase(AppConstants.SELF))
			{
				members.setPosition(0);
				lstMemberData.add(members);
				hashMapExistingMemebr.put(AppConstants.SELF, members);
			}
			if(relation.equalsIgnoreCase(AppConstants.WIFE))
			{
				members.setPosition(1);
				lstMemberData.add(members);
				hashMapExistingMemebr.put(AppConstants.WIFE, members);
			}
			if(relation.equalsIgnoreCase(AppConstants.HUSBAND))
			{
				members.setPosition(1);
				lstMemberData.add(members);
				hashMapExistingMemebr.put(AppConstants.HUSBAND, members);
			}
			else if (relation.equalsIgnoreCase(AppConstants.SON))
			{
				members.setPosition(2);
				lstMemberData.add(members);
				hashMapExistingMemebr.put(AppConstants.SON, members);
			}
			else if (relation.equalsIgnoreCase(AppConstants.DAUGHTER))
			{
				members.setPosition(3);
				lstMemberData.add(members);
				hashMapExistingMemebr.put(AppConstants.DAUGHTER, members);
			}
			else if (relation.equalsIgnoreCase(AppConstants.FATHER))
			{
				members.setPosition(4);
				lstMemberData.add(members);
				hashMapExistingMemebr.put(AppConstants.FATHER, members);
			}
			else if (relation.equalsIgnoreCase(AppConstants.MOTHER))
			{
				members.setPosition(5);
				lstMemberData.add(members);
				hashMapExistingMemebr.put(AppConstants.MOTHER, members);
			}
			else if (relation.equalsIgnoreCase(AppConstants.FATHER_IN_LAW))
			{
				members.setPosition(6);
				lstMemberData.add(members);
				hashMapExistingMemebr.put(AppConstants.FATHER_IN_LAW, members);
			}
			else if (relation.equalsIgnoreCase(AppConstants.MOTHER_IN_LAW))
			{
				members.setPosition(7);
				lstMemberData.add(members);
				hashMapExistingMemebr.put(AppConstants.MOTHER_IN_LAW, members);
			}

			// The list is sorted again after every member using MembersDTO's own ordering, so it
			// is in that order when the loop ends.
			Collections.sort(lstMemberData);
		}
	}
}

/*
 * Fetches the employee's enrollment details from the server and turns them into the list of
 * family-member slots offered for enrollment. getEnrollmentDetails starts an AsyncHttpRequest with
 * this object as the callback, so the reply arrives in OnHttpRequestCompleted. That method stores
 * the employee in the EnrollmentSharedData singleton and in preferences, builds the
 * plan-permission map with newPlanMemebers, flattens every group's members and hands them to
 * initDependantList. The resulting slot list, permission map and employee then go to the listener,
 * so setListner has to be called before the reply arrives.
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
import torneno.corporate.mobile.common.listeners.OnGetEnrollmentDetailsDone;
import torneno.corporate.mobile.common.responseDTO.EmployeeDTO;
import torneno.corporate.mobile.common.responseDTO.EmployeeGroupDTO;
import torneno.corporate.mobile.common.responseDTO.EnrollmentDetailsDTO;
import torneno.corporate.mobile.common.responseDTO.EnrollmentSharedData;
import torneno.corporate.mobile.common.responseDTO.MembersDTO;

import org.json.JSONObject;

public class EnrollmentDetailsRequest implements IHttpRequestCompletedListener{

	private AsyncHttpRequest httpRequest;
	private Context mContext;
	private OnGetEnrollmentDetailsDone listner;
	private List<EmployeeGroupDTO> groups;
	private List<PlanMembers> lstPlanMembers;
	/**
	 * Maps each plan member code (E, S, C, P, I) to the count built by newPlanMemebers;
	 * initDependantList only checks which codes are present.
	 */
	private HashMap<String, Integer> hashMapPlanMember;
	/**
	 * Relation constant to the existing member found in the reply, filled by initDependantList and
	 * used only to tell which relations already exist so no placeholder is added for them;
	 * recreated for each successful reply.
	 */
	private HashMap<String, MembersDTO> hashMapExistingMemebr;
	/**
	 * Slots handed to the listener: existing dependants plus empty placeholders for relations the
	 * plan allows.
	 */
	private ArrayList<MembersDTO> lstMemberData = new ArrayList<MembersDTO>();
	/**
	 * Gender of the member whose relation is SELF, read while flattening the groups; it picks wife
	 * or husband as the spouse placeholder when there are several members, and stays MALE when no
	 * SELF member is present.
	 */
	private int selfGender  = AppConstants.MALE;

	public EnrollmentDetailsRequest(Context context){
		lstMemberData = new ArrayList<MembersDTO>();
		selfGender  = AppConstants.MALE;
		mContext = context;
	}

	public void setListner(OnGetEnrollmentDetailsDone l){
		this.listner = l;
	}

	/**
	 * This method used to get enrollment details of the user.
	 * @param token
	 */
	public void getEnrollmentDetails(String token) {
		// The reply is delivered later to OnHttpRequestCompleted on this object; the token travels
		// as a header prefixed with AppConstants.TOKEN.
		httpRequest = new AsyncHttpRequest(ServiceAPI.ENROLLMENT_DETAILS_URL, mContext, this, true);
		httpRequest.addGetHeader(AppConstants.TOKEN + token);
		httpRequest.setWaitMessage(AppConstants.LOADING_MESSAGE);
		httpRequest.execute();

	}

	@Override
	public void OnHttpRequestCompleted(String result) {
		String errorMessage = null;
		try {
			Log.i("Response:", result);
			if (result != null ) {
				// A missing connection comes back as this literal text instead of JSON, so it is
				// shown to the user and neither listener method is called.
				if(result.equals("No network available")){
					Utilities.ShowMessage(mContext,result,Utilities.MESSAGE_TYPE.ERROR);
				}else{
					// The body is first read with org.json only for the state flag and
					// error_message; if either key is missing the call throws, which lands in the
					// catch and is only logged.
					JSONObject jsonObj = new JSONObject(result);
					boolean isState=jsonObj.getBoolean("state");
					errorMessage=jsonObj.getString("error_message");
					if(isState){
						// Only when the outer state is true is the whole body mapped to
						// EnrollmentDetailsDTO, whose own state flag is checked again below.
						JsonParser<EnrollmentDetailsDTO> jsonParser = new JsonParser<EnrollmentDetailsDTO>(result);
						EnrollmentDetailsDTO respResult = jsonParser.parseResponse(new TypeToken<EnrollmentDetailsDTO>(){}.getType());
						if(respResult.isState()){
							EmployeeDTO employeeDTO = respResult.getResult();
							int iPaymentMode = employeeDTO.getPaymentMode();
							// Payment mode is saved to preferences before any member lists are
							// built.
							Utilities.setPrefPaymentMode(mContext,iPaymentMode);
							// Makes this reply's employee the shared enrollment data.
							EnrollmentSharedData enrollmentSharedData = EnrollmentSharedData.getInstance();
							enrollmentSharedData.setEmployeeDTO(employeeDTO);
							EnrollmentSharedData.setDataSingleToneClass(enrollmentSharedData);
							lstPlanMembers = employeeDTO.getPlanMembers();
							groups = employeeDTO.getGroups();
							hashMapExistingMemebr = new HashMap<String, MembersDTO>();
							// Must run before initDependantList, which reads hashMapPlanMember to
							// decide which placeholders to add.
							hashMapPlanMember = newPlanMemebers(lstPlanMembers);
							List<MembersDTO> lstMembersDTOs = new ArrayList<MembersDTO>();
							// Flattens all groups into one list, stamping each member with its
							// group's ID so the group is still known after flattening.
							for (EmployeeGroupDTO group : groups) {
							    for( MembersDTO memberDTO : group.getMembers()) {
							    	memberDTO.setMemberGroupID(group.getGroupID());
							        lstMembersDTOs.add(memberDTO);
							        // The SELF member sets selfGender and is saved as JSON under
							        // empMemDTO; commit writes it synchronously before the loop
							        // continues.
							        if(memberDTO.getRelationType().equals(AppConstants.SELF)){
							        	selfGender = memberDTO.getGender();
							        	SharedPreferences.Editor editor = Utilities.getPreferencesEditor(mContext);
							        	editor.putString("empMemDTO", new Gson().toJson(memberDTO));
							        	editor.commit();
							        }
							    }
							}
							initDependantList(lstMembersDTOs);
							// Called only after initDependantList has filled lstMemberData.
							listner.OnGetEnrollmentDetailsDone(lstMemberData,hashMapPlanMember,employeeDTO);
						}else{
							// An outer state of true with a parsed state of false reports the
							// DTO's own error message.
							listner.OnGetEnrollmentDetailsError(respResult.getErrorMessage());
						}
					}else{
						listner.OnGetEnrollmentDetailsError(errorMessage);
					}
				}
			}
		}catch(Exception e){
			// Any parse or data error ends here: it is logged and neither listener method is
			// called.
			FileLog.e(mContext.getClass().getName(), e);
		}
	}

	/**
	 * This method use to check plan Member permission.
	 * E- Employee
	 * S- Spouse
	 * C- Child
	 * P- Parent
	 * I- Parent In law
	 * 
	 */
	public HashMap newPlanMemebers(List<PlanMembers> oldPlanMembers ){
		HashMap<String, Integer> hashMapNewPLanMember = new HashMap<String,Integer>();
		try{
			for(PlanMembers planMembers : oldPlanMembers){
				switch (planMembers.getMember()) {
				case "E":
					hashMapNewPLanMember.put(planMembers.getMember(), planMembers.getAllowed());
					break;
				case "S":
					if(hashMapNewPLanMember.containsKey("S") ){
						if(hashMapNewPLanMember.get("S") < planMembers.getAllowed() ){
							hashMapNewPLanMember.put(planMembers.getMember(), planMembers.getAllowed());
						}
					}else{
						hashMapNewPLanMember.put(planMembers.getMember(), planMembers.getAllowed());
					}
					break;
				case "C":
					if(hashMapNewPLanMember.containsKey("C") ){
						if(hashMapNewPLanMember.get("C") < planMembers.getAllowed() ){
							hashMapNewPLanMember.put(planMembers.getMember(), planMembers.getAllowed());
						}
					}else{
						hashMapNewPLanMember.put(planMembers.getMember(), planMembers.getAllowed());
					}
					break;
				case "P":
					if(hashMapNewPLanMember.containsKey("P") ){
						if(hashMapNewPLanMember.get("P") < planMembers.getAllowed() ){
							hashMapNewPLanMember.put(planMembers.getMember(), planMembers.getAllowed());
						}
					}else{
						hashMapNewPLanMember.put(planMembers.getMember(), planMembers.getAllowed());
					}
					break;
				case "I":
					if(hashMapNewPLanMember.containsKey("I") ){
						if(hashMapNewPLanMember.get("I") < planMembers.getAllowed() ){
							hashMapNewPLanMember.put(planMembers.getMember(), planMembers.getAllowed());
						}
					}else{
						hashMapNewPLanMember.put(planMembers.getMember(), planMembers.getAllowed());
					}
					break;
				}
			}
		}catch(Exception e){
			// After an error, the entries gathered so far are still returned.
			FileLog.e(mContext.getClass().getName(), e);
		}
		return hashMapNewPLanMember;
	}

	/**
	 * Fills lstMemberData with enrollment slots. With at most one member it only adds empty
	 * placeholders; otherwise it keeps the existing dependants, adds placeholders for allowed
	 * relations still missing, and sorts.
	 */
	private void initDependantList(List<MembersDTO> memberData){
		try{
			// With one member, the spouse placeholder takes the opposite of that member's gender,
			// so a MALE member with S allowed gets a FEMALE WIFE slot; children, parents and
			// in-laws each get one male and one female slot. These placeholders get no position,
			// and this branch does not sort.
			if(memberData.size()<=1){
				if(hashMapPlanMember.containsKey("S")){
					if(memberData.get(0).getGender() == AppConstants.MALE){
						MembersDTO memberDTO = new MembersDTO();
						memberDTO.setGender(AppConstants.FEMALE);
						memberDTO.setRelationType(AppConstants.WIFE);
						memberDTO.setSystemIdentifier("S");
						lstMemberData.add(memberDTO);
					}
					if(memberData.get(0).getGender() == AppConstants.FEMALE){
						MembersDTO memberDTO = new MembersDTO();
						memberDTO.setGender(AppConstants.MALE);
						memberDTO.setRelationType(AppConstants.HUSBAND);
						memberDTO.setSystemIdentifier("S");
						lstMemberData.add(memberDTO);
					}
				}
				if(hashMapPlanMember.containsKey("C")){
					MembersDTO memberDTO = new MembersDTO();
					memberDTO.setGender(AppConstants.MALE);
					memberDTO.setRelationType(AppConstants.SON);
					memberDTO.setSystemIdentifier("C");
					lstMemberData.add(memberDTO);

					memberDTO = new MembersDTO();
					memberDTO.setGender(AppConstants.FEMALE);
					memberDTO.setRelationType(AppConstants.DAUGHTER);
					memberDTO.setSystemIdentifier("C");
					lstMemberData.add(memberDTO);
				}
				if(hashMapPlanMember.containsKey("P")){

					MembersDTO memberDTO = new MembersDTO();
					memberDTO.setGender(AppConstants.MALE);
					memberDTO.setRelationType(AppConstants.FATHER);
					memberDTO.setSystemIdentifier("P");
					lstMemberData.add(memberDTO);

					memberDTO = new MembersDTO();
					memberDTO.setGender(AppConstants.FEMALE);
					memberDTO.setRelationType(AppConstants.MOTHER);
					memberDTO.setSystemIdentifier("P");
					lstMemberData.add(memberDTO);
				}
				if(hashMapPlanMember.containsKey("I")){
					MembersDTO memberDTO = new MembersDTO();
					memberDTO.setGender(AppConstants.MALE);
					memberDTO.setRelationType(AppConstants.FATHER_IN_LAW);
					memberDTO.setSystemIdentifier("I");
					lstMemberData.add(memberDTO);

					memberDTO = new MembersDTO();
					memberDTO.setGender(AppConstants.FEMALE);
					memberDTO.setRelationType(AppConstants.MOTHER_IN_LAW);
					memberDTO.setSystemIdentifier("I");
					lstMemberData.add(memberDTO);
				}
			}else{
				MembersDTO memberDTO ;
				// Each member is matched on its relation with spaces removed, then given its fixed
				// position (spouse 1, son 2, daughter 3, father 4, mother 5, father-in-law 6,
				// mother-in-law 7), flagged as added and recorded by relation. A member whose
				// relation matches none of these constants is left out of the list.
				for(MembersDTO members : memberData){
					String membersRelation = members.getRelationType().replaceAll(" ", "");
					if(membersRelation.equalsIgnoreCase(AppConstants.WIFE)){
						members.setPosition(1);
						members.setAdded(true);
						lstMemberData.add(members);
						// Several members with the same relation are all added to the list. The
						// map keeps only the last of them, which is enough because it is only
						// checked with containsKey.
						hashMapExistingMemebr.put(AppConstants.WIFE, members);
					} 
					if(membersRelation.equalsIgnoreCase(AppConstants.HUSBAND)){
						members.setPosition(1);
						members.setAdded(true);
						lstMemberData.add(members);
						hashMapExistingMemebr.put(AppConstants.HUSBAND, members);
					}
					if(membersRelation.equalsIgnoreCase(AppConstants.SON)){
						members.setPosition(2);
						members.setAdded(true);
						lstMemberData.add(members);
						hashMapExistingMemebr.put(AppConstants.SON, members);
					}
					if(members.getRelationType().trim().equals(AppConstants.DAUGHTER)){
						members.setPosition(3);
						members.setAdded(true);
						lstMemberData.add(members);
						hashMapExistingMemebr.put(AppConstants.DAUGHTER, members);
					}
					if(membersRelation.equalsIgnoreCase(AppConstants.FATHER)){
						members.setPosition(4);
						members.setAdded(true);
						lstMemberData.add(members);
						hashMapExistingMemebr.put(AppConstants.FATHER, members);
					}
					if(membersRelation.equalsIgnoreCase(AppConstants.MOTHER)){
						members.setPosition(5);
						members.setAdded(true);
						lstMemberData.add(members);
						hashMapExistingMemebr.put(AppConstants.MOTHER, members);
					}
					if(membersRelation.equalsIgnoreCase(AppConstants.FATHER_IN_LAW)){
						members.setPosition(6);
						members.setAdded(true);
						lstMemberData.add(members);
						hashMapExistingMemebr.put(AppConstants.FATHER_IN_LAW, members);
					}
					if(membersRelation.equalsIgnoreCase(AppConstants.MOTHER_IN_LAW)){
						members.setPosition(7);
						members.setAdded(true);      
						lstMemberData.add(members);
						hashMapExistingMemebr.put(AppConstants.MOTHER_IN_LAW, members);
					}
				}
				// Here the spouse placeholder follows selfGender, not any member's gender: a MALE
				// self gets a WIFE slot at position 1 only if no wife was found.
				if(hashMapPlanMember.containsKey("S")){
					if(selfGender == AppConstants.MALE){    
						if(!hashMapExistingMemebr.containsKey(AppConstants.WIFE)){
							MembersDTO memberDTO1 = new MembersDTO();
							memberDTO1.setGender(AppConstants.FEMALE);
							memberDTO1.setRelationType(AppConstants.WIFE);
							memberDTO1.setSystemIdentifier("S");	
							memberDTO1.setPosition(1);
							lstMemberData.add(memberDTO1);
						}
					}
					if(selfGender == AppConstants.FEMALE){
						if(!hashMapExistingMemebr.containsKey(AppConstants.HUSBAND)){
							MembersDTO memberDTO2 = new MembersDTO();
							memberDTO2.setGender(AppConstants.MALE);
							memberDTO2.setRelationType(AppConstants.HUSBAND);
							memberDTO2.setSystemIdentifier("S");
							memberDTO2.setPosition(1);
							lstMemberData.add(memberDTO2);
						}
					}
				}
				// Each remaining relation gets a placeholder at its fixed position only when the
				// plan allows its code and no existing member has that relation; with C allowed
				// and one existing son, only a DAUGHTER slot at 3 is added.
				if(!hashMapExistingMemebr.containsKey(AppConstants.SON)){
					if(hashMapPlanMember.containsKey("C")){
						MembersDTO memberDTO3 = new MembersDTO();
						memberDTO3.setGender(AppConstants.MALE);
						memberDTO3.setRelationType(AppConstants.SON);
						memberDTO3.setSystemIdentifier("C");
						memberDTO3.setPosition(2);
						lstMemberData.add(memberDTO3);
					}
				}
				if(!hashMapExistingMemebr.containsKey(AppConstants.DAUGHTER)){
					if(hashMapPlanMember.containsKey("C")){
						memberDTO = new MembersDTO();
						memberDTO.setGender(AppConstants.FEMALE);
						memberDTO.setRelationType(AppConstants.DAUGHTER);
						memberDTO.setSystemIdentifier("C");
						memberDTO.setPosition(3);
						lstMemberData.add(memberDTO);
					}
				}
				if(!hashMapExistingMemebr.containsKey(AppConstants.FATHER)){
					if(hashMapPlanMember.containsKey("P")){
						MembersDTO memberDTO4= new MembersDTO();
						memberDTO4.setGender(AppConstants.MALE);
						memberDTO4.setRelationType(AppConstants.FATHER);
						memberDTO4.setSystemIdentifier("P");
						memberDTO4.setPosition(4);
						lstMemberData.add(memberDTO4);
					}
				}
				if(!hashMapExistingMemebr.containsKey(AppConstants.MOTHER)){
					if(hashMapPlanMember.containsKey("P")){
						MembersDTO	memberDTO5 = new MembersDTO();
						memberDTO5.setGender(AppConstants.FEMALE);
						memberDTO5.setRelationType(AppConstants.MOTHER);
						memberDTO5.setSystemIdentifier("P");
						memberDTO5.setPosition(5);
						lstMemberData.add(memberDTO5);
					}
				}
				if(!hashMapExistingMemebr.containsKey(AppConstants.FATHER_IN_LAW)){
					if(hashMapPlanMember.containsKey("I")){
						MembersDTO memberDTO6 = new MembersDTO();
						memberDTO6.setGender(AppConstants.MALE);
						memberDTO6.setRelationType(AppConstants.FATHER_IN_LAW);
						memberDTO6.setSystemIdentifier("I");
						memberDTO6.setPosition(6);
						lstMemberData.add(memberDTO6);
					}
				}
				if(!hashMapExistingMemebr.containsKey(AppConstants.MOTHER_IN_LAW)){
					if(hashMapPlanMember.containsKey("I")){
						MembersDTO memberDTO7 = new MembersDTO();
						memberDTO7.setGender(AppConstants.FEMALE);
						memberDTO7.setRelationType(AppConstants.MOTHER_IN_LAW);
						memberDTO7.setSystemIdentifier("I");
						memberDTO7.setPosition(7);
						lstMemberData.add(memberDTO7);
					}
				}
				// Sorts existing members and placeholders together using MembersDTO's Comparable
				// ordering.
				Collections.sort(lstMemberData);
			}
		}catch(Exception e){
			// An error leaves lstMemberData with whatever was added before it, and the caller
			// still passes that list to the listener.
			FileLog.e(mContext.getClass().getName(), e);
		}
	}

	@Override
	public void OnHttpRequestError() {

	}

}

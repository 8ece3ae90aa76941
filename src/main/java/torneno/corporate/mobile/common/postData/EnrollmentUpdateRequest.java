/*
 * Sends the edited enrollment member list to the server and, on success, replaces the shared
 * employee data with the employee the server returns. updateEnrollmentMembers serializes the
 * members and posts them. The reply comes back through OnHttpRequestCompleted, which calls the
 * listener only on success and otherwise shows the server's error message.
 */
package torneno.corporate.mobile.common.postData;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import torneno.corporate.mobile.common.Utils.AppConstants;
import torneno.corporate.mobile.common.Utils.AsyncHttpRequest;
import torneno.corporate.mobile.common.Utils.FileLog;
import torneno.corporate.mobile.common.Utils.JsonParser;
import torneno.corporate.mobile.common.Utils.ServiceAPI;
import torneno.corporate.mobile.common.Utils.Utilities;
import torneno.corporate.mobile.common.listeners.IHttpRequestCompletedListener;
import torneno.corporate.mobile.common.listeners.OnEnrollmentUpdateDone;
import torneno.corporate.mobile.common.responseDTO.EmployeeDTO;
import torneno.corporate.mobile.common.responseDTO.EmployeeGroupDTO;
import torneno.corporate.mobile.common.responseDTO.EnrollmentDetailsDTO;
import torneno.corporate.mobile.common.responseDTO.EnrollmentSharedData;
import torneno.corporate.mobile.common.responseDTO.MembersDTO;

import org.apache.http.message.BasicNameValuePair;

public class EnrollmentUpdateRequest implements IHttpRequestCompletedListener {

	private AsyncHttpRequest httpRequest;
	private Context mContext;
	private OnEnrollmentUpdateDone listner ;
	private ArrayList<EmployeeGroupDTO> groups;

	public void setListner(OnEnrollmentUpdateDone l){
		this.listner = l;
	}

	public EnrollmentUpdateRequest(Context context){
		this.mContext = context;

	}

	public void updateEnrollmentMembers(List<MembersDTO> lstMemberDTO) {
		try{
			httpRequest = new AsyncHttpRequest(ServiceAPI.ENROLLMENT_UPDATE_URL, mContext, this, true);
			// Only fields marked with @Expose are sent. Nulls are written out explicitly, dates
			// use the given pattern, and HTML characters are left unescaped in the JSON text.
			Gson gson = new GsonBuilder()
			.disableHtmlEscaping()
			.excludeFieldsWithoutExposeAnnotation()
			.setDateFormat("yyyy-MM-dd HH:mm:ss")
			.serializeNulls() 
			.create();

			String data = gson.toJson(lstMemberDTO);
			Log.i("UpdateMobileRequest:", data);
			// The whole list goes out as one form field named data.
			httpRequest.addPostItem(new BasicNameValuePair("data", data));
			String token = Utilities.getPrefTokenInfo(mContext);
			// The token header is added only when a non-empty token is stored; otherwise the
			// request is sent without it.
			if(token!=null && !token.equals("")){
				httpRequest.addGetHeader(AppConstants.TOKEN + token);
			}
			// Switches the request to POST before it is executed.
			httpRequest.setTypePost();
			httpRequest.execute();
		}catch(Exception e){
			FileLog.e(mContext.getClass().getName(), e);
		}

	}

	@Override
	public void OnHttpRequestCompleted(String result) {
		try{
			Log.i("Response:", result);
			if (result != null ) {
				if(result.equals("No network available")){
					Utilities.ShowMessage(mContext,result,Utilities.MESSAGE_TYPE.ERROR);
				}else{
					// An empty body is ignored, with no message and no callback.
					if(result.length()>0){
						JsonParser<EnrollmentDetailsDTO> jsonParser = new JsonParser<EnrollmentDetailsDTO>(result);
						EnrollmentDetailsDTO respResult = jsonParser.parseResponse(new TypeToken<EnrollmentDetailsDTO>(){}.getType());
						// On failure the error is shown directly and the listener is not called.
						if(respResult.isState()){
							EmployeeDTO employeeDTO = respResult.getResult();
							EnrollmentSharedData enrollmentSharedData = EnrollmentSharedData.getInstance();
							enrollmentSharedData.setEmployeeDTO(employeeDTO);
							EnrollmentSharedData.setDataSingleToneClass(enrollmentSharedData);
							groups = (ArrayList<EmployeeGroupDTO>) employeeDTO.getGroups();
							listner.OnEnrollmentUpdateDone(employeeDTO);
						}else{
							Utilities.ShowMessage(mContext,respResult.getErrorMessage(),Utilities.MESSAGE_TYPE.ERROR);
						}
					}
				}
			}
		}catch(Exception e){
			// Parse errors are only logged, and the listener is not told.
			FileLog.e(mContext.getClass().getName(), e);
		}
	}


	@Override
	public void OnHttpRequestError() {

	}



}

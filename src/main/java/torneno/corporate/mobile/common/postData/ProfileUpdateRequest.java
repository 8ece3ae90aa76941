/*
 * Sends employee profile data either as a new registration or as an edit, chosen by the isEdit
 * flag fixed at construction. updateProfile picks the URL, adds the token header only for edits,
 * and posts every field of the supplied EmpRegisterData. OnHttpRequestCompleted parses the reply
 * as RegisterDataDTO. When the state flag is set it shows the success message and notifies the
 * listener; otherwise it shows the error message.
 */
package torneno.corporate.mobile.common.postData;

import android.content.Context;
import android.util.Log;

import com.google.gson.reflect.TypeToken;

import torneno.corporate.mobile.common.Utils.AppConstants;
import torneno.corporate.mobile.common.Utils.AsyncHttpRequest;
import torneno.corporate.mobile.common.Utils.FileLog;
import torneno.corporate.mobile.common.Utils.JsonParser;
import torneno.corporate.mobile.common.Utils.ServiceAPI;
import torneno.corporate.mobile.common.Utils.Utilities;
import torneno.corporate.mobile.common.entities.EmpRegisterData;
import torneno.corporate.mobile.common.listeners.IHttpRequestCompletedListener;
import torneno.corporate.mobile.common.listeners.OnProfileUpdateDoneListener;
import torneno.corporate.mobile.common.responseDTO.RegisterDataDTO;

import org.apache.http.message.BasicNameValuePair;

public class ProfileUpdateRequest implements IHttpRequestCompletedListener {
	private Context mContext;
	private AsyncHttpRequest httpRequest;
	private OnProfileUpdateDoneListener listener;
	/**
	 * Fixed for the life of the instance; to switch between registering and editing, a new object
	 * is needed.
	 */
	private boolean isEdit = false;
	private EmpRegisterData empRegisterData;
	
	public ProfileUpdateRequest(Context mContext,boolean isEdit) {
		this.mContext = mContext;
		this.isEdit    = isEdit;
	}

	public void setProfileUpdateDoneListener(OnProfileUpdateDoneListener l) {
		listener = l;
	}

	public void updateProfile(EmpRegisterData empRegisterData) {
		try {
			String url = ServiceAPI.REGISTER_EMPLOYEE;
			String token = Utilities.getPrefTokenInfo(mContext);
			// Example: new ProfileUpdateRequest(ctx, true) posts to UPDATE_PROFILE_URL with the
			// token header; with false the same fields go to REGISTER_EMPLOYEE without a token
			// header.
			if(isEdit){
				url = ServiceAPI.UPDATE_PROFILE_URL;
			}
			httpRequest = new AsyncHttpRequest(url,
					mContext, this, true);
			if(isEdit){
				httpRequest.addGetHeader(AppConstants.TOKEN + token);
			}
			httpRequest.setWaitMessage(AppConstants.LOADING_MESSAGE);
			// The request is marked as POST before the fields are added.
			httpRequest.setTypePost();
			this.empRegisterData = empRegisterData;
			/*--------add parameter----------*/
			httpRequest.addPostItem(new BasicNameValuePair("EmployeeID",""+empRegisterData.getEmployeeID()));
			httpRequest.addPostItem(new BasicNameValuePair("EmployeeNumber", empRegisterData.getEmployeeNumber()));
			httpRequest.addPostItem(new BasicNameValuePair("DateOfBirth", empRegisterData.getDateOfBirth()));
			httpRequest.addPostItem(new BasicNameValuePair("FullName",empRegisterData.getFullName()));
			httpRequest.addPostItem(new BasicNameValuePair("CountryCode",empRegisterData.getCountryCode()));
			httpRequest.addPostItem(new BasicNameValuePair("MobileNo", empRegisterData.getMobileNo()));
			httpRequest.addPostItem(new BasicNameValuePair("MaritalStatus", empRegisterData.getMaritalStatus()));
			httpRequest.addPostItem(new BasicNameValuePair("Email", empRegisterData.getEmail()));
			httpRequest.addPostItem(new BasicNameValuePair("Password", empRegisterData.getPassword()));
			// Any exception from the getters or the request is logged to FileLog; no message is
			// shown and the listener is not called.
			httpRequest.execute();
		} 
		catch (Exception e) 
		{
			FileLog.e(mContext.getClass().getName(), e);
		}
	}

	@Override
	public void OnHttpRequestCompleted(String response) {
		try 
		{
			Log.i("Response:", response);
			if (response != null)
			{
				if (response.equals("No network available")) 
				{
					Utilities.ShowMessage(mContext, response,Utilities.MESSAGE_TYPE.ERROR);
				}
				else
				{
					// An empty body is skipped, so neither message nor listener call follows.
					if (response.length() > 0) 
					{
						JsonParser<RegisterDataDTO> parser = new JsonParser<RegisterDataDTO>(response);
						RegisterDataDTO respResult = parser.parseResponse(new TypeToken<RegisterDataDTO>() {}.getType());
						
						if(respResult.isState()) 
						{
							// The success message comes before the listener call, and an error
							// reply shows getErrorMessage without notifying the listener.
							Utilities.ShowMessage(mContext, respResult.getSuccessMessage(),Utilities.MESSAGE_TYPE.SUCCESS);
							listener.OnProfileUpdateDoneListener();
						}
						else 
						{
							Utilities.ShowMessage(mContext, respResult.getErrorMessage(),Utilities.MESSAGE_TYPE.ERROR);
						}
					}
				}
			}
		}
		catch (Exception e) 
		{
			FileLog.e(mContext.getClass().getName(), e);
		}
	}

	@Override
	public void OnHttpRequestError() {
		// Only a message is shown; the listener has no failure callback.
		Utilities
		.ShowMessage(
				mContext,
				"Could not update profile. Please try again later.",
				Utilities.MESSAGE_TYPE.ERROR);
	}

}

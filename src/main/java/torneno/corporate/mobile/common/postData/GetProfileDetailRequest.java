/*
 * Loads the signed-in profile from the server, copies chosen fields into an EmpRegisterData saved
 * in preferences, and then notifies an optional listener. The constructor's isRedirect flag
 * decides whether a successful load also opens ProfileUpdateActivity. A "401" reply clears saved
 * settings and restarts at SignInActivity in a fresh task, and the network-missing text is shown
 * as an error.
 */
package torneno.corporate.mobile.common.postData;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.gson.reflect.TypeToken;

import torneno.corporate.mobile.common.Utils.AppConstants;
import torneno.corporate.mobile.common.Utils.AsyncHttpRequest;
import torneno.corporate.mobile.common.Utils.FileLog;
import torneno.corporate.mobile.common.Utils.JsonParser;
import torneno.corporate.mobile.common.Utils.ServiceAPI;
import torneno.corporate.mobile.common.Utils.Utilities;
import torneno.corporate.mobile.common.entities.EmpRegisterData;
import torneno.corporate.mobile.common.entities.RegisterData;
import torneno.corporate.mobile.common.listeners.IHttpRequestCompletedListener;
import torneno.corporate.mobile.common.listeners.OnGetProfileRequestDoneListener;
import torneno.corporate.mobile.common.responseDTO.SignDataDTO;
import torneno.corporate.mobile.prelogin.activities.ProfileUpdateActivity;
import torneno.corporate.mobile.prelogin.activities.SignInActivity;

public class GetProfileDetailRequest implements IHttpRequestCompletedListener {

	private AsyncHttpRequest httpRequest;
	private Context mContext;
	/**
	 * The default of true is always overwritten by the only constructor.
	 */
	private boolean isRedirect = true;
	
	private OnGetProfileRequestDoneListener listener;

	public GetProfileDetailRequest(Context appContext, boolean isRedirect) {
		this.mContext = appContext;
		this.isRedirect = isRedirect;
	}

	public void setListener(OnGetProfileRequestDoneListener listener) {
		this.listener = listener;
	}

	/**
	 * Sends a GET to the profile URL with the stored token as header. Handling continues in
	 * OnHttpRequestCompleted once the request finishes.
	 */
	public void getRegisterProfile() {
		
		String token = Utilities.getPrefTokenInfo(mContext);
		
		httpRequest = new AsyncHttpRequest(ServiceAPI.PROFILE_DETAILS_URL, mContext, this, true);
		httpRequest.addGetHeader(AppConstants.TOKEN + token);
		httpRequest.setWaitMessage(AppConstants.LOADING_MESSAGE);
		
		httpRequest.execute();
	}
	
	@Override
	public void OnHttpRequestCompleted(String result) {
		try {
			Log.i("Response Profile:", result);
			
			// The literal "401" reply takes the authentication-error path before any JSON parsing
			// is tried.
			if(result.equals("401")){
				showAuthenticationError();
			} else if (result.equals("No network available")) {

				Utilities.ShowMessage(mContext, result, Utilities.MESSAGE_TYPE.ERROR);

			} else {

				JsonParser<SignDataDTO> parser = new JsonParser<SignDataDTO>(result);
				SignDataDTO respResult = parser.parseResponse(new TypeToken<SignDataDTO>() {}.getType());

				// When state is false, nothing is saved, no callback is made and no screen is
				// opened.
				if (respResult.isState()) {

					RegisterData registerData = respResult.getResult();
					
					// preferences
					EmpRegisterData empRegisterData = new EmpRegisterData();
					// The date of birth is stored in its toString() form. A null date throws here,
					// and the catch below only logs it, which skips the save and every callback.
					empRegisterData.setDateOfBirth(registerData.getDateOfBirth().toString());
					empRegisterData.setEmail(registerData.getEmail());
					empRegisterData.setEmployeeID(registerData.getEmployeeID());
					empRegisterData.setEmployeeNumber(registerData.getEmployeeNumber());
					empRegisterData.setFullName(registerData.getFullName());
					empRegisterData.setMaritalStatus(registerData.getMaritalStatus());
					empRegisterData.setMobileNo(registerData.getMobileNo());
					empRegisterData.setPassword(registerData.getPassword());
										
					// The profile is saved before the listener runs, so a listener can read the
					// new values from preferences.
					Utilities.setPrefEmpRegisterInfo(mContext, empRegisterData);
					// The listener is optional here, and a null one is simply skipped.
					if (listener != null)
						listener.onGetProfileRequestDone();

					// The redirect happens after the listener callback. With false, only the
					// preferences and the callback are updated.
					if (isRedirect) {
						mContext.startActivity(new Intent(mContext, ProfileUpdateActivity.class));
					}
				}
			}
		} catch (Exception e) {
			FileLog.e(mContext.getClass().getName(), e);
		}
	}

	@Override
	public void OnHttpRequestError() {

	}

	private void showAuthenticationError() {
		// Settings are cleared before the sign-in screen starts, so the new screen sees no saved
		// session data.
		Utilities.ClearSettings(mContext);
		Intent inteSignIn = new Intent(mContext, SignInActivity.class);
		// NEW_TASK combined with CLEAR_TASK drops the existing activity stack, so Back cannot
		// return to the cleared screens. NEW_TASK also lets startActivity work from a non-activity
		// Context.
		inteSignIn.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		mContext.startActivity(inteSignIn);
	}
}

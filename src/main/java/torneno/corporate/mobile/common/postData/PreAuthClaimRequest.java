/*
 * Fetches an employee's claims and picks one list by claim type. getPreAuthClaim records the
 * requested type, then sends the token-carrying request. On reply, OnHttpRequestCompleted parses a
 * PreAuthClaimDTO and stores its EmployeeClaimDTO in the EmployeeClaimSharedData singleton. It
 * then sets the type on the EmployeeClaimDetails singleton and passes either the closed or the
 * pending claims to the listener. The claimType field links the two calls, so a second call before
 * the first reply changes which list that reply selects.
 */
package torneno.corporate.mobile.common.postData;

import android.content.Context;
import android.util.Log;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import torneno.corporate.mobile.common.Utils.AppConstants;
import torneno.corporate.mobile.common.Utils.AsyncHttpRequest;
import torneno.corporate.mobile.common.Utils.FileLog;
import torneno.corporate.mobile.common.Utils.JsonParser;
import torneno.corporate.mobile.common.Utils.ServiceAPI;
import torneno.corporate.mobile.common.Utils.Utilities;
import torneno.corporate.mobile.common.entities.EmployeeClaimDetails;
import torneno.corporate.mobile.common.entities.EmployeePendingClaims;
import torneno.corporate.mobile.common.listeners.IHttpRequestCompletedListener;
import torneno.corporate.mobile.common.listeners.OnEmployeeClaimDetailsDone;
import torneno.corporate.mobile.common.responseDTO.EmployeeClaimDTO;
import torneno.corporate.mobile.common.responseDTO.EmployeeClaimSharedData;
import torneno.corporate.mobile.common.responseDTO.PreAuthClaimDTO;

public class PreAuthClaimRequest implements IHttpRequestCompletedListener {
	private Context mContext;
	private AsyncHttpRequest httpRequest;
	private OnEmployeeClaimDetailsDone listener;
	/**
	 * Holds the list chosen for the latest reply; it stays on the instance after the listener is
	 * called.
	 */
	private List<EmployeePendingClaims> lstEmployeePendingClaims;
	/**
	 * Starts empty, so a reply handled without a prior getPreAuthClaim falls into the
	 * active-claims branch.
	 */
	String claimType = "";

	public PreAuthClaimRequest(Context mContext) {
		this.mContext = mContext;
	}

	public void setListener(OnEmployeeClaimDetailsDone l) {
		listener = l;
	}

	public void getPreAuthClaim(String token, String claimType) {
		try {
			// Saved before the request starts because the response handler reads it later.
			this.claimType = claimType;
			httpRequest = new AsyncHttpRequest(
					ServiceAPI.PRE_AUTHORIZATION_CLAIM, mContext, this, true);
			httpRequest.addGetHeader(AppConstants.TOKEN + token);
			httpRequest.setWaitMessage(AppConstants.LOADING_MESSAGE);
			httpRequest.execute();

		} catch (Exception e) {
			FileLog.e(mContext.getClass().getName(), e);
		}

	}

	@Override
	public void OnHttpRequestCompleted(String response) {
		try {
			Log.i("Response:", response);
			if (response != null) {
				if (response.equals("No network available")) {
					Utilities.ShowMessage(mContext, response,
							Utilities.MESSAGE_TYPE.ERROR);
				} else {
					JsonParser<PreAuthClaimDTO> parser = new JsonParser<PreAuthClaimDTO>(
							response);
					PreAuthClaimDTO respResult = parser
							.parseResponse(new TypeToken<PreAuthClaimDTO>() {
							}.getType());
					try {
						if (respResult.isState()) {
							EmployeeClaimDTO employeeClaimDTO = respResult
									.getResult();
							// The full DTO goes into the shared singleton before the listener
							// runs, so code reached from the callback can read all claim data, not
							// only the list passed in.
							EmployeeClaimSharedData employeeClaimSharedData = EmployeeClaimSharedData
									.getInstance();
							employeeClaimSharedData
									.setEmployeeClaimDTO(employeeClaimDTO);
							EmployeeClaimSharedData
									.setDataSingleToneClass(employeeClaimSharedData);

							// Only an exact match with CLAIMS_HISTORY selects closed claims;
							// ACTIVE_CLAIMS, an empty string or any other value selects pending
							// ones.
							if (claimType
									.equals(AppConstants.CLAIMS_HISTORY)) {
								EmployeeClaimDetails.getInstance().setClaimType(AppConstants.CLAIMS_HISTORY);
								lstEmployeePendingClaims = employeeClaimDTO
										.getEmployeeClosedClaims();
							} else {
								EmployeeClaimDetails.getInstance().setClaimType(AppConstants.ACTIVE_CLAIMS);
								lstEmployeePendingClaims = employeeClaimDTO
										.getEmployeePendingClaims();
							}
							listener.OnEmployeeClaimDetailsDone(lstEmployeePendingClaims);

						} else {
							Utilities.ShowMessage(mContext,
									respResult.getError_message(),
									Utilities.MESSAGE_TYPE.ERROR);
						}
					} catch (Exception e) {
						// Errors in this inner block go to Log rather than FileLog, so they do not
						// reach the file log.
						Log.e("Exception", e.getMessage());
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

	

}

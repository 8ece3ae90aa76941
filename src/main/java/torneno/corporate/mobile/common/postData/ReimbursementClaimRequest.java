/*
 * Fetches the employee's reimbursement claims with an authenticated request and delivers one of
 * two lists to the listener. getReimbursementClaim records the claim type and starts the request.
 * When the reply arrives, OnHttpRequestCompleted parses it and stores the full claim result in the
 * shared EmployeeClaimSharedData instance. It then records in EmployeeClaimDetails which kind of
 * list was chosen and passes either the closed or the pending claims to the listener. The claim
 * type saved at request time decides the choice at reply time, so a second call made before the
 * first reply arrives changes what that reply delivers.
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

public class ReimbursementClaimRequest implements IHttpRequestCompletedListener {
	private AsyncHttpRequest httpRequest;
	private Context mContext;
	private OnEmployeeClaimDetailsDone listener;
	private List<EmployeePendingClaims> lstEmployeePendingClaims;
	/**
	 * Written by getReimbursementClaim and read in OnHttpRequestCompleted; the empty default
	 * selects active claims.
	 */
	String claimType = "";

	public ReimbursementClaimRequest(Context context) {
		mContext = context;

	}

	public void setListener(OnEmployeeClaimDetailsDone onEmployeeDetailsDone) {
		listener = onEmployeeDetailsDone;
	}

	public void getReimbursementClaim(String strToken, String strClaimType) {
		try {
			claimType = strClaimType;
			httpRequest = new AsyncHttpRequest(ServiceAPI.REIMBURSEMENT_CLAIM,
					mContext, this, true);
			// The token is appended without a check, so a null token is sent as the text null.
			httpRequest.addGetHeader(AppConstants.TOKEN + strToken);
			// show waiting screen
			httpRequest.setWaitMessage(AppConstants.LOADING_MESSAGE);
			httpRequest.execute();
		} catch (Exception ex) {
			FileLog.e(mContext.getClass().getName(), ex);
		}
	}

	@Override
	public void OnHttpRequestCompleted(String response) {
		try {
			Log.i("Response:", response);
			// CHECK FOR ERROR
			if (response != null) {
				// NO NETWORK AVAILABLE
				if (response.equals("No network available")) {
					Utilities.ShowMessage(mContext, response,
							Utilities.MESSAGE_TYPE.ERROR);
				} else {
					// Unlike the no-network case, an empty reply is not screened out and goes
					// straight to the parser; any exception from parsing is caught below and only
					// logged.
					JsonParser<PreAuthClaimDTO> jsonParser = new JsonParser<PreAuthClaimDTO>(
							response);
					PreAuthClaimDTO respResult = jsonParser
							.parseResponse(new TypeToken<PreAuthClaimDTO>() {
							}.getType());

					// IF STATUS OK THEN STORE CLAIMS AND NOTIFY LISTENER
					if (respResult.isState()) {

						EmployeeClaimDTO employeeClaimDTO = respResult
								.getResult();

						EmployeeClaimSharedData empClaimData = EmployeeClaimSharedData
								.getInstance();
						// Keeps the whole result, both lists, available through the shared
						// instance, not only the one list passed on below.
						empClaimData.setEmployeeClaimDTO(employeeClaimDTO);
						EmployeeClaimSharedData
								.setDataSingleToneClass(empClaimData);

						// Example: CLAIMS_HISTORY gives the closed claims; ACTIVE_CLAIMS, the
						// empty default or any other value gives the pending claims.
						if (claimType.equals(AppConstants.CLAIMS_HISTORY)) {
							EmployeeClaimDetails.getInstance().setClaimType(
									AppConstants.CLAIMS_HISTORY);
							lstEmployeePendingClaims = employeeClaimDTO
									.getEmployeeClosedClaims();
						} else {
							EmployeeClaimDetails.getInstance().setClaimType(
									AppConstants.ACTIVE_CLAIMS);
							lstEmployeePendingClaims = employeeClaimDTO
									.getEmployeePendingClaims();
						}

						listener.OnEmployeeClaimDetailsDone(lstEmployeePendingClaims);

					} else {
						Utilities.ShowMessage(mContext,
								respResult.getError_message(), Utilities.MESSAGE_TYPE.ERROR);
					}
				}

			}

		} catch (Exception ex) {
			FileLog.e(mContext.getClass().getName(), ex);
		}
	}

	@Override
	public void OnHttpRequestError() {

	}
}

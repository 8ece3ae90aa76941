/*
 * Loads the patient list. getPatientList sends a request carrying the token from preferences.
 * OnHttpRequestCompleted parses the JSON reply as PatientListResponseDTO. It passes getResult to
 * the listener when isState is true and shows the server's error message otherwise. setListener
 * must be called first, because the success path calls the listener directly.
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
import torneno.corporate.mobile.common.listeners.IHttpRequestCompletedListener;
import torneno.corporate.mobile.common.listeners.OnPatientListRequestDoneListenet;
import torneno.corporate.mobile.common.responseDTO.PatientListResponseDTO;

public class PatientListRequest implements IHttpRequestCompletedListener 
{
	private Context mContext;
	private AsyncHttpRequest httpRequest;
	private OnPatientListRequestDoneListenet listener;
	public PatientListRequest(Context mContext) 
	{
		this.mContext = mContext;
	}
	public void setListener(OnPatientListRequestDoneListenet l) 
	{
		listener = l;
	}
	public void getPatientList()
	{
		try 
		{
			// Read inside the try, so a failure here is logged to FileLog like any request setup
			// error, and nothing is sent.
			String token = Utilities.getPrefTokenInfo(mContext);
			httpRequest = new AsyncHttpRequest(ServiceAPI.PATIENT_LIST_URL, mContext, this,true);
			httpRequest.addGetHeader(AppConstants.TOKEN + token);
			httpRequest.setWaitMessage(AppConstants.LOADING_MESSAGE);
			httpRequest.execute();
		} 
		catch (Exception e) 
		{
			FileLog.e(mContext.getClass().getName(), e);
		}
	}
	@Override
	public void OnHttpRequestCompleted(String response) {
		try {
			Log.i("PatientListResponse:", response);
			if (response != null) 
			{
				// The no-network marker only shows a message; the listener is not called.
				if (response.equals("No network available")) {
					Utilities.ShowMessage(mContext, response,Utilities.MESSAGE_TYPE.ERROR);
				} 
				else 
				{
					// An empty body is skipped without parsing and leaves the caller with no
					// callback.
					if (response.length() > 0) 
					{
						JsonParser<PatientListResponseDTO> parser = new JsonParser<PatientListResponseDTO>(response);
						PatientListResponseDTO respResult = parser.parseResponse(new TypeToken<PatientListResponseDTO>() {
								}.getType());
						if(respResult.isState()) 
						{
							listener.onGetPatientListSuccess(respResult.getResult());
						}
						else {
							Utilities.ShowMessage(mContext, respResult.getErrorMessage(),Utilities.MESSAGE_TYPE.ERROR);
						}
					}
				}
			}
		} catch (Exception e) {
			FileLog.e(mContext.getClass().getName(), e);
		}
		
		
	}

	@Override
	public void OnHttpRequestError() {
		// Only a message is shown; the listener is not told about the failure.
		Utilities.ShowMessage(mContext, "Could not load Patient List. Please try again later.", Utilities.MESSAGE_TYPE.ERROR);

	}

}

/*
 * Confirms an enrollment with a GET request that carries the stored token, and tells a listener
 * when the server accepts it. confirm starts the request. Because this object is registered as the
 * completion listener, the reply comes back through OnHttpRequestCompleted and is parsed as a
 * CommonResponseDTO. A true state shows the success message and signals the listener. A false
 * state shows the error message only.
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
import torneno.corporate.mobile.common.listeners.OnConfirmEnrollmentDone;
import torneno.corporate.mobile.common.responseDTO.CommonResponseDTO;

public class ConfirmEnrollmentRequest implements IHttpRequestCompletedListener{

	private Context mContext;
	private AsyncHttpRequest httpRequest;
	private OnConfirmEnrollmentDone listener;
		
	public ConfirmEnrollmentRequest(Context context)
	{
		this.mContext = context;		
	}	

		
	public void setListener(OnConfirmEnrollmentDone listener) {
		this.listener = listener;
	}


	public void confirm()
	{
		try{
			// The stored token is always appended to AppConstants.TOKEN as the header, whatever
			// its value.
			String token = Utilities.getPrefTokenInfo(mContext);
			httpRequest = new AsyncHttpRequest(ServiceAPI.ENROLLMENT_CONFIRM_URL, mContext, this, true);
			httpRequest.addGetHeader(AppConstants.TOKEN + token);
			httpRequest.setWaitMessage(AppConstants.LOADING_MESSAGE);
			httpRequest.execute();
		}
		catch (Exception e) {
			// Setup or start failures are logged to FileLog and not shown to the user.
			FileLog.e(mContext.getClass().getName(), e);			
		}
	}

	@Override
	public void OnHttpRequestCompleted(String response) {
		try
		{
			Log.i("Confirm Response:", response);
			Log.i("Response:", response);
			if (response != null) {
				if (response.equals("No network available")) {
					Utilities.ShowMessage(mContext, response, Utilities.MESSAGE_TYPE.ERROR);
				} else if (response != null && !response.equals("")) {
					JsonParser<CommonResponseDTO> parser = new JsonParser<CommonResponseDTO>(response);
					CommonResponseDTO respResult = parser.parseResponse(new TypeToken<CommonResponseDTO>(){}.getType());
					if (respResult.isState())
					{
							Utilities.ShowMessage(mContext, respResult.getSuccessMessage(), Utilities.MESSAGE_TYPE.SUCCESS);
							// Only success reaches the listener, always as true; a failed state
							// shows the error and makes no listener call, so false is never
							// passed.
							listener.OnConfirmEnrollmentDone(true);
					}
					else
					{
						Utilities.ShowMessage(mContext, respResult.getErrorMessage(), Utilities.MESSAGE_TYPE.ERROR);
					}
				}
			}
		} 
		catch (Exception e) 
		{
			// Exceptions from parsing, message display or a listener that was never set are logged
			// and dropped.
			FileLog.e(mContext.getClass().getName(), e);			
		}
	}
	@Override
	public void OnHttpRequestError() {

	}
}

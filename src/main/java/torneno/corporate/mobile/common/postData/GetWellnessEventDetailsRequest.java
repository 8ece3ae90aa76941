/*
 * Fetches one wellness event's details by ID and passes the DTO's result to an
 * OnWellnessEventDetailsDone listener. getEventDetails stores the ID and starts a GET with the
 * caller's token. OnHttpRequestCompleted then parses the reply and either calls the listener or
 * shows the server's error message. The listener is called only on success, since no callback
 * reports failure.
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
import torneno.corporate.mobile.common.listeners.OnWellnessEventDetailsDone;
import torneno.corporate.mobile.common.responseDTO.WellnessEventDetailsDTO;

public class GetWellnessEventDetailsRequest implements IHttpRequestCompletedListener {

	private AsyncHttpRequest httpRequest;
	private Context mContext;
	private OnWellnessEventDetailsDone listener;

	/**
	 * This keeps the ID from the last getEventDetails call, but the reply handler does not read
	 * it.
	 */
	String eventID = "";
	public GetWellnessEventDetailsRequest(Context appContext) {
		this.mContext = appContext;
	}

	public void setListener(OnWellnessEventDetailsDone listener) {
		this.listener = listener;
	}


	public void getEventDetails(String token, String eventID) {
		try {
			this.eventID = eventID;

			// The ID is appended to the details URL; for example, ID 42 gives
			// GET_WELLNESS_EVENT_DETAILS_URL followed by "42".
			httpRequest = new AsyncHttpRequest(ServiceAPI.GET_WELLNESS_EVENT_DETAILS_URL + eventID, mContext, this, true);
			httpRequest.addGetHeader(AppConstants.TOKEN + token);
			httpRequest.setWaitMessage(AppConstants.LOADING_MESSAGE);
			httpRequest.execute();

		} catch (Exception e) {
			FileLog.e(mContext.getClass().getName(), e);
		}								
	}

	@Override
	public void OnHttpRequestCompleted(String result) {
		try {			

			Log.i("Response:", result);				

			if (result != null) {
				// The network-missing text is only shown as an error, and the listener is not
				// called.
				if (result.equals("No network available")) {

					Utilities.ShowMessage(mContext, result,Utilities.MESSAGE_TYPE.ERROR);
				} else {

					JsonParser<WellnessEventDetailsDTO> parser = new JsonParser<WellnessEventDetailsDTO>(result);

					WellnessEventDetailsDTO respResult = parser.parseResponse(new TypeToken<WellnessEventDetailsDTO>() {
					}.getType());
					try {
						if (respResult.isState()) {

							listener.OnWellnessEventDetailsDone(respResult.getResult());

						} else {

							// With state false, only a message is shown and the listener is not
							// told.
							Utilities.ShowMessage(mContext, respResult.getError_message(), Utilities.MESSAGE_TYPE.ERROR);
						}
					} catch (Exception e) {
						// Exceptions from reading the DTO or from the listener are logged here and
						// go no further.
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

/*
 * Registers the user for one wellness event and reports the outcome to a callback.
 * sendRegistration appends the event id to the register URL, adds the access token header and
 * starts the asynchronous request, with this object receiving the result. OnHttpRequestCompleted
 * turns the reply into a CommonResponseDTO and calls either the listener's success method or its
 * failure method. OnHttpRequestError reports a fixed failure message.
 */
package torneno.corporate.mobile.common.postData;

import android.content.Context;
import android.util.Log;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import torneno.corporate.mobile.common.Utils.AppConstants;
import torneno.corporate.mobile.common.Utils.AsyncHttpRequest;
import torneno.corporate.mobile.common.Utils.FileLog;
import torneno.corporate.mobile.common.Utils.JsonParser;
import torneno.corporate.mobile.common.Utils.ServiceAPI;
import torneno.corporate.mobile.common.Utils.Utilities;
import torneno.corporate.mobile.common.Utils.Utilities.MESSAGE_TYPE;
import torneno.corporate.mobile.common.listeners.IHttpRequestCompletedListener;
import torneno.corporate.mobile.common.listeners.OnWellnessEventRegistrationDone;
import torneno.corporate.mobile.common.responseDTO.CommonResponseDTO;

public class SendWellnessEventRegisterRequest implements
		IHttpRequestCompletedListener {

	private AsyncHttpRequest httpRequest;
	private Context mContext;
	/**
	 * Static, so calling setListener on any instance replaces the listener for all instances.
	 */
	private static OnWellnessEventRegistrationDone listener;
	String eventID = "";

	public SendWellnessEventRegisterRequest(Context context) {
		this.mContext = context;
	}

	public void setListener(OnWellnessEventRegistrationDone registrationListener) {
		listener = registrationListener;
	}

	public void sendRegistration(String accessToken, String eventID) {
		try {

			this.eventID = eventID;
			httpRequest = new AsyncHttpRequest(
					ServiceAPI.WELLNESS_EVENT_REGISTER_URL + eventID, mContext,
					this, true);
			httpRequest.addGetHeader(AppConstants.TOKEN + accessToken);
			httpRequest.setWaitMessage(AppConstants.LOADING_MESSAGE);
			httpRequest.execute();

		} catch (Exception e) {
			FileLog.e(mContext.getClass().getName(), e);
		}
	}

	@Override
	public void OnHttpRequestCompleted(String strRespose) {
		try {
			Log.i("Response:", strRespose);

			// For a null reply, nothing is shown and no callback fires.
			if (strRespose != null) {

				// The no-network text only produces an on-screen error; the listener is not told.
				if (strRespose.equals("No network available")) {
					Utilities.ShowMessage(mContext, strRespose,
							MESSAGE_TYPE.ERROR);
				} else {

					JsonParser<CommonResponseDTO> jsonParser = new JsonParser<CommonResponseDTO>(
							strRespose);

					Type token = new TypeToken<CommonResponseDTO>() {
					}.getType();
					CommonResponseDTO respResult = jsonParser
							.parseResponse(token);
					// A null parse result or a missing listener throws inside this block and is
					// only logged, so it never reaches the outer handler that notifies the
					// listener.
					try {

						if (respResult.isState()) {
							// Success
							listener.OnWellnessEventRegistrationDone();
						} else {
							// Failed
							listener.OnWellnessEventRegistrationFailed(respResult
									.getErrorMessage());
						}

					} catch (Exception e) {
						Log.e("Exception", e.getMessage());
					}
				}
			}
		} catch (Exception e) {
			// Only exceptions outside the inner try reach this handler, such as one thrown while
			// building or running the parser; the listener hears of the failure before the error
			// is logged.
			listener.OnWellnessEventRegistrationFailed("Something went wrong...Please try again!");
			FileLog.e(mContext.getClass().getName(), e);
		}
	}

	@Override
	public void OnHttpRequestError() {
		listener.OnWellnessEventRegistrationFailed("Something went wrong...Please try again!");
	}
}

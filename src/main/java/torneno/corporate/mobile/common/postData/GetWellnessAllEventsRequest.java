/*
 * Fetches every wellness event for a client and hands the listener either the upcoming or the past
 * list, chosen by the event type passed to getAllEvents. getAllEvents saves eventType and clientID
 * in fields so OnHttpRequestCompleted can pick the list once the asynchronous reply arrives.
 * Failures reach OnWellnessAllEventError with the server's message when state is false, and with
 * an empty string for exceptions and transport errors.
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
import torneno.corporate.mobile.common.listeners.IHttpRequestCompletedListener;
import torneno.corporate.mobile.common.listeners.OnWellnessAllEventDone;
import torneno.corporate.mobile.common.responseDTO.WellnessAllEventDTO;
import torneno.corporate.mobile.common.responseDTO.WellnessAllEventTypeDTO;
import torneno.corporate.mobile.common.responseDTO.WellnessEventDTO;

public class GetWellnessAllEventsRequest implements IHttpRequestCompletedListener {

	private AsyncHttpRequest httpRequest;
	private Context mContext;
	private OnWellnessAllEventDone listener;
	/**
	 * Holds the list last delivered to the listener and is replaced on each successful reply.
	 */
	private List<WellnessEventDTO> lstAllEvents;

	String eventType = "";
	String clientID = "";

	public GetWellnessAllEventsRequest(Context appContext) {
		this.mContext = appContext;
	}

	public void setListener(OnWellnessAllEventDone listener) {
		this.listener = listener;
	}


	/**
	 * The client ID is appended directly to the URL, and the caller supplies the token rather than
	 * it being read from preferences.
	 */
	public void getAllEvents(String token, String eventType, String clientID) {
		try {
			this.eventType = eventType;
			this.clientID = clientID;

			httpRequest = new AsyncHttpRequest(ServiceAPI.GET_ALL_WELLNESS_EVENTS_URL + clientID, mContext, this, true);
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
				if (result.equals("No network available")) {

					Utilities.ShowMessage(mContext, result,Utilities.MESSAGE_TYPE.ERROR);
				} else {

					JsonParser<WellnessAllEventDTO> parser = new JsonParser<WellnessAllEventDTO>(result);

					WellnessAllEventDTO respResult = parser.parseResponse(new TypeToken<WellnessAllEventDTO>() {
					}.getType());
					// This inner try catches failures in reading the DTO or inside the listener,
					// logs them with Log.e and reports an empty error message.
					try {
						if (respResult.isState()) {

							WellnessAllEventTypeDTO allEventTypeDTO = respResult.getResult();

							// Any eventType other than AppConstants.WELLNESS_UPCOMING_EVENTS,
							// including the empty default, selects past events.
							if (eventType.equals(AppConstants.WELLNESS_UPCOMING_EVENTS)) {
								lstAllEvents = allEventTypeDTO.getUpcomingEvents();
							} else {
								lstAllEvents = allEventTypeDTO.getPastEvents();
							}

							listener.OnWellnessAllEventDone(lstAllEvents);

						} else {

							// The server's error text goes to the listener and is also shown to
							// the user as a message.
							listener.OnWellnessAllEventError(respResult.getError_message());

							Utilities.ShowMessage(mContext, respResult.getError_message(), Utilities.MESSAGE_TYPE.ERROR);
						}
					} catch (Exception e) {
						Log.e("Exception", e.getMessage());
						listener.OnWellnessAllEventError("");
					}
				}
			}
		} catch (Exception e) {
			// This outer catch, for parse or logging failures, reports to the listener before
			// writing the file log.
			listener.OnWellnessAllEventError("");
			FileLog.e(mContext.getClass().getName(), e);
		}
	}

	@Override
	public void OnHttpRequestError() {
		// Transport errors are reported with an empty message, the same as exceptions.
		listener.OnWellnessAllEventError("");
	}
}

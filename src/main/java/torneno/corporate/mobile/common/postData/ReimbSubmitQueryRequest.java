/*
 * Sends a query email (recipient, subject, body) to the server as a POST and reports the outcome.
 * submitQuery builds and starts the request with this object as its completion callback. The HTTP
 * layer later calls OnHttpRequestCompleted, which parses the JSON reply. On success it hands the
 * server's success message to the listener set through setListener; otherwise it shows the
 * server's error message. setListener must therefore be called before the reply arrives.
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
import torneno.corporate.mobile.common.listeners.OnReimbSubmitQueryDoneListener;
import torneno.corporate.mobile.common.responseDTO.CommonResponseDTO;
import torneno.corporate.mobile.common.responseDTO.EmailDTO;

import org.apache.http.message.BasicNameValuePair;

public class ReimbSubmitQueryRequest implements IHttpRequestCompletedListener {
	private AsyncHttpRequest httpRequest;
	private Context mContext;
	private OnReimbSubmitQueryDoneListener listener;

	public ReimbSubmitQueryRequest(Context context) {
		mContext = context;
	}

	// SEND QUERY MAIL TO SERVER
	public void submitQuery(EmailDTO objectEmailDTO) {
		try {
			String strToken = Utilities.getPrefTokenInfo(mContext);
			Log.i("Token:", strToken != null ? "stored" : "none");
			httpRequest = new AsyncHttpRequest(ServiceAPI.FAQ_SEND_QUERY_URL,
					mContext, this, true);
			// The token header is added only when a stored token exists and is non-empty;
			// otherwise the request goes out with no token header.
			if (strToken != null && !strToken.equals("")) {
				httpRequest.addGetHeader(AppConstants.TOKEN + strToken);
			}

			// show waiting screen
			httpRequest.setWaitMessage(AppConstants.LOADING_MESSAGE);
			httpRequest.setTypePost();

			// Concatenating with an empty string turns the recipient into text, so a null getTo()
			// is sent as the word null rather than failing.
			httpRequest.addPostItem(new BasicNameValuePair("To", ""
					+ objectEmailDTO.getTo()));
			httpRequest.addPostItem(new BasicNameValuePair("Subject",
					objectEmailDTO.getSubject()));
			httpRequest.addPostItem(new BasicNameValuePair("Body",
					objectEmailDTO.getBody()));
			httpRequest.execute();
		} catch (Exception ex) {
			// Any failure while building or starting the request is only logged, and the listener
			// is not told.
			FileLog.e(mContext.getClass().getName(), ex);
		}
	}

	public void setListener(OnReimbSubmitQueryDoneListener queryListener) {
		listener = queryListener;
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
				} else if (response != null && !response.equals("")) {

					// Reached only for a non-empty reply other than the no-network text; an empty
					// reply is dropped with no message or callback.
					JsonParser<CommonResponseDTO> jsonParser = new JsonParser<CommonResponseDTO>(
							response);
					CommonResponseDTO respResult = jsonParser
							.parseResponse(new TypeToken<CommonResponseDTO>() {
							}.getType());
					// IF STATUS OK THEN NOTIFY LISTENER
					if (respResult.isState()) {
						// If no listener was set, this throws and the catch below only logs it, so
						// the success message is lost.
						listener.onReimbSubmitQueryDoneSuccess(respResult
								.getSuccessMessage());
					} else {
						// SHOW ERROR MESSAGE
						Utilities.ShowMessage(mContext,
								respResult.getErrorMessage(),
								Utilities.MESSAGE_TYPE.ERROR);
					}
				}

			}

		} catch (Exception ex) {
			FileLog.e(mContext.getClass().getName(), ex);
		}
	}

	/**
	 * Transport errors end here with no message to the user and no listener call.
	 */
	@Override
	public void OnHttpRequestError() {

	}
}

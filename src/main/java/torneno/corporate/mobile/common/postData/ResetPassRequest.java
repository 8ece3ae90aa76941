/*
 * Sends a password reset to the server as a POST: the one-time code, the new password and its
 * confirmation, with no token header. The HTTP layer calls back into OnHttpRequestCompleted, which
 * parses the JSON reply. On success it shows the server's message and then notifies the listener
 * set through setResetPassDoneListener. A server-side failure shows the server's error text, and a
 * transport error shows a fixed retry message.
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
import torneno.corporate.mobile.common.listeners.OnResetPassDoneListener;
import torneno.corporate.mobile.common.responseDTO.RegisterDataDTO;

import org.apache.http.message.BasicNameValuePair;

/**
 * class to send reset pass request
 *
 */
public class ResetPassRequest implements IHttpRequestCompletedListener {
	private AsyncHttpRequest httpRequest;
	private Context mContext;
	private OnResetPassDoneListener listener;

	public ResetPassRequest(Context context) {
		mContext = context;
	}

	public void setResetPassDoneListener(
			OnResetPassDoneListener onResetPassDoneListener) {
		listener = onResetPassDoneListener;
	}

	public void resetPassword(String strOTP, String strNewPass,
			String strConfirmPass) {

		try {
			httpRequest = new AsyncHttpRequest(ServiceAPI.RESET_PASSWORD,
					mContext, this, true);
			// show waiting screen
			httpRequest.setWaitMessage(AppConstants.LOADING_MESSAGE);
			httpRequest.setTypePost();
			// Concatenation with an empty string makes a null code go out as the text null.
			httpRequest.addPostItem(new BasicNameValuePair("Code", ""
					+ strOTP));
			httpRequest.addPostItem(new BasicNameValuePair("NewPassword",
					strNewPass));
			httpRequest.addPostItem(new BasicNameValuePair("ConfirmPassword",
					strConfirmPass));
			httpRequest.execute();
		} catch (Exception e) {
			FileLog.e(mContext.getClass().getName(), e);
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
				} else if (response.length() > 0) {
					// Reached only for a non-empty reply other than the no-network text; an empty
					// reply gets no message or callback.
					JsonParser<RegisterDataDTO> jsonParser = new JsonParser<RegisterDataDTO>(
							response);
					RegisterDataDTO respResult = jsonParser
							.parseResponse(new TypeToken<RegisterDataDTO>() {
							}.getType());
					// IF STATUS OK THEN SHOW SUCCESS AND NOTIFY LISTENER
					if (respResult.isState()) {
						// If the listener was never set, the next call throws after this message
						// is shown, and the catch only logs it.
						Utilities.ShowMessage(mContext,
								respResult.getSuccessMessage(),
								Utilities.MESSAGE_TYPE.SUCCESS);
						listener.OnResetPassDoneListener();
					} else {
						// SHOW ERROR MESSAGE
						Utilities.ShowMessage(mContext,
								respResult.getErrorMessage(),
								Utilities.MESSAGE_TYPE.ERROR);
					}
				}

			}

		} catch (Exception e) {
			FileLog.e(mContext.getClass().getName(), e);
		}

	}

	/**
	 * Unlike the other outcomes, a transport error shows a fixed message and does not reach the
	 * listener.
	 */
	@Override
	public void OnHttpRequestError() {

		Utilities.ShowMessage(mContext,
				"Could not Reset Password. Please try again later.",
				Utilities.MESSAGE_TYPE.ERROR);
	}
}

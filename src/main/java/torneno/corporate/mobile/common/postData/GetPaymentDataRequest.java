/*
 * Fetches payment request details from the server using the stored token, and passes the parsed
 * result to an OnGetPaymentRequestDoneListener. Callers construct it, call setListener, then call
 * getPaymentRequestDetails. The asynchronous request then calls OnHttpRequestCompleted on this
 * object, which parses the reply into a PaymentDTO and picks the done or failed callback from its
 * state flag.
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
import torneno.corporate.mobile.common.listeners.OnGetPaymentRequestDoneListener;
import torneno.corporate.mobile.common.responseDTO.PaymentDTO;

public class GetPaymentDataRequest implements IHttpRequestCompletedListener {

	private AsyncHttpRequest httpRequest;
	private Context mContext;
	
	private OnGetPaymentRequestDoneListener listener;

	public GetPaymentDataRequest(Context appContext) {
		mContext = appContext;
	}

	public void setListener(OnGetPaymentRequestDoneListener listener) {
		this.listener = listener;
	}

	/**
	 * Builds a GET request whose header joins the AppConstants.TOKEN prefix to the token from
	 * preferences, sets a wait message and starts it. The reply arrives later in
	 * OnHttpRequestCompleted.
	 */
	public void getPaymentRequestDetails() {
		
		String token = Utilities.getPrefTokenInfo(mContext);
		
		httpRequest = new AsyncHttpRequest(ServiceAPI.PAYMENT_REQUEST_DETAILS,
				mContext, this, true);
		httpRequest.addGetHeader(AppConstants.TOKEN + token);
		httpRequest.setWaitMessage(AppConstants.LOADING_MESSAGE);
		
		httpRequest.execute();
	}

	@Override
	public void OnHttpRequestCompleted(String result) {
		try {
			
			Log.i("Response PayU Payment:", result);
			
			if (result != null) {
				// The "No network available" text is shown as an error, and no listener callback
				// is made.
				if (result.equals("No network available")) {

					Utilities.ShowMessage(mContext, result,Utilities.MESSAGE_TYPE.ERROR);
				} else if (result != null && !result.equals("")) {
					
					JsonParser<PaymentDTO> parser = new JsonParser<PaymentDTO>(result);
					
					PaymentDTO respResult = parser.parseResponse(new TypeToken<PaymentDTO>() {
					}.getType());
					
					// A true state passes the DTO's result to the listener, while false reports
					// failure without data.
					if (respResult.isState()) {
						listener.onGetPaymentRequestDone(respResult.getResult());
					} else {
						listener.onGetPaymentRequestFailed();
					}
				
				}
			}
		} catch (Exception e) {
			// Parse or callback exceptions are only logged, so the listener hears nothing in that
			// case.
			FileLog.e(mContext.getClass().getName(), e);
		}
	}

	@Override
	public void OnHttpRequestError() {

	}
}

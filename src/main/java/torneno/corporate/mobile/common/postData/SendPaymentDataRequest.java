/*
 * Reports the result of a completed payment to the server. sendPaymentDetails copies values from
 * two maps, the gateway's response and the configuration values used to start the payment, into
 * named POST fields and sends them with the stored token. OnHttpRequestCompleted reads the JSON
 * reply and calls the listener's done or failed method according to the server's state flag; a
 * transport error also counts as failed. The listener lives in a static field, so it is shared by
 * every instance and the last setListener call wins.
 */
package torneno.corporate.mobile.common.postData;

import android.content.Context;
import android.util.Log;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

import torneno.corporate.mobile.common.Utils.AppConstants;
import torneno.corporate.mobile.common.Utils.AsyncHttpRequest;
import torneno.corporate.mobile.common.Utils.FileLog;
import torneno.corporate.mobile.common.Utils.JsonParser;
import torneno.corporate.mobile.common.Utils.ServiceAPI;
import torneno.corporate.mobile.common.Utils.Utilities;
import torneno.corporate.mobile.common.listeners.IHttpRequestCompletedListener;
import torneno.corporate.mobile.common.listeners.OnSendPaymentRequestDoneListener;
import torneno.corporate.mobile.common.responseDTO.CommonResponseDTO;

import org.apache.http.message.BasicNameValuePair;

public class SendPaymentDataRequest implements IHttpRequestCompletedListener {
	private AsyncHttpRequest httpRequest;
	private Context mContext;
	/**
	 * Static, so each setListener call replaces the listener for all instances, including requests
	 * already in flight.
	 */
	private static OnSendPaymentRequestDoneListener listener;

	public SendPaymentDataRequest(Context paramContext) {
		mContext = paramContext;

	}

	/**
	 * Assigns the static field through this; a null argument clears it for every instance.
	 */
	public void setListener(OnSendPaymentRequestDoneListener listener) {
		this.listener = listener;

	}

	/**
	 * A key absent from either map makes Map.get return null, and that field is added with a null
	 * value. The field names here are exactly what the server receives.
	 */
	public void sendPaymentDetails(Map<String, String> payuConfigValues,
			Map<String, String> payuResponse) {
		String strToken = Utilities.getPrefTokenInfo(mContext);
		httpRequest = new AsyncHttpRequest(ServiceAPI.SAVE_PAYMENT_DETAILS,
				mContext, this, true);
		httpRequest.addGetHeader(AppConstants.TOKEN + strToken);
		httpRequest.setWaitMessage("Sending Your Details....");
		httpRequest.setTypePost();

		// ID is always sent empty; Offer, NameOnCard and CardHash below are likewise sent as empty
		// strings.
		httpRequest.addPostItem(new BasicNameValuePair("ID", ""));
		httpRequest.addPostItem(new BasicNameValuePair("MihPayId", payuResponse
				.get(AppConstants.PAY_U_ID)));
		// The MODE value is sent twice, here as Mode and further down as PaymentSource.
		httpRequest.addPostItem(new BasicNameValuePair("Mode", payuResponse
				.get(AppConstants.MODE)));
		httpRequest
				.addPostItem(new BasicNameValuePair("Status", payuResponse
						.get(AppConstants.TRANSACTION_STATUS)));
		// Key, LastName, EmailId, MobileNo and Hash come from the configuration map under
		// lowercase keys; every other non-empty field comes from payuResponse via AppConstants
		// keys.
		httpRequest.addPostItem(new BasicNameValuePair("Key", payuConfigValues
				.get("key")));
		httpRequest.addPostItem(new BasicNameValuePair("TransactionId",
				payuResponse.get(AppConstants.TRANSACTION_ID)));
		httpRequest.addPostItem(new BasicNameValuePair("AmountPay", payuResponse
				.get(AppConstants.AMOUNT)));
		httpRequest.addPostItem(new BasicNameValuePair("Discount", payuResponse
				.get(AppConstants.DISCOUNT)));
		httpRequest.addPostItem(new BasicNameValuePair("Offer", "" + ""));
		httpRequest.addPostItem(new BasicNameValuePair("ProductInfo",
				payuResponse.get(AppConstants.PRODUCT_INFO)));
		httpRequest.addPostItem(new BasicNameValuePair("FirstName",
				payuResponse.get(AppConstants.FIRST_NAME)));
		httpRequest.addPostItem(new BasicNameValuePair("LastName",
				payuConfigValues.get("lastname")));
		httpRequest.addPostItem(new BasicNameValuePair("EmailId",
				payuConfigValues.get("email")));
		httpRequest.addPostItem(new BasicNameValuePair("MobileNo",
				payuConfigValues.get("phone")));
		httpRequest.addPostItem(new BasicNameValuePair("Hash", payuConfigValues
				.get("hash")));
		httpRequest.addPostItem(new BasicNameValuePair("Error", payuResponse
				.get(AppConstants.ERROR_CODE)));
		httpRequest.addPostItem(new BasicNameValuePair("BankRefNum",
				payuResponse.get(AppConstants.BANK_REF_NUMBER)));
		// BANK_CODE is sent as both BankCode and IssuingBank.
		httpRequest.addPostItem(new BasicNameValuePair("BankCode", payuResponse
				.get(AppConstants.BANK_CODE)));
		httpRequest.addPostItem(new BasicNameValuePair("PGType", payuResponse
				.get(AppConstants.PG_TYPE)));
		httpRequest.addPostItem(new BasicNameValuePair("UnMappedStatus",
				payuResponse.get(AppConstants.UNMAPPED_STATUS)));
		httpRequest.addPostItem(new BasicNameValuePair("CardCategory",
				payuResponse.get(AppConstants.CARD_TYPE)));
		httpRequest.addPostItem(new BasicNameValuePair("NetAmountDebit",
				payuResponse.get(AppConstants.NET_AMOUNT_DEBIT)));
		httpRequest.addPostItem(new BasicNameValuePair("Addedon", payuResponse
				.get(AppConstants.ADDED_ON)));
		httpRequest.addPostItem(new BasicNameValuePair("Field1", payuResponse
				.get(AppConstants.FIELD_1)));
		httpRequest.addPostItem(new BasicNameValuePair("Field2", payuResponse
				.get(AppConstants.FIELD_2)));
		httpRequest.addPostItem(new BasicNameValuePair("Field3", payuResponse
				.get(AppConstants.FIELD_3)));
		httpRequest.addPostItem(new BasicNameValuePair("Field4", payuResponse
				.get(AppConstants.FIELD_4)));
		httpRequest.addPostItem(new BasicNameValuePair("Field9", payuResponse
				.get(AppConstants.FIELD_9)));
		httpRequest.addPostItem(new BasicNameValuePair("PaymentSource",
				payuResponse.get(AppConstants.MODE)));
		httpRequest.addPostItem(new BasicNameValuePair("ErrorMessage",
				payuResponse.get(AppConstants.ERROR_MESSAGE)));
		httpRequest.addPostItem(new BasicNameValuePair("NameOnCard", "" + ""));
		httpRequest.addPostItem(new BasicNameValuePair("CardNum", payuResponse
				.get(AppConstants.CARD_NUMBER)));
		httpRequest.addPostItem(new BasicNameValuePair("CardHash", "" + ""));
		httpRequest
				.addPostItem(new BasicNameValuePair("IssuingBank", payuResponse
						.get(AppConstants.BANK_CODE)));

		// No try block surrounds this method, so an exception while building the request reaches
		// the caller and the listener is not told.
		httpRequest.execute();
	}

	@Override
	public void OnHttpRequestCompleted(String paramString) {
		try {
			Log.i("Response PayU Payment:", paramString);
			// CHECK FOR ERROR
			if (paramString != null) {
				// NO NETWORK AVAILABLE
				if (paramString.equals("No network available")) {
					// The no-network text and an empty reply show at most a message and call
					// neither listener method, so a caller waiting on done or failed gets no
					// answer in those cases.
					Utilities.ShowMessage(mContext, paramString,
							Utilities.MESSAGE_TYPE.ERROR);
				} else if (paramString != null && !paramString.equals("")) {

					JsonParser<CommonResponseDTO> jsonParser = new JsonParser<CommonResponseDTO>(
							paramString);
					CommonResponseDTO respResult = jsonParser
							.parseResponse(new TypeToken<CommonResponseDTO>() {
							}.getType());
					// IF REQUEST IS PROCESSED
					if (respResult.isState()) {

						listener.onSendPaymentRequestDone();

					} else {

						// A reply with state false reports failure the same way as a transport
						// error in OnHttpRequestError.
						listener.onSendPaymentRequestFailed();

					}
				}

			}

		} catch (Exception ex) {
			// Parse errors and calls on an unset listener end here: they are logged and neither
			// listener method is called.
			FileLog.e(mContext.getClass().getName(), ex);
		}
	}

	@Override
	public void OnHttpRequestError() {
		listener.onSendPaymentRequestFailed();

	}
}

/*
 * Verifies one payment transaction by posting the key, the fixed "verify_payment" command, the
 * hash and the transaction ID. It then flattens the JSON reply into a public string map handed to
 * an OnGetTransactionDetailsDoneListener. getTransactionRequestDetails records its arguments in
 * public fields because OnHttpRequestCompleted needs strTransactionID to find the transaction's
 * entry in the reply. Status and message are put in the map for any reply that parses with both
 * keys, and the transaction fields are added only when status is 1. An empty reply, a parse error
 * or a transport error goes to the failure callback.
 */
package torneno.corporate.mobile.common.postData;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import torneno.corporate.mobile.common.Utils.AppConstants;
import torneno.corporate.mobile.common.Utils.AsyncHttpRequest;
import torneno.corporate.mobile.common.Utils.FileLog;
import torneno.corporate.mobile.common.Utils.ServiceAPI;
import torneno.corporate.mobile.common.Utils.Utilities;
import torneno.corporate.mobile.common.listeners.IHttpRequestCompletedListener;
import torneno.corporate.mobile.common.listeners.OnGetTransactionDetailsDoneListener;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class GetTransactionDetailsRequest implements IHttpRequestCompletedListener {

	private AsyncHttpRequest httpRequest;
	private Context mContext;
	
	private OnGetTransactionDetailsDoneListener listener;
	
	/**
	 * The map is created once per instance and never cleared. Reusing an object for a second
	 * verification therefore keeps keys from the first reply unless the new reply overwrites them.
	 */
	public Map<String, String> mapResponseParams = new HashMap<String, String>();
	
	/**
	 * These are set on each call to getTransactionRequestDetails. strTransactionID is read back
	 * when the reply is parsed.
	 */
	public String key, hash, strTransactionID;

	public GetTransactionDetailsRequest(Context appContext) {
		mContext = appContext;
	}

	public void setListener(OnGetTransactionDetailsDoneListener listener) {
		this.listener = listener;
	}

	public void getTransactionRequestDetails(String key, String hash,
			String strTransactionID) {
		
		this.key = key;
		this.hash = hash;
		this.strTransactionID = strTransactionID;

		// Unlike the token-based requests, this POST carries no token header and sets no wait
		// message.
		httpRequest = new AsyncHttpRequest(ServiceAPI.PAYMENT_TRANSACTION_DETAILS, mContext, this, false);
		httpRequest.setTypePost();

		// The four form fields are key, command, hash and var1, with var1 carrying the transaction
		// ID.
		httpRequest.addPostItem(new BasicNameValuePair("key", key));
		httpRequest.addPostItem(new BasicNameValuePair("command",
				"verify_payment"));
		httpRequest.addPostItem(new BasicNameValuePair("hash", hash));
		httpRequest.addPostItem(new BasicNameValuePair("var1", strTransactionID));

		httpRequest.execute();
	}

	@Override
	public void OnHttpRequestCompleted(String result) {
		try {
			Log.i("Response PayU Payment:", result);

			if (result != null) {
				if (result.equals("No network available")) {
					Utilities.ShowMessage(mContext, result,Utilities.MESSAGE_TYPE.ERROR);
				} else if (result != null && result.length() > 0) {

					JSONObject jsonObject = new JSONObject(result);

					// getInt throws when status is missing or not numeric, and the catch below
					// turns that into a failure callback.
					int status = jsonObject.getInt(AppConstants.STATUS);

					mapResponseParams.put(AppConstants.STATUS, String.valueOf(status));
					mapResponseParams.put(AppConstants.MESSAGE, Utilities.getString(jsonObject.getString(AppConstants.MESSAGE)));

					// Any other status still reaches onGetTransactionDetailsDone with only status
					// and message in the map, so callers must check the status entry themselves.
					if (status == 1) {
						
						// The details are nested: transaction_details holds an object keyed by the
						// transaction ID, and that key's value is the transaction itself. For
						// example, with ID T1, the object at transaction_details.T1 supplies every
						// field read below.
						String details = Utilities.getString(jsonObject.getString("transaction_details"));
						
						JSONObject detailsObject = new JSONObject(details);
						
						String transactionOuter = Utilities.getString(detailsObject.getString(strTransactionID));
						
						String transactionDetails = Utilities.getString(transactionOuter);
												
						JSONObject transactionObject = new JSONObject(transactionDetails);

						// Each field is read with getString, which throws if the key is absent.
						// One missing field therefore sends the reply to the failure callback, and
						// the listener receives no map.
						mapResponseParams.put(AppConstants.PAY_U_ID, Utilities.getString(transactionObject.getString(AppConstants.PAY_U_ID)));
						mapResponseParams.put(AppConstants.BANK_REF_NUMBER, Utilities.getString(transactionObject.getString(AppConstants.BANK_REF_NUMBER)));
						mapResponseParams.put(AppConstants.BANK_CODE, Utilities.getString(transactionObject.getString(AppConstants.BANK_CODE)));
						mapResponseParams.put(AppConstants.TRANSACTION_AMOUNT, Utilities.getString(transactionObject.getString(AppConstants.TRANSACTION_AMOUNT)));
						mapResponseParams.put(AppConstants.PRODUCT_INFO, Utilities.getString(transactionObject.getString(AppConstants.PRODUCT_INFO)));
						mapResponseParams.put(AppConstants.FIRST_NAME, Utilities.getString(transactionObject.getString(AppConstants.FIRST_NAME)));
						mapResponseParams.put(AppConstants.CARD_TYPE, Utilities.getString(transactionObject.getString(AppConstants.CARD_TYPE)));
						mapResponseParams.put(AppConstants.MODE, Utilities.getString(transactionObject.getString(AppConstants.MODE)));
						mapResponseParams.put(AppConstants.PG_TYPE, Utilities.getString(transactionObject.getString(AppConstants.PG_TYPE)));
						mapResponseParams.put(AppConstants.CARD_NUMBER, Utilities.getString(transactionObject.getString(AppConstants.CARD_NUMBER)));
						mapResponseParams.put(AppConstants.ADDED_ON, Utilities.getString(transactionObject.getString(AppConstants.ADDED_ON)));
						mapResponseParams.put(AppConstants.TRANSACTION_ID, Utilities.getString(transactionObject.getString(AppConstants.TRANSACTION_ID)));
						mapResponseParams.put(AppConstants.AMOUNT, Utilities.getString(transactionObject.getString(AppConstants.AMOUNT)));
						
						mapResponseParams.put(AppConstants.ADDITIONAL_CHARGES, Utilities.getString(transactionObject.getString(AppConstants.ADDITIONAL_CHARGES)));
						mapResponseParams.put(AppConstants.FIELD_1, Utilities.getString(transactionObject.getString(AppConstants.FIELD_1)));
						mapResponseParams.put(AppConstants.FIELD_2, Utilities.getString(transactionObject.getString(AppConstants.FIELD_2)));
						mapResponseParams.put(AppConstants.FIELD_3, Utilities.getString(transactionObject.getString(AppConstants.FIELD_3)));
						mapResponseParams.put(AppConstants.FIELD_4, Utilities.getString(transactionObject.getString(AppConstants.FIELD_4)));
						mapResponseParams.put(AppConstants.FIELD_5, Utilities.getString(transactionObject.getString(AppConstants.FIELD_5)));
						mapResponseParams.put(AppConstants.FIELD_9, Utilities.getString(transactionObject.getString(AppConstants.FIELD_9)));
						
						mapResponseParams.put(AppConstants.ERROR_CODE, Utilities.getString(transactionObject.getString(AppConstants.ERROR_CODE)));
						mapResponseParams.put(AppConstants.ERROR_MESSAGE, Utilities.getString(transactionObject.getString(AppConstants.ERROR_MESSAGE)));
						mapResponseParams.put(AppConstants.NET_AMOUNT_DEBIT, Utilities.getString(transactionObject.getString(AppConstants.NET_AMOUNT_DEBIT)));
						mapResponseParams.put(AppConstants.DISCOUNT, Utilities.getString(transactionObject.getString(AppConstants.DISCOUNT)));
						mapResponseParams.put(AppConstants.TRANSACTION_STATUS, Utilities.getString(transactionObject.getString(AppConstants.TRANSACTION_STATUS)));
						mapResponseParams.put(AppConstants.UNMAPPED_STATUS, Utilities.getString(transactionObject.getString(AppConstants.UNMAPPED_STATUS)));
						mapResponseParams.put(AppConstants.MERCHANT_UTR, Utilities.getString(transactionObject.getString(AppConstants.MERCHANT_UTR)));
						mapResponseParams.put(AppConstants.SETTLED_AT, Utilities.getString(transactionObject.getString(AppConstants.SETTLED_AT)));
						
					}
					
					// The same map instance is passed on every call, so a listener that keeps it
					// sees later changes made by this object.
					listener.onGetTransactionDetailsDone(mapResponseParams);
				} else {
					// This branch is reached only for an empty reply. The network-missing text
					// instead shows a message and calls neither listener method.
					listener.onGetTransactionDetailsFailure();
				}
			}
		} catch (final Exception e) {
			FileLog.e(mContext.getClass().getName(), e);
			// This catch also covers exceptions thrown inside onGetTransactionDetailsDone, so such
			// an exception leads to a failure callback as well.
			listener.onGetTransactionDetailsFailure();
		}
	}

	@Override
	public void OnHttpRequestError() {
		// Transport errors are reported through the same failure callback as parse errors.
		listener.onGetTransactionDetailsFailure();
	}
}

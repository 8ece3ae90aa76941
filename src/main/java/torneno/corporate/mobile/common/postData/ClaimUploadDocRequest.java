/*
 * Posts a list of SIParametersDTO objects as JSON to a URL supplied by the caller, and hands the
 * parsed ChangeSIResponseDTO result to an OnChangeSITopUpDoneListener. premiumCalculation fills a
 * POST with one data field and an optional token header, then starts it. The reply comes back
 * through OnHttpRequestCompleted. There a true state calls OnChangeSIDoneListener with the result,
 * and a false state shows the server's error message. Exceptions in reply handling are caught and
 * logged, but premiumCalculation itself has no catch.
 */
package torneno.corporate.mobile.common.postData;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import torneno.corporate.mobile.common.Utils.AppConstants;
import torneno.corporate.mobile.common.Utils.AsyncHttpRequest;
import torneno.corporate.mobile.common.Utils.FileLog;
import torneno.corporate.mobile.common.Utils.JsonParser;
import torneno.corporate.mobile.common.Utils.Utilities;
import torneno.corporate.mobile.common.listeners.IHttpRequestCompletedListener;
import torneno.corporate.mobile.common.listeners.OnChangeSITopUpDoneListener;
import torneno.corporate.mobile.common.responseDTO.ChangeSIResponseDTO;
import torneno.corporate.mobile.common.responseDTO.SIParametersDTO;

import org.apache.http.message.BasicNameValuePair;

public class ClaimUploadDocRequest implements IHttpRequestCompletedListener {

	private Context mContext;
	private List<SIParametersDTO> lstSIParametersDTOs;

	private AsyncHttpRequest httpRequest;
	private OnChangeSITopUpDoneListener listener;
	
	public ClaimUploadDocRequest(Context context) {
		this.mContext = context;
	}

	public void setChangeSITopUpDoneListener(OnChangeSITopUpDoneListener doneListener)
	{
		this.listener = doneListener;
	}
	
	@Override
	public void OnHttpRequestCompleted(String response) {
		try
		{
			Log.i("Selected SumInsurance:", response);
			Log.i("Response:", response);
			if (response != null) {
				// The no-network text is shown as an error and not parsed; every other non-empty
				// reply is treated as JSON.
				if (response.equals("No network available")) {
					Utilities.ShowMessage(mContext, response, Utilities.MESSAGE_TYPE.ERROR);
				} else if (response != null && response.length() > 0) {
					JsonParser<ChangeSIResponseDTO> parser = new JsonParser<ChangeSIResponseDTO>(response);
					ChangeSIResponseDTO respResult = parser.parseResponse(new TypeToken<ChangeSIResponseDTO>(){}.getType());
					if (respResult.isState())
					{
						// A null listener makes this call throw, so the listener must be set
						// before the request completes.
						listener.OnChangeSIDoneListener(respResult.getResult());
					}
					else
					{
						Utilities.ShowMessage(mContext, respResult.getErrorMessage(), Utilities.MESSAGE_TYPE.ERROR);
					}
				}
			}
		}
		catch (Exception e) {
			FileLog.e(mContext.getClass().getName(), e);			
		}

	}

	@Override
	public void OnHttpRequestError() {

	}
	public void premiumCalculation(List<SIParametersDTO> lstSIParametersDTOs , String serviceUrl)
	{
		this.lstSIParametersDTOs = lstSIParametersDTOs;
		
		httpRequest = new AsyncHttpRequest(serviceUrl, mContext, this, true);
		httpRequest.setWaitMessage(AppConstants.LOADING_MESSAGE);
		httpRequest.setTypePost();

		// Only @Expose fields are serialized, and nulls are written explicitly. Dates follow
		// yyyy-MM-dd HH:mm:ss, and HTML characters stay unescaped.
		Gson gson = new GsonBuilder().disableHtmlEscaping()
				.excludeFieldsWithoutExposeAnnotation()
				.setDateFormat("yyyy-MM-dd HH:mm:ss").serializeNulls()
				.create();
		
		// For example, a one-item list yields [{...}] and an empty list yields []. Either way the
		// result is posted.
		String data = gson.toJson(lstSIParametersDTOs); 
		Log.i("Selected SI:", data);

		// The server receives the JSON as the value of the form parameter named data.
		httpRequest.addPostItem(new BasicNameValuePair("data", data));

		String accessToken = Utilities.getPrefTokenInfo(mContext);

		// The token header is attached only when the stored token is non-null and non-empty.
		if (accessToken != null && !accessToken.equals("")) {
			httpRequest
					.addPostHeader(AppConstants.TOKEN + accessToken);
		}
		
		httpRequest.execute();
		
	}

}

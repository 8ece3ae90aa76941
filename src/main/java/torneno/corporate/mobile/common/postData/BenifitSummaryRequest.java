/*
 * Fetches the benefit summary with a GET request that carries the stored token, and passes the
 * parsed result to a registered listener. The caller builds it with a Context, sets the listener,
 * then calls getBenifitSummary. Because this object is passed to AsyncHttpRequest as the
 * completion listener, the reply string returns through OnHttpRequestCompleted. There it is
 * checked for the no-network message, parsed into a BenifitSummaryResponseDTO, and handed on only
 * when its state flag is true.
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
import torneno.corporate.mobile.common.listeners.OnBenefitSummaryDoneListener;
import torneno.corporate.mobile.common.responseDTO.BenifitSummaryResponseDTO;

public class BenifitSummaryRequest implements IHttpRequestCompletedListener{

	private Context mContext;
	private AsyncHttpRequest httpRequest;	
	private OnBenefitSummaryDoneListener listener;
	
	public void setBenifitSummaryDoneListener(OnBenefitSummaryDoneListener doneListener)
	{
		this.listener = doneListener;
	}
	
	public BenifitSummaryRequest(Context context)
	{
		this.mContext = context;		
	}	
	
	public void getBenifitSummary()
	{
		// The token read from preferences is appended to AppConstants.TOKEN and always sent as a
		// header; nothing checks first whether a token was found.
		String token = Utilities.getPrefTokenInfo(mContext);
		httpRequest = new AsyncHttpRequest(ServiceAPI.BENEFIT_SUMMARY_URL, mContext, this, true);
		httpRequest.addGetHeader(AppConstants.TOKEN + token);
		httpRequest.setWaitMessage(AppConstants.LOADING_MESSAGE);
		httpRequest.execute();
	}

	@Override
	public void OnHttpRequestCompleted(String response) {
		Log.i("Response:", response);
		if (response != null) {
			if (response.equals("No network available")) {
				Utilities.ShowMessage(mContext, response, Utilities.MESSAGE_TYPE.ERROR);
			} else if (response != null && response.length() > 0) {
				JsonParser<BenifitSummaryResponseDTO> parser = new JsonParser<BenifitSummaryResponseDTO>(response);
				BenifitSummaryResponseDTO respResult = parser.parseResponse(new TypeToken<BenifitSummaryResponseDTO>(){}.getType());
				// When the state is false, handling stops quietly: no message is shown and the
				// listener is not called.
				if (respResult.isState())
				{
					try {
						// The listener must be set before the reply arrives. If it is null, the
						// call throws and the catch only logs it.
						listener.OnBenefitSummaryDoneListener(respResult.getResult());
					} catch (Exception e) {
						FileLog.e(mContext.getClass().getName(), e);
					}
				}
			}
		}
	}

	@Override
	public void OnHttpRequestError() {
		
	}

}

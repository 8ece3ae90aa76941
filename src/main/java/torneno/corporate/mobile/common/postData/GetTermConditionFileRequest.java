/*
 * Downloads terms-and-conditions content with the stored token and passes the result of a
 * CommonResponseDTO to an OnTermAndConditionDoneListener. Call setListener before
 * getTermConditionFile. A false state, a null result, a parse exception and a transport error all
 * call the listener's error method.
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
import torneno.corporate.mobile.common.listeners.OnTermAndConditionDoneListener;
import torneno.corporate.mobile.common.responseDTO.CommonResponseDTO;

public class GetTermConditionFileRequest implements IHttpRequestCompletedListener {

	private AsyncHttpRequest httpRequest;
	private Context mContext;
	
	private OnTermAndConditionDoneListener listener;

	public GetTermConditionFileRequest(Context appContext) {
		this.mContext = appContext;
	}

	public void setListener(OnTermAndConditionDoneListener listener) {
		this.listener = listener;
	}

	public void getTermConditionFile() {
		
		String token = Utilities.getPrefTokenInfo(mContext);
		
		httpRequest = new AsyncHttpRequest(ServiceAPI.GET_TERMS_AND_CONDITIONS_URL, mContext, this, true);
		httpRequest.addGetHeader(AppConstants.TOKEN + token);
		httpRequest.setWaitMessage(AppConstants.LOADING_MESSAGE);
		
		httpRequest.execute();
	}

	@Override
	public void OnHttpRequestCompleted(String result) {
		try {
			
			Log.i("Response:", result);				
			if (result != null) {
				// An empty reply is neither parsed nor reported to the listener. The
				// network-missing text is only shown as a message.
				if (result.equals("No network available")) {

					Utilities.ShowMessage(mContext, result,Utilities.MESSAGE_TYPE.ERROR);
				} else if (result != null && !result.equals("")) {

					JsonParser<CommonResponseDTO> parser = new JsonParser<CommonResponseDTO>(result);
					CommonResponseDTO respResult = parser.parseResponse(new TypeToken<CommonResponseDTO>() {}.getType());

					// Success needs both a true state and a non-null result, and a failure of
					// either goes to the error callback.
					if (respResult.isState() && respResult.getResult() != null) {
						
						listener.OnTermAndConditionDoneListener(respResult.getResult());
					
					} else 
						listener.OnTermAndConditionErrorListener();
					
				}
			}
		} catch (Exception e) {
			FileLog.e(mContext.getClass().getName(), e);
			// After logging, the exception is still reported to the listener as an error.
			listener.OnTermAndConditionErrorListener();
		}
	}

	@Override
	public void OnHttpRequestError() {
		// Transport failures reach the listener through the same error callback as parse failures.
		listener.OnTermAndConditionErrorListener();
	}
}

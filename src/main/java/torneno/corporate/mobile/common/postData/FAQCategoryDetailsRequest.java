/*
 * Fetches the FAQ category list using the stored token and passes it to the listener.
 * getCategoryDetails starts the request with this object as the callback. OnHttpRequestCompleted
 * then shows the network or server error message, or calls onFAQCategoriesDoneSuccess when the
 * state is true and a result is present.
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
import torneno.corporate.mobile.common.listeners.OnFAQCategoriesDoneListener;
import torneno.corporate.mobile.common.responseDTO.FAQCategoryResponseDTO;

public class FAQCategoryDetailsRequest implements IHttpRequestCompletedListener {

	private AsyncHttpRequest httpRequest;
	private Context mContext;
	private OnFAQCategoriesDoneListener listener;
	public FAQCategoryDetailsRequest(Context context){
		this.mContext = context;
	}

	/**
	 * This method used to call the web service to fetch FAQ categories.
	 */
	public void getCategoryDetails() {
		String token = Utilities.getPrefTokenInfo(mContext);
		// Only whether a token is stored is logged, never the token itself.
		Log.i("Token:",token != null ? "stored" : "none");
		httpRequest = new AsyncHttpRequest(ServiceAPI.FAQ_CATEGORY_URL, mContext, this, true);
		// The header is added whether or not a token was found.
		httpRequest.addGetHeader(AppConstants.TOKEN + token);
		httpRequest.setWaitMessage(AppConstants.LOADING_MESSAGE);
		httpRequest.execute();
	}

	public void setListener(OnFAQCategoriesDoneListener listner){
		this.listener = listner;
	}

	@Override
	public void OnHttpRequestCompleted(String result) {
		try {
			Log.i("Response:",result);
			if (result != null ) {
				if(result.equals("No network available")){
					Utilities.ShowMessage(mContext,result,Utilities.MESSAGE_TYPE.ERROR);
				} else{
					if(result != null && result.length()>0 ){
						JsonParser<FAQCategoryResponseDTO> jsonParser = new JsonParser<FAQCategoryResponseDTO>(result);
						FAQCategoryResponseDTO respResult = jsonParser.parseResponse(new TypeToken<FAQCategoryResponseDTO>(){}.getType());
						if(!respResult.isState()){
							Utilities.ShowMessage(mContext,respResult.getErrorMessage(),Utilities.MESSAGE_TYPE.ERROR);
						}else{
							// A successful reply with a null result produces no callback and no
							// message.
							if(respResult.getResult()!= null){
								listener.onFAQCategoriesDoneSuccess(respResult.getResult());
							}
						}
					}
				}
			}
		} catch(Exception e){
			// Parse errors are only logged; the listener is not told.
			FileLog.e(mContext.getClass().getName(), e);
		}
	}

	@Override
	public void OnHttpRequestError() {
		
	}
}

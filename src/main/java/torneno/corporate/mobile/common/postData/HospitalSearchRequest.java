/*
 * Searches hospitals by location and name. getHospitalList posts both values with the token from
 * stored preferences. When the reply arrives, OnHttpRequestCompleted parses the JSON into a
 * HospitalSearchResponseDTO. If its state flag is set, the result goes to the listener; otherwise
 * the server's error message is shown.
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
import torneno.corporate.mobile.common.responseDTO.HospitalSearchResponseDTO;
import torneno.corporate.mobile.postlogin.listeners.OnGetHospitalSearch;

import org.apache.http.message.BasicNameValuePair;

public class HospitalSearchRequest implements IHttpRequestCompletedListener{
	private Context mContext;
	private AsyncHttpRequest httpRequest;
	/**
	 * Static, so it is shared by every instance: whichever listener was set last, by any instance,
	 * receives the results of all of them.
	 */
	private static OnGetHospitalSearch listener;
	public HospitalSearchRequest(Context mContext)
	{
		this.mContext = mContext;
	}
	public void getHospitalList(String strLocation,String strHospitalName)
	{
		// Unlike a caller-supplied token, this one is read from preferences on each search.
		String token = Utilities.getPrefTokenInfo(mContext);
		try 
		{
			httpRequest = new AsyncHttpRequest(ServiceAPI.SEARCH_HOSPITALS_URL, mContext, this,true);
			httpRequest.addGetHeader(AppConstants.TOKEN + token);
			
			// Both inputs pass through Utilities.getString before being sent under the form keys
			// Location and Hospital.
			httpRequest.addPostItem(new BasicNameValuePair("Location", Utilities.getString(strLocation)));
			httpRequest.addPostItem(new BasicNameValuePair("Hospital", Utilities.getString(strHospitalName)));
			httpRequest.setWaitMessage(AppConstants.LOADING_MESSAGE);
			httpRequest.setTypePost();
			httpRequest.execute();
		} 
		catch (Exception e) 
		{
			FileLog.e(mContext.getClass().getName(), e);
		}
	}

	public void setListener(OnGetHospitalSearch l) 
	{
		listener = l;
	}
	@Override
	public void OnHttpRequestCompleted(String response) {
		
		try {
			Log.i("Hospital Search:", response);
			if (response != null) {
			if (response.equals("No network available")) {
				Utilities.ShowMessage(mContext, response, Utilities.MESSAGE_TYPE.ERROR);
			}else{
				// An empty body skips parsing, so neither the listener nor any message is
				// triggered.
				if (response != null && response.length() > 0) {
					JsonParser<HospitalSearchResponseDTO> parser = new JsonParser<HospitalSearchResponseDTO>(
							response);
					HospitalSearchResponseDTO respResult = parser
							.parseResponse(new TypeToken<HospitalSearchResponseDTO>() {
							}.getType());

					// isState picks the branch: true sends getResult to the listener, false shows
					// getErrorMessage as an error.
					if (respResult.isState()) 
					{
						listener.OnGetHospitalSearchSuccess(respResult
								.getResult());
					} else {
						Utilities.ShowMessage(mContext,
								respResult.getErrorMessage(),
								Utilities.MESSAGE_TYPE.ERROR);
					}
				}
				
			}
		} 
		}catch (Exception e) 
		{
			FileLog.e(mContext.getClass().getName(), e);
		}		
	}

	@Override
	public void OnHttpRequestError() {
		// Failure only shows a message; the listener has no error callback.
		Utilities.ShowMessage(mContext, "Could not searched hospital. Please try again later.", Utilities.MESSAGE_TYPE.ERROR);
	}
	

}

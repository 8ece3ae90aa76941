/*
 * Asks the server for an e-card download link for one employee group and passes the returned link
 * to a listener. getEcardURL reads the saved token from preferences and sends a GET whose URL ends
 * with the group ID. The reply comes back to OnHttpRequestCompleted, which calls the listener only
 * on success and otherwise shows an error message itself.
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
import torneno.corporate.mobile.common.listeners.OnDownloadEcardURLDoneListener;
import torneno.corporate.mobile.common.responseDTO.CommonResponseDTO;

public class DownloadEcardURLRequest implements IHttpRequestCompletedListener 
{
	private Context mContext;
	private OnDownloadEcardURLDoneListener listener;
	private AsyncHttpRequest httpRequest;

	
	public DownloadEcardURLRequest(Context c)
	{
		mContext = c;
	}
	
	public void setListener(OnDownloadEcardURLDoneListener listener)
	{
		this.listener = listener;
	}
	
	public void getEcardURL(String strEmpGrpId) 
	{
		String strToken = Utilities.getPrefTokenInfo(mContext);
		httpRequest = new AsyncHttpRequest(ServiceAPI.ECARD_DOWNLOAD_URL + strEmpGrpId, mContext, this, true);
		httpRequest.addGetHeader(AppConstants.TOKEN + strToken);
		httpRequest.setWaitMessage(AppConstants.LOADING_MESSAGE);
		httpRequest.execute();
	}

	@Override
	public void OnHttpRequestError() 
	{
		// A failed request shows a fixed download error, and the listener is not told.
		Utilities.ShowMessage(mContext, AppConstants.DOWNLOAD_ERROR, Utilities.MESSAGE_TYPE.ERROR);
	}

	@Override
	public void OnHttpRequestCompleted(String strRresponse) 
	{
		try
		{
			Log.i("Ecard - Response:", strRresponse);
			if(strRresponse != null)
			{
				if(strRresponse.equals("No network available"))
				{
					Utilities.ShowMessage(mContext, strRresponse, Utilities.MESSAGE_TYPE.ERROR);
				}
				else if(strRresponse != null && !strRresponse.equals(""))
				{
					JsonParser<CommonResponseDTO> parser=new JsonParser<CommonResponseDTO>(strRresponse);
					CommonResponseDTO respResult = parser.parseResponse(new TypeToken<CommonResponseDTO>(){}.getType());
					// Both flags must be true; a successful state with no data still shows the
					// server's error message.
					if(respResult.isState() && respResult.isDataAvailable())
					{
						listener.onDownloadEcardURLDoneSuccess(respResult.getResult());
					}
					else
					{
						Utilities.ShowMessage(mContext, respResult.getErrorMessage(), Utilities.MESSAGE_TYPE.ERROR);
					}
				}
			}
		}
		catch (Exception e)
		{
			// Parse failures and an unset listener are only logged.
			FileLog.e(mContext.getClass().getName(), e);
		}
	}
}

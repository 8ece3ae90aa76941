/*
 * Fetches contact details from the connect endpoint using the stored token, and reports either the
 * details or an error message to the listener. getConnectDetails starts the async GET, and
 * OnHttpRequestCompleted parses the body into the connect-details DTO and picks the callback.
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
import torneno.corporate.mobile.common.listeners.OnGetConnectDetailsDoneListener;
import torneno.corporate.mobile.common.responseDTO.ConnectDetailsResponseDTO;

public class GetConnetDetailsRequest implements IHttpRequestCompletedListener {
    private AsyncHttpRequest httpRequest;
    private  Context mContext;
    /**
     * Must be set before the response arrives, since both the error path and the success path call
     * it.
     */
    private OnGetConnectDetailsDoneListener listener;



    public GetConnetDetailsRequest(Context context){
        mContext = context;
    }

    /**
     * The stored token is sent in the header as AppConstants.TOKEN followed by the token; only
     * whether one exists is logged.
     */
    public void getConnectDetails()
    {

        String token = Utilities.getPrefTokenInfo(mContext);
        Log.i("Token:",token != null ? "stored" : "none");
        httpRequest = new AsyncHttpRequest(ServiceAPI.CONNECT_DETAILS_URL, mContext, this, true);
        httpRequest.addGetHeader(AppConstants.TOKEN + token);
        httpRequest.setWaitMessage(AppConstants.LOADING_MESSAGE);
        httpRequest.execute();
    }

    public void setListener(OnGetConnectDetailsDoneListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void OnHttpRequestCompleted(String strResp)
    {
        try {

            Log.i("Response Connect:", strResp);
            if (strResp != null) {
                // The no-network text is shown directly and never reaches the parser.
                if (strResp.equals("No network available")) {
                    Utilities.ShowMessage(mContext, strResp, Utilities.MESSAGE_TYPE.ERROR);
                }else if (strResp != null && !strResp.equals("")) {
                    JsonParser<ConnectDetailsResponseDTO> parser = new JsonParser<ConnectDetailsResponseDTO>(strResp);
                    ConnectDetailsResponseDTO respResult = parser.parseResponse(new TypeToken<ConnectDetailsResponseDTO>() {}.getType());

                    // Both a false state and a true state without data count as errors, so a
                    // response with state true and dataAvailable false still goes to
                    // onGetConnectDetailsError with the server's error text.
                    if(respResult.isState() == false  || respResult.isDataAvailable() == false) {

                        listener.onGetConnectDetailsError(respResult.getErrorMessage());

                    } else {

                        // Reached only when the state and data availability are both true.
                        listener.onGetConnectDetailsDoneSuccess(respResult.getResult());

                    }
                }
            }

        } catch (Exception ex) {
            // Exceptions from parsing or from the listener are only written to the file log.
            FileLog.e(mContext.getClass().getName(), ex);
        }
    }


    @Override
    public void OnHttpRequestError()
    {
    }
}

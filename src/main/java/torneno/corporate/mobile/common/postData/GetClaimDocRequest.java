/*
 * Loads the list of documents that can be uploaded for a claim, using an authenticated GET, and
 * gives the parsed result to the listener set through setUploadDocListener. The request completes
 * asynchronously into OnHttpRequestCompleted, which checks for the no-network text, parses the
 * body and branches on the state flag.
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
import torneno.corporate.mobile.common.listeners.OnGetUploadDocListListener;
import torneno.corporate.mobile.common.responseDTO.ClaimUploadResponseDTO;

public class GetClaimDocRequest implements IHttpRequestCompletedListener {
    private AsyncHttpRequest httpRequest;
    private Context mContext;
    /**
     * Receives the result object; set it before calling getUploadDocList.
     */
    private OnGetUploadDocListListener listener;

    public GetClaimDocRequest(Context ctx) {
        mContext = ctx;
    }

    public void setUploadDocListener(OnGetUploadDocListListener uploadDocListener)
    {
        this.listener = uploadDocListener;
    }

    public void getUploadDocList()
    {
        // The token is read again on each call, so a token stored between calls is picked up.
        String token = Utilities.getPrefTokenInfo(mContext);

        httpRequest = new AsyncHttpRequest(ServiceAPI.GET_CLAIM_DOCUMENT_LIST_URL, mContext, this, true);
        httpRequest.addGetHeader(AppConstants.TOKEN + token);
        httpRequest.setWaitMessage(AppConstants.LOADING_MESSAGE);
        httpRequest.execute();
    }

    @Override
    public void OnHttpRequestCompleted(String strResp)
    {
        try {

            Log.i("Response:", strResp);
            if (strResp != null) {
                // The no-network text is handled before parsing because it is not JSON.
                if (strResp.equals("No network available")) {
                    Utilities.ShowMessage(mContext, strResp, Utilities.MESSAGE_TYPE.ERROR);
                }else if (strResp != null && strResp.length() > 0) {
                    JsonParser<ClaimUploadResponseDTO> parser = new JsonParser<ClaimUploadResponseDTO>(strResp);
                    ClaimUploadResponseDTO respResult = parser.parseResponse(new TypeToken<ClaimUploadResponseDTO>() {}.getType());
                    // The result is passed on as it is, even if it is null; a false state shows
                    // the server's error instead.
                    if(respResult.isState() == true)
                    {
                        listener.onClaimDocumentList(respResult.getResult());
                    }else{
                        Utilities.ShowMessage(mContext, respResult.getErrorMessage(), Utilities.MESSAGE_TYPE.ERROR);
                    }

                }

            }

        } catch (Exception ex) {
            // Parse errors and exceptions thrown by the listener are only written to the file log.
            FileLog.e(mContext.getClass().getName(), ex);
        }
    }

    @Override
    public void OnHttpRequestError()
    {
    }
}

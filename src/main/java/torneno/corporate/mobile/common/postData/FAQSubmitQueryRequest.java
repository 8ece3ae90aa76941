/*
 * Sends a user's FAQ query as a POST with To, Subject and Body form fields, taken from an
 * EmailDTO, and reports the server's answer through a listener. The caller builds it with a
 * context, sets the listener, then calls submitQuery. The async request returns the body to
 * OnHttpRequestCompleted, which parses it into the common response DTO and forwards either the
 * error message or the success message. A failed state goes to the listener here rather than being
 * shown directly.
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
import torneno.corporate.mobile.common.listeners.OnFAQSubmitQueryDoneListener;
import torneno.corporate.mobile.common.responseDTO.CommonResponseDTO;
import torneno.corporate.mobile.common.responseDTO.EmailDTO;

import org.apache.http.message.BasicNameValuePair;

public class FAQSubmitQueryRequest implements IHttpRequestCompletedListener {

    private AsyncHttpRequest httpRequest;
    private Context mContext;
    private OnFAQSubmitQueryDoneListener listener;


    public FAQSubmitQueryRequest(Context mContext){
        this.mContext = mContext;
    }

    /**
     * The token header is added only when a non-null, non-empty token is stored, so without one
     * the query is posted with no token header at all. The request is switched to POST before the
     * form items are added.
     */
    public void submitQuery(EmailDTO emailDTO)
    {
        String accessToken = Utilities.getPrefTokenInfo(mContext);
        Log.i("Token:", accessToken != null ? "stored" : "none");
        httpRequest = new AsyncHttpRequest(ServiceAPI.FAQ_SEND_QUERY_URL, mContext, this, true);
        if (accessToken != null && (!accessToken.equals(""))) {
            httpRequest.addPostHeader(AppConstants.TOKEN + accessToken);
        }
        httpRequest.setWaitMessage(AppConstants.LOADING_MESSAGE);
        httpRequest.setTypePost();
        // getTo is concatenated with an empty string, which turns any value into text (null
        // becomes "null"), while Subject and Body are passed as they are.
        httpRequest.addPostItem(new BasicNameValuePair("To",""+ emailDTO.getTo()));
        httpRequest.addPostItem(new BasicNameValuePair("Subject",  emailDTO.getSubject()));
        httpRequest.addPostItem(new BasicNameValuePair("Body",  emailDTO.getBody()));
        httpRequest.execute();
    }


        /**
         * Must be set before the response arrives, since both outcomes of a parsed response are
         * delivered here.
         */
        public void setListener(OnFAQSubmitQueryDoneListener listener)
        {
            this.listener = listener;
        }

    @Override
    public void OnHttpRequestCompleted(String strResp)
    {
        try {
            Log.i("Response:", strResp);
            if (strResp != null)
            {
                // The no-network text is handled before parsing because it is not JSON.
                if (strResp.equals("No network available"))
                {
                    Utilities.ShowMessage(mContext, strResp, Utilities.MESSAGE_TYPE.ERROR);
                }
                else if (strResp != null && !strResp.equals(""))
                {
                    JsonParser<CommonResponseDTO> parser = new JsonParser<CommonResponseDTO>(strResp);
                    CommonResponseDTO respResult = parser.parseResponse(new TypeToken<CommonResponseDTO>() {
                    }.getType());

                    // Every body that parses ends in exactly one of the two listener calls, error
                    // or success.
                    if (respResult.isState() == false)
                    {
                        listener.onFAQSubmitQueryDoneError(respResult.getErrorMessage());
                    } else {
                        listener.onFAQSubmitQueryDoneSuccess(respResult.getSuccessMessage());
                    }

                }

            }

        } catch (Exception ex) {
            // Exceptions from parsing or from the listener are only written to the file log.
            FileLog.e(mContext.getClass().getName(), ex);
        }
    }

    @Override
    public void OnHttpRequestError() {

    }
}

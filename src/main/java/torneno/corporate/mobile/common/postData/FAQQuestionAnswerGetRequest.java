/*
 * Fetches the question-and-answer list for one FAQ category over an authenticated GET and passes
 * it to a listener. Callers construct it with a context, call setListener, then call
 * getFAQQuestionAnswer. The async request calls back into OnHttpRequestCompleted, which parses the
 * body into a response DTO and either shows the server's error or passes the result's list on.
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
import torneno.corporate.mobile.common.listeners.OnFAQQuestionAnswerDoneListener;
import torneno.corporate.mobile.common.responseDTO.FAQQuestionAnswerResponseDTO;

public class FAQQuestionAnswerGetRequest implements IHttpRequestCompletedListener {
    private AsyncHttpRequest httpRequest;
    private Context mContext;
    /**
     * Receives the parsed list; it must be set before the response arrives, because the success
     * path calls it without a null check.
     */
    private OnFAQQuestionAnswerDoneListener listener;

    public FAQQuestionAnswerGetRequest(Context context)
    {
        mContext = context;
    }

    public void setListener(OnFAQQuestionAnswerDoneListener listener)
    {
        this.listener = listener;
    }

    /**
     * The category id is appended directly to the FAQ details URL, so id 7 gives FAQ_DETAILS_URL
     * followed by "7". The stored token is sent as a header built from AppConstants.TOKEN plus the
     * token.
     */
    public void getFAQQuestionAnswer(long categoryID)
    {

        String token = Utilities.getPrefTokenInfo(mContext);
        Log.i("Token:",token != null ? "stored" : "none");

        httpRequest = new AsyncHttpRequest(ServiceAPI.FAQ_DETAILS_URL +  categoryID , mContext, this, true);
        httpRequest.addGetHeader(AppConstants.TOKEN + token);
        httpRequest.setWaitMessage(AppConstants.LOADING_MESSAGE);
        httpRequest.execute();
    }

    @Override
    public void OnHttpRequestCompleted(String strResp)
    {
        try {

            Log.i("Response:", strResp);
            // The no-network text is compared before parsing because it is plain text, not JSON.
            if (strResp != null) {
                if (strResp.equals("No network available")) {
                    Utilities.ShowMessage(mContext, strResp, Utilities.MESSAGE_TYPE.ERROR);
                } else if (strResp != null && strResp.length() > 0) {
                    JsonParser<FAQQuestionAnswerResponseDTO> parser = new JsonParser<FAQQuestionAnswerResponseDTO>(strResp);
                    FAQQuestionAnswerResponseDTO respResult = parser.parseResponse(new TypeToken<FAQQuestionAnswerResponseDTO>() {}.getType());

                    // A false state only shows the server's error message; the listener is not
                    // told.
                    if(respResult.isState() == false) {

                        Utilities.ShowMessage(mContext, respResult.getErrorMessage(), Utilities.MESSAGE_TYPE.ERROR);

                    } else {

                        // A successful state with no result object does nothing, so the listener
                        // also hears nothing in that case.
                        if(respResult.getResult() != null) {
                            listener.onFAQQuestonAnswerDoneSuccess(respResult.getResult().getList());
                        }
                    }
                }
            }

        } catch (Exception ex) {
            // Parse failures and any other exceptions, such as an unexpected JSON shape, are only
            // written to the file log.
            FileLog.e(mContext.getClass().getName(), ex);
        }
    }

    @Override
    public void OnHttpRequestError()
    {

    }

}

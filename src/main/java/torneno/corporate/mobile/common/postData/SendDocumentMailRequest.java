/*
 * Asks the server to email a claim document and shows the outcome to the user. The document is
 * identified by the id added as the last path segment of the request URL. sendMail builds and
 * starts the request with the stored token as a header. OnHttpRequestCompleted parses the JSON
 * reply and shows either a fixed success text or the server's error text. No listener callback
 * happens here, and transport errors produce nothing.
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
import torneno.corporate.mobile.common.responseDTO.CommonResponseDTO;

public class SendDocumentMailRequest implements IHttpRequestCompletedListener {
    private OnGetUploadDocListListener listener;
    private Context mContext;
    private AsyncHttpRequest httpRequest;
    String DocId;

    public SendDocumentMailRequest(Context context, String DocId) {
        mContext = context;
        this.DocId = DocId;
    }


    public void setUploadDocListener(OnGetUploadDocListListener uploadDocListener) {
        listener = uploadDocListener;
    }

    public void sendMail(String id) {
        String strToken = Utilities.getPrefTokenInfo(mContext);
        // Example: an id of 42 yields the mail URL followed by /42. The request is not switched to
        // POST, and nothing here is wrapped in a try, so exceptions while building it reach the
        // caller.
        httpRequest = new AsyncHttpRequest(ServiceAPI.SEND_CLAIM_DOCUMENT_MAIL_URL + "/" + id, mContext, this, true);

        // A missing token is concatenated as the text null.
        httpRequest.addGetHeader(AppConstants.TOKEN + strToken);
        httpRequest.setWaitMessage(AppConstants.LOADING_MESSAGE);
        httpRequest.execute();
    }

    @Override
    public void OnHttpRequestCompleted(String response) {
        try {
            Log.i("Response:", response);
            if (response != null) {
                if (response.equals("No network available")) {
                    Utilities.ShowMessage(mContext, response, Utilities.MESSAGE_TYPE.ERROR);
                } else if ((response != null) && (response.length() > 0)) {
                    JsonParser<CommonResponseDTO> jsonParser = new JsonParser<>(
                            response);
                    CommonResponseDTO responseDTO = jsonParser
                            .parseResponse(new TypeToken<CommonResponseDTO>() {
                            }.getType());
                    if (responseDTO.isState()) {
                        Utilities.ShowMessage(mContext, "Mail Send Successfully.", Utilities.MESSAGE_TYPE.SUCCESS);
                    } else {
                        Utilities.ShowMessage(mContext, responseDTO.getErrorMessage(), Utilities.MESSAGE_TYPE.ERROR);
                    }
                }


            }
        } catch (Exception e) {
            FileLog.e(mContext.getClass().getName(), e);
        }


    }

    @Override
    public void OnHttpRequestError() {

    }
}

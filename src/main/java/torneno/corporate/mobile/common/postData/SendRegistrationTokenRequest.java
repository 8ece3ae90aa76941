/*
 * Sends the device's notification registration token, read from preferences, to the server as a
 * POST, with the stored auth token as a header, and reports the result to a listener.
 * OnHttpRequestCompleted turns the JSON reply into a done or failed call, and OnHttpRequestError
 * reports a transport failure. The listener is static, so all instances share the one set last.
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
import torneno.corporate.mobile.common.listeners.OnSendRegistrationTokenDoneListener;
import torneno.corporate.mobile.common.responseDTO.CommonResponseDTO;

import org.apache.http.message.BasicNameValuePair;

public class SendRegistrationTokenRequest implements
        IHttpRequestCompletedListener {

    private AsyncHttpRequest httpRequest;
    private Context mContext;
    /**
     * Static: shared by every instance, and replaced for all of them by any setListener call.
     */
    private static OnSendRegistrationTokenDoneListener listener;

    public SendRegistrationTokenRequest(Context context) {
        mContext = context;

    }

    public void setListener(OnSendRegistrationTokenDoneListener listener) {
        this.listener = listener;

    }

    public void sendRegistrationToken() {
        try {
            // Both values are read from preferences at send time, so a token saved after this call
            // is not sent.
            String strRegToken = Utilities.getPrefRegToken(mContext);
            String strToken = Utilities.getPrefTokenInfo(mContext);
            // The fourth argument is false here, while the other requests in this package pass
            // true.
            httpRequest = new AsyncHttpRequest(
                    ServiceAPI.SEND_NOTIFICATION_TOKEN, mContext, this, false);
            httpRequest.addGetHeader(AppConstants.TOKEN + strToken);
            // show waiting screen
            httpRequest.setWaitMessage(AppConstants.LOADING_MESSAGE);
            httpRequest.setTypePost();
            httpRequest.addPostItem(new BasicNameValuePair("NotificationToken",
                    strRegToken));
            httpRequest.execute();
        } catch (Exception ex) {
            FileLog.e("SendRegistrationTokenRequest", ex);
        }
    }

    @Override
    public void OnHttpRequestCompleted(String response) {
        try {
            Log.i("Reponse:", response);
            // CHECK FOR ERROR
            if (response != null) {
                // NO NETWORK AVAILABLE
                if (response.equals("No network available")) {
                    // The no-network text and an empty reply end without any listener call.
                    Utilities.ShowMessage(mContext, response,
                            Utilities.MESSAGE_TYPE.ERROR);
                } else if (response.length() > 0) {

                    JsonParser<CommonResponseDTO> jsonParser = new JsonParser<CommonResponseDTO>(
                            response);
                    CommonResponseDTO respResult = jsonParser
                            .parseResponse(new TypeToken<CommonResponseDTO>() {
                            }.getType());
                    // IF REQUEST IS PROCESSED
                    if (respResult.isState()) {
                        // An exception thrown by the listener here lands in the catch below and is
                        // reported to the same listener as a failure.
                        listener.onSendRegistrationTokenDone();
                    } else {
                        // true marks a failure reported by the server (or a reply that can't be
                        // read, passed from the catch below), and false, passed from
                        // OnHttpRequestError, marks a transport error.
                        listener.onSendRegistrationTokenFailed(true);
                    }

                }

            }

        } catch (Exception ex) {
            FileLog.e("SendRegistrationTokenRequest", ex);
            // A missing listener also lands here: the NullPointerException from the calls above is
            // caught, and this check keeps the catch from throwing again.
            if (listener != null)
                listener.onSendRegistrationTokenFailed(true);
        }
    }

    @Override
    public void OnHttpRequestError() {
        if (listener != null)
            listener.onSendRegistrationTokenFailed(false);

    }

}

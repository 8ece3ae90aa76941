/*
 * Loads the client's initial details, stores them in preferences and tells the listener whether
 * the load succeeded. getClientDetails starts an authenticated GET. OnHttpRequestCompleted first
 * treats a bare "401" body as a rejected session, then handles the no-network text, then parses
 * everything else. On a rejected session the listener is not called; the app opens the sign-in
 * screen instead.
 */
package torneno.corporate.mobile.common.postData;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.gson.reflect.TypeToken;

import torneno.corporate.mobile.common.Utils.AppConstants;
import torneno.corporate.mobile.common.Utils.AsyncHttpRequest;
import torneno.corporate.mobile.common.Utils.FileLog;
import torneno.corporate.mobile.common.Utils.JsonParser;
import torneno.corporate.mobile.common.Utils.ServiceAPI;
import torneno.corporate.mobile.common.Utils.Utilities;
import torneno.corporate.mobile.common.listeners.IHttpRequestCompletedListener;
import torneno.corporate.mobile.common.listeners.OnCustomizeOptionDone;
import torneno.corporate.mobile.common.responseDTO.InitialDetailsV2DTO;
import torneno.corporate.mobile.common.responseDTO.InitialNameDetailsDTO;
import torneno.corporate.mobile.prelogin.activities.SignInActivity;

public class GetInitialDetailsRequest implements IHttpRequestCompletedListener {
    private AsyncHttpRequest httpRequest;
    private Context mContext;

    /**
     * Called with the state flag for each parsed response, whether it is true or false.
     */
    private OnCustomizeOptionDone listener;

    public GetInitialDetailsRequest(Context ctx) {
        mContext = ctx;
    }

    public void setListener(OnCustomizeOptionDone listener) {
        this.listener = listener;
    }

    /**
     * Reading the token happens inside the try, so any exception while building the request is
     * logged and no request is sent.
     */
    public void getClientDetails() {
        try {
            httpRequest = new AsyncHttpRequest(ServiceAPI.GET_INITIAL_DETAILS_URL_V2, mContext, this, true);
            httpRequest.addGetHeader(AppConstants.TOKEN + Utilities.getPrefTokenInfo(mContext));
            httpRequest.setWaitMessage(AppConstants.LOADING_MESSAGE);
            httpRequest.execute();
        } catch (Exception ex) {
            FileLog.e(mContext.getClass().getName(), ex);
        }
    }

    @Override
    public void OnHttpRequestCompleted(String strResp) {
        try {

            Log.i("Response:", "" + strResp);
            // A "401" body means the session was rejected: settings are cleared and the user is
            // sent to sign-in. A null response passes this check and reaches the null check below.
            if ("401".equals(strResp))
            {
                showAuthenticationError();
            } else {
                if (strResp != null) {
                    if (strResp.equals("No network available")) {
                        Utilities.ShowMessage(mContext, strResp, Utilities.MESSAGE_TYPE.ERROR);
                    } else  {
                        JsonParser<InitialDetailsV2DTO> parser = new JsonParser<InitialDetailsV2DTO>(strResp);
                        InitialDetailsV2DTO respResult = parser.parseResponse(new TypeToken<InitialDetailsV2DTO>() {
                        }.getType());
                        try {
                            // Details are saved before the listener is told, so a listener that
                            // reads the stored details after true sees the new values. On false
                            // nothing is stored, but the listener still receives false.
                            if (respResult.isState()) {
                                InitialNameDetailsDTO details = respResult.getResult();
                                Utilities.setPrefInitialDetails(mContext, details);
                            }
                            listener.OnGetDetailsDone(respResult.isState());
                        } catch (Exception e) {
                            Log.e("Exception", e.getMessage());
                        }
                    }

                }
            }
        } catch (Exception ex) {
            FileLog.e(mContext.getClass().getName(), ex);
        }
    }

    @Override
    public void OnHttpRequestError() {
    }

    /**
     * NEW_TASK lets a context that is not an activity start the sign-in screen, and CLEAR_TASK
     * removes the screens already on the back stack, so the user cannot go back past sign-in.
     */
    private void showAuthenticationError() {
        Utilities.ClearSettings(mContext);
        Intent inteSignIn = new Intent(mContext, SignInActivity.class);
        inteSignIn.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mContext.startActivity(inteSignIn);
    }

}

/*
 * Drives password recovery: it sends a mobile number so the server can issue a one-time password,
 * then confirms that password. Each step is a GET whose parameters are URL path segments. All
 * three request methods share one response handler and one listener, so the call made last decides
 * what a successful response means to the caller. Success shows the server's message and then
 * calls onMobileSendDone. Failed states and transport errors are only shown as messages.
 */
package torneno.corporate.mobile.common.postData;

import android.content.Context;
import android.util.Log;

import com.google.gson.reflect.TypeToken;

import java.net.URLEncoder;

import torneno.corporate.mobile.common.Utils.AppConstants;
import torneno.corporate.mobile.common.Utils.AsyncHttpRequest;
import torneno.corporate.mobile.common.Utils.FileLog;
import torneno.corporate.mobile.common.Utils.JsonParser;
import torneno.corporate.mobile.common.Utils.ServiceAPI;
import torneno.corporate.mobile.common.Utils.Utilities;
import torneno.corporate.mobile.common.entities.EmpRegisterData;
import torneno.corporate.mobile.common.listeners.IHttpRequestCompletedListener;
import torneno.corporate.mobile.common.listeners.OnChangePassDoneListener;
import torneno.corporate.mobile.common.responseDTO.RegisterDataDTO;

public class ForgotPasswordRequest implements IHttpRequestCompletedListener {
	private AsyncHttpRequest httpRequest;
	private Context mContext;
	private EmpRegisterData empRegisterData;

	private OnChangePassDoneListener listener;

	/**
	 * Set this before any request, because the success path calls the listener unconditionally.
	 */
	public void setChangePassDoneListener(OnChangePassDoneListener listener) {
		this.listener = listener;

	}

	public ForgotPasswordRequest(Context ctx) {
		mContext = ctx;
	}

	/**
	 * The country code and the number are URL-encoded as UTF-8 and joined by "/", so a number such
	 * as "98 76" becomes "98+76" in the path. No token header is sent. A null code or number
	 * throws inside the try and is only logged, so no request is sent.
	 */
	public void sendMobileNoWithCountryCodeForOTP(String countryCode,String mobileNo)
	{
		try {
			// An empty country code is replaced with a fixed default, so the URL never has an
			// empty segment there.
			if(countryCode.length() < 1)
				countryCode = "91";
			httpRequest = new AsyncHttpRequest(ServiceAPI.SEND_MOBILE_NO_FOR_RETRIEVE_PASSWORD + URLEncoder.encode(countryCode,"UTF-8") + "/" +
					URLEncoder.encode(mobileNo,"UTF-8"), mContext, this, true);
			httpRequest.setWaitMessage(AppConstants.LOADING_MESSAGE);
			httpRequest.execute();
		} catch (Exception ex) {
			FileLog.e(mContext.getClass().getName(), ex);
		}
	}
	
	/**
	 * Unlike the other two calls, this one sends the stored token, and memberID is put into the
	 * path without encoding.
	 */
	public void sendMobileNoForOTP(String mobileNo,String memberID)
	{
		try {
            String token = Utilities.getPrefTokenInfo(mContext);
			httpRequest = new AsyncHttpRequest(ServiceAPI.SEND_OTP_URL + URLEncoder.encode(mobileNo,"UTF-8") + "/" + memberID, mContext, this, true);
            httpRequest.addGetHeader(AppConstants.TOKEN + token);
			httpRequest.setWaitMessage(AppConstants.LOADING_MESSAGE);
			httpRequest.execute();
		} catch (Exception ex) {
			FileLog.e(mContext.getClass().getName(), ex);
		}
	}
	/**
	 * The OTP is appended without encoding; only the mobile number passes through URLEncoder, and
	 * no token header is sent.
	 */
	public void sendOTPForChangePass(String mobile,String OTP)
	{
		try {
			httpRequest = new AsyncHttpRequest(ServiceAPI.CONFIRM_OTP_URL + URLEncoder.encode(mobile,"UTF-8") + "/" + OTP, mContext, this, true);
			httpRequest.setWaitMessage(AppConstants.LOADING_MESSAGE);
			httpRequest.execute();
		} catch (Exception ex) {
			FileLog.e(mContext.getClass().getName(), ex);
		}
	}

	@Override
	public void OnHttpRequestCompleted(String strResp) {
		try {

			Log.i("Response:", strResp);
			if (strResp != null) {
				// The no-network text is checked before parsing because it is not JSON.
				if (strResp.equals("No network available")) {
					Utilities.ShowMessage(mContext, strResp, Utilities.MESSAGE_TYPE.ERROR);
				}else if (strResp.length() > 0) {
					JsonParser<RegisterDataDTO> parser = new JsonParser<RegisterDataDTO>(
							strResp);
					RegisterDataDTO respResult = parser
							.parseResponse(new TypeToken<RegisterDataDTO>() {
							}.getType());

					// A false state only shows the error message; the listener is not told.
					if (respResult.isState() == false)
					{
						Utilities.ShowMessage(mContext, respResult.getErrorMessage(), Utilities.MESSAGE_TYPE.ERROR);

					} else {
						// The success message is shown before the listener runs, whichever of the
						// three requests produced it.
						Utilities.ShowMessage(mContext, respResult.getSuccessMessage(), Utilities.MESSAGE_TYPE.SUCCESS);

						listener.onMobileSendDone();
					}
				}
			}

		} catch (Exception ex) {
			FileLog.e(mContext.getClass().getName(), ex);
		}
	}

	@Override
	public void OnHttpRequestError() {
		// Transport failures get a generic message rather than any text from the server.
		Utilities.ShowMessage(mContext, AppConstants.SOMETHING_WENT_WRONG,Utilities.MESSAGE_TYPE.ERROR);
	}

}

/*
 * Signs the user in by posting a password grant to the token endpoint and hands the parsed token
 * to a listener. signIn remembers the user name and posts grant_type, the trimmed user name and
 * the trimmed password as form fields. OnHttpRequestCompleted pulls access_token, token_type and
 * expires_in out of the reply by splitting strings rather than with a JSON parser, saves the user
 * name and calls the listener. Any other reply is shown as an error message.
 */
package torneno.corporate.mobile.common.postData;

import android.content.Context;

import torneno.corporate.mobile.common.Utils.AppConstants;
import torneno.corporate.mobile.common.Utils.AsyncHttpRequest;
import torneno.corporate.mobile.common.Utils.FileLog;
import torneno.corporate.mobile.common.Utils.ServiceAPI;
import torneno.corporate.mobile.common.Utils.Utilities;
import torneno.corporate.mobile.common.Utils.Utilities.MESSAGE_TYPE;
import torneno.corporate.mobile.common.listeners.IHttpRequestCompletedListener;
import torneno.corporate.mobile.common.listeners.OnSignInDoneListener;
import torneno.corporate.mobile.common.responseDTO.TokenDTO;

import org.apache.http.message.BasicNameValuePair;

public class SignInRequest implements IHttpRequestCompletedListener {

	private AsyncHttpRequest httpRequest;
	private OnSignInDoneListener listener;
	private Context mContext;
	/**
	 * Kept between signIn and the reply so the name is saved only once a token has come back.
	 */
	String userName = "";

	public SignInRequest(Context context) {
		this.mContext = context;
	}

	public void setSignInDoneListener(OnSignInDoneListener doneListener) {
		listener = doneListener;
	}

	public void signIn(String userName, String password) {
		try {
			this.userName = userName;
			httpRequest = new AsyncHttpRequest(ServiceAPI.GET_TOKEN, mContext,
					this, true);

			httpRequest.addPostItem(new BasicNameValuePair("grant_type",
					"password"));

			httpRequest.addPostItem(new BasicNameValuePair("username", userName
					.trim()));
			httpRequest.addPostItem(new BasicNameValuePair("password", password
					.trim()));

			httpRequest.setWaitMessage(AppConstants.LOADING_MESSAGE);
			httpRequest.setTypePost();
			httpRequest.execute();

		} catch (Exception e) {
			FileLog.e(mContext.getClass().getName(), e);
		}
	}

	@Override
	public void OnHttpRequestCompleted(String strRespose) {
		try {
			// There is no null check before this comparison, so a null reply throws here and is
			// only logged.
			if (strRespose.equals("No network available")) {
				Utilities.ShowMessage(mContext, strRespose, MESSAGE_TYPE.ERROR);
			} else {

				TokenDTO token = new TokenDTO();

				// naive parse of the token JSON as comma-separated "key":"value" pairs
				String[] result = strRespose.split(",");
				// A reply without an access token (an error body) is shown as an error instead.
				if (strRespose.contains("\"access_token\"")) {

					// Trace for the pair "access_token":"abc": splitting on ':' gives the key
					// {"access_token" and the value "abc". The quotes and brace in the key become
					// spaces, and trim() yields access_token. The value's quotes also become
					// spaces, so " abc " is what gets passed to the setter.
					for (String temp : result) {
						String[] tempList = temp.split(":");
						String key = tempList[0].replace('"', ' ')
								.replace('{', ' ').replace('}', ' ');
						String value = tempList[1].replace('"', ' ');
						if (key.trim().equals("access_token")) {
							token.setAccess_token(value);
						} else if (key.trim().equals("token_type")) {
							token.setToken_type(value);
						} else if (key.trim().equals("expires_in")) {
							token.setExpires_in(value);
						}
					}
					// Saved before the listener runs, even if token_type or expires_in was not found.
					Utilities.setCurrentLoginUserName(mContext, userName);
					listener.OnSignInDoneListener(token);
				} else if (strRespose.length() > 0) {
					Utilities.ShowMessage(mContext,
									strRespose, MESSAGE_TYPE.ERROR);
				} else {
					Utilities.ShowMessage(
							mContext, "Could not Sign-in. Please try again later.",
							MESSAGE_TYPE.ERROR);
				}
			}
		} catch (Exception e) {
			FileLog.e(mContext.getClass().getName(), e);
		}
	}

	@Override
	public void OnHttpRequestError() {
		// Connection failures only show a message; the listener is not called.
		Utilities.ShowMessage(mContext, "Could not Sign-in. Please try again later.", MESSAGE_TYPE.ERROR);
	}
}

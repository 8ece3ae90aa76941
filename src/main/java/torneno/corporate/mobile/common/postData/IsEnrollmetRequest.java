/*
 * Asks the server's enrollment-check endpoint for a true/false answer for the given token and
 * passes it to the listener from setListener. isEnrolled starts an AsyncHttpRequest that calls
 * back into this object. OnHttpRequestCompleted then maps the raw reply to a sign-in redirect for
 * 401, an error message for null, a network dialog for the no-network marker, or a listener call
 * for true or false. Transport failures show an error dialog whose OK button finishes the
 * activity.
 */
package torneno.corporate.mobile.common.postData;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import torneno.corporate.mobile.common.Utils.AppConstants;
import torneno.corporate.mobile.common.Utils.AsyncHttpRequest;
import torneno.corporate.mobile.common.Utils.FileLog;
import torneno.corporate.mobile.common.Utils.ServiceAPI;
import torneno.corporate.mobile.common.Utils.Utilities;
import torneno.corporate.mobile.common.listeners.IHttpRequestCompletedListener;
import torneno.corporate.mobile.common.listeners.OnIsEnrollmentDoneListener;
import torneno.corporate.mobile.prelogin.activities.SignInActivity;

public class IsEnrollmetRequest implements IHttpRequestCompletedListener{
	/**
	 * The dialog handlers cast this to Activity to finish it, so callers must pass an Activity.
	 */
	private Context mContext;
	private AsyncHttpRequest httpRequest;
	private OnIsEnrollmentDoneListener listener;

	public IsEnrollmetRequest(Context mContext) {
		this.mContext = mContext;
	}

	/**
	 * The token is not read from preferences here; it is appended to AppConstants.TOKEN, and a
	 * setup failure is logged to FileLog with no callback.
	 */
	public void isEnrolled(String token) {
		try {
			httpRequest = new AsyncHttpRequest(
					ServiceAPI.ENROLLMENT_CHECK_URL, mContext, this, true);
			httpRequest.addGetHeader(AppConstants.TOKEN + token);
			httpRequest.setWaitMessage(AppConstants.LOADING_MESSAGE);
			httpRequest.execute();
		} catch (Exception e) {
			FileLog.e(mContext.getClass().getName(), e);
		}
	}


	
	@Override
	public void OnHttpRequestCompleted(String response) {
		try {
			Log.i("Response:", "" + response);
			// Comparing from the literal side keeps a null response from throwing here; null is
			// then caught by the next test.
			if ("401".equals(response)) {
				showAuthenticationError();
			} else if (response == null) {
				Utilities.ShowMessage(mContext,
						"Something went wrong. Please try again later!",
						Utilities.MESSAGE_TYPE.ERROR);
			} else if (response.equals("No network available")) {
				Utilities.ShowMessage(mContext, response, Utilities.MESSAGE_TYPE.ERROR);
				AlertDialog.Builder builder = new AlertDialog.Builder(
						mContext);
				// Ok launches the Wi-Fi picker via the PICK_WIFI_NETWORK action without closing
				// the screen; Cancel closes the dialog and ends the activity.
				builder.setTitle("No Network available!")
						.setMessage("Check your Network Setting...")
						.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										mContext.startActivity(new Intent(
												"android.net.wifi.PICK_WIFI_NETWORK"));
									}
								}).setNegativeButton("Cancel",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										dialog.cancel();
										((Activity) mContext).finish();
									}
								});
				builder.create().show();

			}else if (response.equalsIgnoreCase("false")) {
				listener.OnIsEnrollmentDone(false);	
		
				
			
			}else if (response.equalsIgnoreCase("true")) {
				
				listener.OnIsEnrollmentDone(true);	
				
		}	}
		catch (Exception e) {
			FileLog.e(mContext.getClass().getName(), e);
		}
	}

	@Override
	public void OnHttpRequestError() {
		Utilities.ShowMessage(mContext,
				"Could not Sign-in. Please try again later.", Utilities.MESSAGE_TYPE.ERROR);

		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("Error!")
				.setMessage("Could not Sign-in. Please try again later.").setNeutralButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								((Activity) mContext).finish();
							}
						});
		AlertDialog alert11 = builder.create();
		alert11.show();
	}

	public void setListener(OnIsEnrollmentDoneListener l) {
		listener = l;
	}

	/**
	 * Saved settings are cleared before SignInActivity starts with NEW_TASK and CLEAR_TASK, so
	 * returning to earlier screens is not possible.
	 */
	private void showAuthenticationError() {
		Utilities.ClearSettings(mContext);
		Intent inteSignIn = new Intent(mContext, SignInActivity.class);
		inteSignIn.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		mContext.startActivity(inteSignIn);
	}

}

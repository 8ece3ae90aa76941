/*
 * Asks the server's enrollment-check endpoint for a true/false answer for the given token and
 * passes it to the listener set through setListener. isEnrolled starts an AsyncHttpRequest with
 * this object as its completion listener, so the reply reaches OnHttpRequestCompleted. That method
 * sorts the raw text into a 401, a null, the no-network marker, or true/false. Transport failures
 * go to OnHttpRequestError, which shows an error dialog and finishes the host activity.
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
import torneno.corporate.mobile.common.listeners.OnHasClientHRADoneListener;
import torneno.corporate.mobile.prelogin.activities.SignInActivity;

public class HasClientHRARequest  implements IHttpRequestCompletedListener{
	/**
	 * Used for messages, dialogs and starting activities; the dialog buttons cast it to Activity,
	 * so it must be one whenever they run.
	 */
	private Context mContext;
	private AsyncHttpRequest httpRequest;
	private OnHasClientHRADoneListener listener;

	public HasClientHRARequest(Context mContext) {
		this.mContext = mContext;
	}

	/**
	 * The header is AppConstants.TOKEN followed by the token; if building or starting the request
	 * throws, the error is only logged to FileLog.
	 */
	public void hasClientHRA(String token) {
		try {
			httpRequest = new AsyncHttpRequest(
					ServiceAPI.CLIENT_HRA_CHECK_URL, mContext, this, true);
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
			// Tested first because "401".equals(null) is just false, whereas the later branches
			// call methods on response.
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
				// Ok opens the Android Wi-Fi picker through the PICK_WIFI_NETWORK action and keeps
				// this screen; Cancel closes the dialog and finishes the activity.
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
				listener.OnHasClientHRADone(false);	
		
				
			
			}else if (response.equalsIgnoreCase("true")) {
				
				listener.OnHasClientHRADone(true);	
				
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

	public void setListener(OnHasClientHRADoneListener l) {
		listener = l;
	}

	/**
	 * Clears saved settings, then starts SignInActivity with NEW_TASK and CLEAR_TASK so the old
	 * back stack is removed.
	 */
	private void showAuthenticationError() {
		Utilities.ClearSettings(mContext);
		Intent inteSignIn = new Intent(mContext, SignInActivity.class);
		inteSignIn.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		mContext.startActivity(inteSignIn);
	}

}

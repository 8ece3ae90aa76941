/*
 * Lets the signed-in user change their password through three masked fields. The fields are
 * checked in order for emptiness, and the new and confirm values must match exactly. Only then is
 * a ChangePasswordRequest sent. When that request's listener reports completion, the three fields
 * are cleared; each validation failure shows an error message instead and sends nothing.
 */
package torneno.corporate.mobile.postlogin.activities;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.analytics.tracking.android.EasyTracker;

import torneno.corporate.mobile.R;
import torneno.corporate.mobile.common.Utils.FileLog;
import torneno.corporate.mobile.common.Utils.Utilities;
import torneno.corporate.mobile.common.listeners.OnChangePasswordDoneListener;
import torneno.corporate.mobile.common.postData.ChangePasswordRequest;

/**
 * Builds its screen through the BaseActivity hooks. Analytics start and stop are paired in onStart
 * and onStop, and the search callbacks are empty required overrides.
 */
public class ChangePasswordActivity extends BaseActivity
{
	private EditText edtCurrentPass,edtChangePassNewPass,edtChangePassConfirmPass;
	private Button btnSubmit;

	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);

	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	public void OnQueryTextSubmit(String query) {

	}

	@Override
	public void OnQueryTextChange(String newText) {

	}

	@Override
	public void OnBaseActivityCreate(Bundle savedInstance, LinearLayout contentLayout) 
	{
		// initUI must run first because setFonts and setUIListeners use the fields it assigns.
		addContentView(R.layout.activity_change_password);
		initUI();
		setFonts();
		setUIListeners();
	}

	@Override
	public void OnBasePostCreate(Bundle savedInstance) 
	{

	}

	private void initUI()
	{
		edtCurrentPass = (EditText)findViewById(R.id.edtChangePassCurrentPass);
		edtChangePassNewPass = (EditText)findViewById(R.id.edtChangePassNewPass);
		edtChangePassConfirmPass = (EditText)findViewById(R.id.edtChangePassConfirmPass);
		btnSubmit = (Button)findViewById(R.id.btnSubmit);

	}
	private void setFonts()
	{
		// Each field gets the default typeface and a password transformation, so typed characters
		// are shown masked.
		edtCurrentPass.setTypeface(Typeface.DEFAULT);
		edtCurrentPass.setTransformationMethod(new PasswordTransformationMethod());
		edtChangePassConfirmPass.setTypeface(Typeface.DEFAULT);
		edtChangePassConfirmPass.setTransformationMethod(new PasswordTransformationMethod());
		edtChangePassNewPass.setTypeface(Typeface.DEFAULT);
		edtChangePassNewPass.setTransformationMethod(new PasswordTransformationMethod());
	}

	private void setUIListeners()
	{
		btnSubmit.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				try
				{
					// Checks stop at the first empty field, so if both current and new are empty,
					// only the current-password message appears.
					if(edtCurrentPass.getText()==null || edtCurrentPass.getText().length()==0)
						Utilities.ShowMessage(ChangePasswordActivity.this, "Please Enter Current Password", Utilities.MESSAGE_TYPE.ERROR);
					else
						if(edtChangePassNewPass.getText()==null || edtChangePassNewPass.getText().length()==0)
							Utilities.ShowMessage(ChangePasswordActivity.this, "Please Enter New Password", Utilities.MESSAGE_TYPE.ERROR);
						else
							if(edtChangePassConfirmPass.getText()==null || edtChangePassConfirmPass.getText().length()==0)
								Utilities.ShowMessage(ChangePasswordActivity.this, "Please Enter Confirm Password", Utilities.MESSAGE_TYPE.ERROR);
							else
							{
								// The comparison is exact and case-sensitive on the raw text, so
								// "Pass1" against "pass1", or against "Pass1 " with a trailing
								// space, fails.
								if(edtChangePassNewPass.getText().toString().equals(edtChangePassConfirmPass.getText().toString()))
								{
									ChangePasswordRequest changePasswordRequest = new ChangePasswordRequest(ChangePasswordActivity.this);
									// The confirm value is sent as well, even though it equals the
									// new password at this point.
									changePasswordRequest.changePassword(edtCurrentPass.getText().toString(), edtChangePassNewPass.getText().toString(), edtChangePassConfirmPass.getText().toString());
									
									changePasswordRequest.setListener(new OnChangePasswordDoneListener()
									{
										@Override
										public void OnChangePasswordDoneListener(String responceString)
										{
												// After all three fields are cleared, a repeat tap
												// fails the first emptiness check instead of sending
												// the request again.
												edtCurrentPass.setText("");
												edtChangePassNewPass.setText("");
												edtChangePassConfirmPass.setText("");
										}
									});
								}
								else
									Utilities.ShowMessage(ChangePasswordActivity.this, "New Password and Confirm Password are not same.", Utilities.MESSAGE_TYPE.ERROR);
							}
				}
				catch(Exception ex)
				{
					// Unqualified getClass() here refers to the anonymous click listener, so the
					// log tag is that nested class's name, not ChangePasswordActivity's.
					FileLog.e(getClass().getName(), ex);
				}
			}

		});

	}

}

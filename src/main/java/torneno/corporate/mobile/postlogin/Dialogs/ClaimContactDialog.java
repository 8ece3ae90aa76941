/*
 * Lets the user pick one of up to two claims support numbers and call it. onCreate sets the layout
 * and finds the views, then fills the heading, the contact name and the two radio buttons from the
 * ConnectDetailsDTO, and finally attaches the listeners. Tapping Call reads the checked radio
 * button and starts a phone call intent with that button's text as the number. Errors while
 * filling the views or placing the call are caught and logged under the activity's class name.
 */
package torneno.corporate.mobile.postlogin.Dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import torneno.corporate.mobile.R;
import torneno.corporate.mobile.common.Utils.FileLog;
import torneno.corporate.mobile.common.responseDTO.ConnectDetailsDTO;

public class ClaimContactDialog extends Dialog
{
    /**
     * Static, so every instance shares the activity given to the most recent constructor call. The
     * toast, the call intent and the log tag all use it.
     */
    private static Activity mActivity;
    private TextView txtOk, txtCancel, txtDialogHeading, txtContactPersonName;
    RadioGroup rgContactGroup;
    RadioButton rbContactOneRadio, rbContactTwoRadio;
    /**
     * May be null; setData then sets only the heading and the Call label, and leaves the name and
     * both radio buttons as the layout defines them.
     */
    ConnectDetailsDTO connectDetailsDTO;

    public ClaimContactDialog(Activity activity, ConnectDetailsDTO connectDetailsDTO)
    {
        super(activity);
        this.mActivity=activity;
        this.connectDetailsDTO=connectDetailsDTO;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_claim_contact);

        // initView must run first, because setData and setListeners dereference the fields it
        // fills, and findViewById only finds those views after setContentView.
        initView();
        setData();
        setListeners();
    }
    private void setData()
    {
        try
        {
            txtDialogHeading.setText("Call for Claims Support");
            txtOk.setText("Call");
            if(connectDetailsDTO!=null)
            {
                // A name of one character or less counts as absent and hides the name view. For
                // example, "A" hides it, while "Al" is shown.
                if(connectDetailsDTO.getName()!=null && connectDetailsDTO.getName().length()>1)
                {
                    txtContactPersonName.setText(connectDetailsDTO.getName());
                }
                else {
                    txtContactPersonName.setVisibility(View.GONE);
                }
                // A null number and an empty number both hide the first radio button, so a hidden
                // option can never be checked and later dialled.
                if(connectDetailsDTO.getCashlessClaimsNumber() != null)
                {
                    if(connectDetailsDTO.getCashlessClaimsNumber().length()>0)
                    {
                        rbContactOneRadio.setText(connectDetailsDTO.getCashlessClaimsNumber());
                    }
                    else {
                        rbContactOneRadio.setVisibility(View.GONE);
                    }
                }
                else {
                    rbContactOneRadio.setVisibility(View.GONE);
                }

                // The alternate number follows the same rule: its button is shown only when the
                // number is non-null and has at least one character.
                if(connectDetailsDTO.getCashlessClaimsAlternateNumber()!=null)
                {
                    if(connectDetailsDTO.getCashlessClaimsAlternateNumber().length()>0)
                    {
                        rbContactTwoRadio.setText(connectDetailsDTO.getCashlessClaimsAlternateNumber());
                    }
                    else {
                        rbContactTwoRadio.setVisibility(View.GONE);
                    }
                } else {
                    rbContactTwoRadio.setVisibility(View.GONE);
                }
            }
        }catch (Exception e)
        {
            FileLog.e(mActivity.getClass().getName(),e);
        }

    }
    private void initView()
    {
        txtOk = (TextView) findViewById(R.id.txtOk);
        txtCancel = (TextView) findViewById(R.id.txtCancel);
        txtDialogHeading = (TextView) findViewById(R.id.txtDialogHeading);
        txtContactPersonName = (TextView) findViewById(R.id.txtDialogContactPersonName);
        rgContactGroup = (RadioGroup) findViewById(R.id.rgContactGroup);
        rbContactOneRadio = (RadioButton) findViewById(R.id.rbContactOne);
        rbContactTwoRadio = (RadioButton) findViewById(R.id.rbContactTwo);
    }

    private void setListeners()
    {
        txtOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getCheckedRadioButtonId returns -1 when nothing is checked. No view has that id,
                // so the lookup gives null and the toast branch runs.
                RadioButton radioSelectedButton = (RadioButton) findViewById(rgContactGroup.getCheckedRadioButtonId());
                try {
                    if (radioSelectedButton != null) {
                        // The dialog closes before the call starts, so it is gone even if
                        // startActivity then throws.
                        dismiss();
                        // ACTION_CALL dials directly and needs the phone call permission. If that
                        // permission is not granted, startActivity throws a SecurityException,
                        // which the catch below logs.
                        Intent callIntent = new Intent(Intent.ACTION_CALL);
                        // The number comes from the button text set in setData. For example, a
                        // button showing 1800123 gives the URI tel:1800123.
                        callIntent.setData(Uri.parse("tel:" + radioSelectedButton.getText()));
                        mActivity.startActivity(callIntent);
                    } else {
                        Toast.makeText(mActivity, "Please Select Number for calling!", Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e) {
                    FileLog.e(mActivity.getClass().getName(),e);
                }
            }
        });
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                dismiss();
            }
        });
    }
}

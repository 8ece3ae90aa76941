/*
 * Looks up an employee by number and date of birth and, on a match, saves the returned details and
 * opens the profile update screen. The caller sets EmpNo and EmpDOB and then calls findEmployee,
 * which posts both as form fields with this object as the completion handler.
 * OnHttpRequestCompleted parses the reply into a SignDataDTO. On success it shows the server's
 * message, copies the RegisterData result into an EmpRegisterData saved through
 * Utilities.setPrefEmpRegisterInfo, and starts ProfileUpdateActivity; otherwise it shows the
 * server's error message. There is no listener, so every outcome reaches the user only as a
 * message or as navigation.
 */
package torneno.corporate.mobile.common.postData;

import android.content.Context;
import android.content.Intent;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import torneno.corporate.mobile.common.Utils.AppConstants;
import torneno.corporate.mobile.common.Utils.AsyncHttpRequest;
import torneno.corporate.mobile.common.Utils.FileLog;
import torneno.corporate.mobile.common.Utils.JsonParser;
import torneno.corporate.mobile.common.Utils.ServiceAPI;
import torneno.corporate.mobile.common.Utils.Utilities;
import torneno.corporate.mobile.common.Utils.Utilities.MESSAGE_TYPE;
import torneno.corporate.mobile.common.entities.EmpRegisterData;
import torneno.corporate.mobile.common.entities.RegisterData;
import torneno.corporate.mobile.common.listeners.IHttpRequestCompletedListener;
import torneno.corporate.mobile.common.responseDTO.SignDataDTO;
import torneno.corporate.mobile.prelogin.activities.ProfileUpdateActivity;

import org.apache.http.message.BasicNameValuePair;

public class SignUpRequest implements IHttpRequestCompletedListener {

    private AsyncHttpRequest httpRequest;
    private Context mContext;
    /**
     * Both fields default to the empty string, which findEmployee sends as is if the setters were
     * not called first.
     */
    private String EmpNo = "";
    private String EmpDOB = "";

    public SignUpRequest(Context context) {
        this.mContext = context;
    }

    public String getEmpNo() {
        return EmpNo;
    }

    public void setEmpNo(String empNo) {
        this.EmpNo = empNo;
    }

    public String getEmpDOB() {
        return EmpDOB;
    }

    public void setEmpDOB(String empDOB) {
        this.EmpDOB = empDOB;
    }

    public void findEmployee() {
        try {

            httpRequest = new AsyncHttpRequest(ServiceAPI.FIND_EMPLOYEE,
                    mContext, this, true);
            // The values go out under the keys EmpNo and DOB unchanged, with no trimming or format
            // check.
            httpRequest.addPostItem(new BasicNameValuePair("EmpNo", EmpNo));
            httpRequest.addPostItem(new BasicNameValuePair("DOB", EmpDOB));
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
            if (strRespose != null) {

                if (strRespose.equals("No network available")) {
                    Utilities.ShowMessage(mContext, strRespose,
                            MESSAGE_TYPE.ERROR);
                } else {
                    // This null check repeats the outer one; an empty reply falls through silently
                    // with no message at all.
                    if (strRespose != null && strRespose.length() > 0) {

                        JsonParser<SignDataDTO> jsonParser = new JsonParser<SignDataDTO>(
                                strRespose);

                        Type token = new TypeToken<SignDataDTO>() {
                        }.getType();
                        // If parsing yields null, the isState() call below throws and ends in the
                        // catch, which only logs.
                        SignDataDTO respResult = jsonParser.parseResponse(token);

                        if (respResult.isState()) {
                            // Success
                            Utilities.ShowMessage(mContext,
                                    respResult.getSuccessMessage(),
                                    MESSAGE_TYPE.SUCCESS);
                            RegisterData loginData = respResult.getResult();
                            EmpRegisterData regData = new EmpRegisterData();
                            // toString() throws if the date of birth is null. The success message
                            // has already been shown by then, and the catch only logs, so neither
                            // the preference write nor the new screen is reached.
                            regData.setDateOfBirth(loginData.getDateOfBirth()
                                    .toString());
                            regData.setEmail(loginData.getEmail());
                            regData.setEmployeeID(loginData.getEmployeeID());
                            regData.setEmployeeNumber(loginData
                                    .getEmployeeNumber());
                            regData.setFullName(loginData.getFullName());
                            regData.setMaritalStatus(loginData
                                    .getMaritalStatus());
                            regData.setMobileNo(loginData.getMobileNo());
                            regData.setPassword(loginData.getPassword());
                            regData.setClientSuffix(loginData.hasClientSuffix());
                            // The details are saved before the activity is started, so they are
                            // already stored by the time it launches.
                            Utilities.setPrefEmpRegisterInfo(mContext, regData);

                            // Redirects to profile update activity
                            Intent homeIntent = new Intent(mContext,
                                    ProfileUpdateActivity.class);
                            mContext.startActivity(homeIntent);

                        } else {
                            // Failed signup
                            Utilities.ShowMessage(mContext,
                                    respResult.getErrorMessage(),
                                    MESSAGE_TYPE.ERROR);
                        }

                    }
                }
            }
        } catch (Exception e) {
            FileLog.e(mContext.getClass().getName(), e);
        }
    }

    @Override
    public void OnHttpRequestError() {
        Utilities.ShowMessage(mContext,
                "Could not Sign-up. Please try again later.", MESSAGE_TYPE.ERROR);
    }
}

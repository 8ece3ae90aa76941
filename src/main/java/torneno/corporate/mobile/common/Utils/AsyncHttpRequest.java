/*
 * Runs one HTTP call through an HttpUtility off the UI thread and passes the outcome to an
 * IHttpRequestCompletedListener. The caller builds the task with a URL, may choose post or
 * document mode, and may add headers, form pairs or upload data; all of this must happen before
 * execute, because doInBackground reads it. Each constructor stores the raw URL as the shared
 * current hit URL, which onPostExecute later compares with the enrollment check path.
 */
package torneno.corporate.mobile.common.Utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.util.Map;

import torneno.corporate.mobile.common.CustomizeException.MediCorporateException;
import torneno.corporate.mobile.common.listeners.IHttpRequestCompletedListener;
import torneno.corporate.mobile.postlogin.Dialogs.CustomCircularLoadingDialog;

import org.apache.http.NameValuePair;

public class AsyncHttpRequest extends AsyncTask<Void, Void, String> {

    private String UrlString = "";
    private boolean _showProgressDialog = false;
    private IHttpRequestCompletedListener listener;
    private Context mContext;
    private CustomCircularLoadingDialog Dialog;
    private HttpUtility utility;
    private boolean isActivity = true;
    private String _messageText = "Please wait...";
    /**
     * Chooses the HttpUtility call in doInBackground. "get" is the default, "document" sends a
     * multipart upload, and any other value, as set by setTypePost, sends a form post.
     */
    private String type = "get";
    private boolean errorPosted = false;

    /**
     * Used only in document mode: the local file to upload and the text fields written before it.
     */
    File imageFile;
    Map<String, String> documentParmasExtra;

    Uri uri;
    boolean isDriveFile;

    public AsyncHttpRequest(String urlString, Context context,
                            IHttpRequestCompletedListener listener) {

        UrlString = urlString;
        mContext = context;
        this.listener = listener;
        // Every constructor builds the dialog, even when it will never be shown, and HttpUtility
        // creates its connection object here, so construction already needs a usable context.
        Dialog = new CustomCircularLoadingDialog(mContext);
        utility = new HttpUtility(UrlString,mContext);
        Utilities.setCurrentHitURL(mContext, UrlString);
    }

    public AsyncHttpRequest(String urlString, Context context,
            IHttpRequestCompletedListener listener, boolean _showProgressDialog) {
        UrlString = urlString;
        this._showProgressDialog = _showProgressDialog;
        mContext = context;
        this.listener = listener;
        Dialog = new CustomCircularLoadingDialog(mContext);
        utility = new HttpUtility(UrlString,mContext);
        Utilities.setCurrentHitURL(mContext, UrlString);
    }

    // isActivity tells whether the context is an Activity or a GcmIntentService
    public AsyncHttpRequest(String urlString, Context context,
                            IHttpRequestCompletedListener listener, boolean _showProgressDialog, boolean isActivity) {
        UrlString = urlString;
        this._showProgressDialog = _showProgressDialog;
        mContext = context;
        this.listener = listener;
        Dialog = new CustomCircularLoadingDialog(mContext);
        utility = new HttpUtility(UrlString,mContext);
        this.isActivity = isActivity;
        Utilities.setCurrentHitURL(mContext, UrlString);
    }

    public void setOnCompletedListener(IHttpRequestCompletedListener listener) {
        this.listener = listener;
    }

    public void setWaitMessage(String msgText) {
        // A non-empty message goes on its own line after the current text, and repeated calls add
        // up rather than replace. For example, setWaitMessage("Loading") once gives "Please
        // wait...\nLoading".
        msgText = !msgText.equals("") ? "\n" + msgText : msgText;
        _messageText += msgText;
    }

    public void addPostItem(NameValuePair nameValuePair) {
        utility.addNameValuePairs(nameValuePair);
    }

    public void addGetHeader(String headerData ) {
        utility.addGetHeader(headerData);
    }

    public void addPostHeader(String headerData) {
        utility.addPostHeader(headerData);
    }

    public void addDocumentPostData(Map<String, String> parmas, File imageFile){
        documentParmasExtra = parmas;
        this.imageFile = imageFile;
    }

    /**
     * HttpUtility opens the content stream at once. The flag must also be true for
     * doPostDocumentRequest to read that stream instead of imageFile.
     */
    public void setDriveFile(boolean file, Uri uriStr){
        uri = uriStr;
        isDriveFile = file;
        utility.setDriveInputStream(uri);
    }

    public void setTypePost(){
        this.type = "post";
    }

    public void setTypeDocument(){
        this.type = "document";
    }

    @Override
    protected void onPreExecute() {
        if (_showProgressDialog) {
            CustomCircularLoadingDialog.setMessage(_messageText);
            Dialog.setCancelable(false);
            Dialog.setCanceledOnTouchOutside(false);
            Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            Dialog.show();
        }
    }

    @Override
    protected String doInBackground(Void... params) {
        String resultStr = "";
        // With no network the request is skipped, and this non-empty text becomes the result, so
        // the listener receives it through OnHttpRequestCompleted rather than the error callback.
        if (!Utilities.isNetworkAvailable(mContext)) {
            resultStr = "No network available";
        }
        else{
            // HttpUtility returns from its finally blocks for every status other than 200, which
            // discards any exception. A MediCorporateException therefore reaches this catch only
            // when the status was 200 but the exchange then failed.
            try {
                if(this.type.equals("get"))
                    resultStr = utility.doGetRequest();
                else if(this.type.equals("document"))
                    resultStr = utility.doPostDocumentRequest(documentParmasExtra,imageFile, isDriveFile);
                else
                    resultStr = utility.doPostRequest();
            }
            catch (final MediCorporateException tex) {
                // resultStr stays empty on this path; errorPosted keeps onPostExecute from
                // calling OnHttpRequestError a second time.
                if (listener != null) {
                    errorPosted = true;
                    // The cast must match the real context type. It must be an Activity when
                    // isActivity is true and a GcmIntentService otherwise, or a ClassCastException
                    // is thrown here.
                    if(isActivity) {
                        ((Activity) mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.OnHttpRequestError();
                            }
                        });
                    }
                    else{
                        ((GcmIntentService) mContext).runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.OnHttpRequestError();
                            }
                        });
                    }
                }
                Utilities.callCrashReport(mContext, tex);
                Log.i("Exit ", "doInBackground");
            }
        }
       return resultStr;
   }

    @Override
    protected void onPostExecute(String Result) {
    	Utilities.setCurrentUrlRes(mContext, Result);
        if (_showProgressDialog) {
            Dialog.dismiss();
        }
        Log.i("Came in", "onPostExecute");
        if (listener != null)
            if (!Utilities.isNullOrEmpty(Result)) {
                // Any non-empty text counts as success, including the "401" that doGetRequest
                // returns for an unauthorized GET.
                listener.OnHttpRequestCompleted(Result);
            } else {
                // The stored hit URL is the raw constructor argument and is shared. This matches
                // only when the most recently built request used exactly that path with nothing
                // appended.
                if (Utilities.getCurrentHitURL(mContext).equals(ServiceAPI.ENROLLMENT_CHECK_URL)) {
                    logoutUser();
                }

                if (!errorPosted)
                    listener.OnHttpRequestError();
            }
        Log.i("Exit ", "onPostExecute");
    }

    /**
     * Clears stored settings. It repeats the URL check itself, so a call from anywhere else also
     * acts only after the enrollment check.
     */
    private void logoutUser(){
        if (Utilities.getCurrentHitURL(mContext).equals(ServiceAPI.ENROLLMENT_CHECK_URL)) {
            Utilities.ClearSettings(mContext);
        }
    }
}

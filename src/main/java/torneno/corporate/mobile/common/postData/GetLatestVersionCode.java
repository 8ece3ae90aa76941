/*
 * Checks in the background whether the store lists a version of this app different from the
 * installed one. The constructor reads the installed version name, and doInBackground downloads
 * the store page and cuts the version text out of its HTML. onPostExecute then compares the two
 * strings on the main thread. With a listener set, it reports true or false to the listener;
 * otherwise it shows a full-screen update dialog when the versions differ.
 */
package torneno.corporate.mobile.common.postData;

import android.app.ActionBar;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.Log;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.MalformedURLException;
import java.net.URL;

import torneno.corporate.mobile.common.Utils.FileLog;
import torneno.corporate.mobile.common.listeners.OnVersionUpdateListener;
import torneno.corporate.mobile.postlogin.Dialogs.AppVersionUpdateDialog;

public class GetLatestVersionCode extends AsyncTask<Void, String, String> {

    /**
     * Stays empty if the package lookup fails, and then any non-empty store version counts as
     * different.
     */
    String currentVersion = "";
    Context mContext;
    private OnVersionUpdateListener listener;

    public GetLatestVersionCode(Context context){
        try {

            mContext = context;
            currentVersion = mContext.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;

        }catch (PackageManager.NameNotFoundException e){
            e.printStackTrace();
            FileLog.e("LatestVersion",e);
        }
    }

    public void setListener(OnVersionUpdateListener listener) {
        this.listener = listener;
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected String doInBackground(Void... voids) {
        String newVersion;

        try {
            StringBuilder sb = new StringBuilder();
            // Reads the page one character at a time into sb. The URL is the store base plus this
            // package name, with the page language fixed so that the label matched below appears
            // in English.
            try (Reader reader = new InputStreamReader(new URL(torneno.corporate.mobile.common.Utils.ServiceAPI.PLAY_STORE_URL + mContext.getPackageName() + "&hl=en").openConnection().getInputStream(), "UTF-8")) {
                int ch;
                while ((ch = reader.read()) >= 0) {
                    sb.append((char) ch);
                }
            } catch (MalformedURLException e) {
                // left empty; the parsing below then fails and an empty version is returned
            }

            // the version text follows the "Current Version" label on the store page
            newVersion = sb.toString().split("Current Version")[1].split("<div><span class=\"htlgb\">")[1].split("</span></div>")[0];

        } catch (Exception e) {
            FileLog.e("GetLatestVersionCodeAsync",e);
            // An empty string tells onPostExecute to do nothing, whether or not a listener is set.
            newVersion = "";
        }

        return newVersion;
    }


    @Override
    protected void onPostExecute(String onlineVersion) {
        super.onPostExecute(onlineVersion);

        // With a listener, the caller decides what to show, and no dialog is opened on this path.
        if (listener!= null) {

            if (onlineVersion != null && !onlineVersion.isEmpty()) {

                // The check is plain string inequality, not an ordering, so installed "2.1"
                // against store "2.0" still reports true.
                if (!currentVersion.equals(onlineVersion)) {
                    listener.OnVersionUpdate(true);
                } else {
                    listener.OnVersionUpdate(false);
                }
            }

        } else{

            // Without a listener, an equal or empty version shows nothing.
            if (onlineVersion != null && !onlineVersion.isEmpty()) {
                if (!currentVersion.equals(onlineVersion)) {
                    AppVersionUpdateDialog appVersionUpdateDialog = new AppVersionUpdateDialog(mContext);
                    appVersionUpdateDialog.setCanceledOnTouchOutside(false);
                    appVersionUpdateDialog.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
                    appVersionUpdateDialog.show();

                }
            }

        }
        // Logged on every run, including failed runs where onlineVersion is empty.
        Log.d("update", "Current version " + currentVersion + "playstore version " + onlineVersion);

    }
}

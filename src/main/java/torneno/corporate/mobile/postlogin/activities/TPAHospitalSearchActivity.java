/*
 * Opens one web link inside a WebView. onCreate first configures the WebView and its client, then
 * setData picks the link and loads it. The client shows the progress bar while each page loads and
 * hides it when the page finishes. If the chosen link is empty, a message is shown and the screen
 * closes without loading anything.
 */
package torneno.corporate.mobile.postlogin.activities;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.google.analytics.tracking.android.EasyTracker;

import torneno.corporate.mobile.R;
import torneno.corporate.mobile.common.Utils.FileLog;
import torneno.corporate.mobile.common.Utils.Utilities;
import torneno.corporate.mobile.common.entities.UserPermissionDetails;
import torneno.corporate.mobile.common.responseDTO.InitialNameDetailsDTO;

/**
 * In-app browser for a web link: extra "callFrom" = "Hospital" opens the client's TPA hospital
 * search link, "eCard" opens the e-card link kept in UserPermissionDetails. Links followed inside
 * the page stay in this WebView; Back steps back through the pages first.
 */
public class TPAHospitalSearchActivity extends AppCompatActivity {

    private WebView webTPAHospitalSearch;
    private ProgressBar pbTPAHospitalSearch;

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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tpa_hospital_search);
        // initUI runs before setData so the settings and client are in place before the first
        // load.
        initUI();
        setData();
    }

    private void initUI() {
        webTPAHospitalSearch = (WebView) findViewById(R.id.webTPAHospitalSearch);
        pbTPAHospitalSearch = (ProgressBar) findViewById(R.id.pbTPAHospitalSearch);

        WebSettings webSettings = webTPAHospitalSearch.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        // Pinch zoom is enabled, but the on-screen zoom buttons are hidden.
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);

        webTPAHospitalSearch.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // false: the WebView loads the link itself instead of handing it to a browser.
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                pbTPAHospitalSearch.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                pbTPAHospitalSearch.setVisibility(View.GONE);
            }
        });
    }

    private void setData() {
        try {
            String callFrom = Utilities.getString(getIntent().getStringExtra("callFrom"));
            String url = "";
            // Any other value, including a missing extra, takes the hospital search path.
            if (callFrom.equals("eCard")) {
                setTitle(R.string.screens_title_ecard);
                url = UserPermissionDetails.getInstance().getDownloadURL();
            } else {
                setTitle(R.string.screens_title_hospital_search);
                InitialNameDetailsDTO initialNameDetailsDTO = Utilities.getPrefInitialDetails(this);
                // Without stored initial details, the URL stays "" and the screen closes below.
                if (initialNameDetailsDTO != null) {
                    url = initialNameDetailsDTO.getHospitalLink();
                }
            }
            // Surrounding spaces are removed, so a link made only of spaces counts as empty.
            url = Utilities.getString(url).trim();
            if (url.length() == 0) {
                Utilities.ShowMessage(this, "Link is not available.", Utilities.MESSAGE_TYPE.ERROR);
                finish();
                return;
            }
            // A link stored without a scheme is opened over http.
            if (!url.contains("://")) {
                url = "http://" + url;
            }
            webTPAHospitalSearch.loadUrl(url);
        } catch (Exception e) {
            FileLog.e(getClass().getName(), e);
        }
    }

    @Override
    public void onBackPressed() {
        // Back steps through the WebView history first and closes the screen, with the reverse
        // slide animation, only from the first page.
        if (webTPAHospitalSearch != null && webTPAHospitalSearch.canGoBack()) {
            webTPAHospitalSearch.goBack();
        } else {
            super.onBackPressed();
            overridePendingTransition(R.anim.back_slide_in, R.anim.back_slide_out);
        }
    }
}

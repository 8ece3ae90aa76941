/*
 * Reports a child page's back press to its host, optionally with a flag or position.
 */
package torneno.corporate.mobile.postlogin.listeners;

import android.support.v4.app.Fragment;

public interface OnBackPressed {
    void onChildBackClicked(Fragment from);
    void onChildBackClicked(Fragment fromContext,String fromBackFlg);
    void onChildBackClicked(Fragment fromContext,int position);

}

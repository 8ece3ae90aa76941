/*
 * Reports a back tap in a child page's header to the host.
 */
package torneno.corporate.mobile.postlogin.listeners;

import android.support.v4.app.Fragment;

public interface OnHeaderBackClickListener {
    void onChildBackClicked(Fragment fromContext);
}

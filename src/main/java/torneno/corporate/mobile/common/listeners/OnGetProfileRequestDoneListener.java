/*
 * One no-argument callback that signals a profile request finished, carrying no data.
 */
package torneno.corporate.mobile.common.listeners;

public interface OnGetProfileRequestDoneListener {

     public void onGetProfileRequestDone();

}

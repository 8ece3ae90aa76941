/*
 * Reports the newly selected page index to a listener.
 */
package torneno.corporate.mobile.postlogin.listeners;

public interface OnPageChangeListener {
    void OnPageChange(int posi);
}

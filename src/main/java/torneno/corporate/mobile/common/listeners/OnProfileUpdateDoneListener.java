/*
 * One no-argument callback whose method reuses the interface name.
 */
package torneno.corporate.mobile.common.listeners;

public interface OnProfileUpdateDoneListener {
    public void OnProfileUpdateDoneListener();
}

/*
 * Single callback taking a boxed Boolean flag, which can arrive as null.
 */
package torneno.corporate.mobile.common.listeners;

public interface OnVersionUpdateListener {
    public void OnVersionUpdate(Boolean isVersionUpdate);
}

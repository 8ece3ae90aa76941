/*
 * Two no-argument callbacks, one for active claims data and one for closed claims data.
 */
package torneno.corporate.mobile.common.listeners;

public interface OnClaimsOptionListener {
    public void OnGetActiveClaimsData();
    public void OnGetClosedClaimsData();
}

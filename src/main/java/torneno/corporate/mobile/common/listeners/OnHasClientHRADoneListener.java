/*
 * Single callback taking a boxed Boolean; unboxing it directly throws if null is passed.
 */
package torneno.corporate.mobile.common.listeners;

public interface OnHasClientHRADoneListener {
    public void OnHasClientHRADone(Boolean bHasClientHRA);
}

/*
 * Single callback with a boolean flag telling whether the details were obtained.
 */
package torneno.corporate.mobile.common.listeners;

public interface OnCustomizeOptionDone {
    public void OnGetDetailsDone(boolean isGetDetailsDone);
}

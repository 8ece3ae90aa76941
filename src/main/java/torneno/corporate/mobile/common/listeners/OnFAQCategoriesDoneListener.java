/*
 * Success-only callback delivering FAQ categories as a List of FAQDTO, with no error method.
 */
package torneno.corporate.mobile.common.listeners;

import java.util.List;

import torneno.corporate.mobile.common.responseDTO.FAQDTO;

public interface OnFAQCategoriesDoneListener {
    public void onFAQCategoriesDoneSuccess(List<FAQDTO> faqCategoeries);
 }

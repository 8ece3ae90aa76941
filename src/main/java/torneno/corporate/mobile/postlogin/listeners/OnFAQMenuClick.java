/*
 * Carries two FAQ actions: showing a category's question list, or submitting a query.
 */
package torneno.corporate.mobile.postlogin.listeners;

import java.util.List;

import torneno.corporate.mobile.common.responseDTO.QuestionsDTO;

public interface OnFAQMenuClick {
    void onFAQChangeCategoryClicked(List<QuestionsDTO> list);
    void onFAQSubmitQueryClicked();
}

/*
 * Success-only callback delivering FAQ questions as a List of QuestionsDTO; failures have no
 * callback here.
 */
package torneno.corporate.mobile.common.listeners;

import java.util.List;

import torneno.corporate.mobile.common.responseDTO.QuestionsDTO;

public interface OnFAQQuestionAnswerDoneListener {
    public void onFAQQuestonAnswerDoneSuccess(List<QuestionsDTO> faqQuestionList);
}

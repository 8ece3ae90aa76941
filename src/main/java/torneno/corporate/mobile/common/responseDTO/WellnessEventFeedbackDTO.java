/*
 * Holds one feedback entry as three strings: a type, a question and a chosen option. The
 * constructor sets all three together, and the setters can change them later. Unlike the other
 * DTOs it has no Gson annotations, and new can only create it by supplying all three values.
 */
package torneno.corporate.mobile.common.responseDTO;

import java.io.Serializable;

public class WellnessEventFeedbackDTO implements Serializable {

    private String feedbackType;

    private String feedbackQuestion;

    private String feedbackOption;

    /**
     * No argument is checked, so any of the three values can be null, and the getters then return
     * null.
     */
    public WellnessEventFeedbackDTO(String feedbackType, String feedbackQuestion, String feedbackOption) {
        this.feedbackType = feedbackType;
        this.feedbackQuestion = feedbackQuestion;
        this.feedbackOption = feedbackOption;
    }

    public String getFeedbackType() {
        return feedbackType;
    }

    public void setFeedbackType(String feedbackType) {
        this.feedbackType = feedbackType;
    }


    public String getFeedbackQuestion() {
        return feedbackQuestion;
    }

    public void setFeedbackQuestion(String feedbackQuestion) {
        this.feedbackQuestion = feedbackQuestion;
    }

    public String getFeedbackOption() {
        return feedbackOption;
    }

    public void setFeedbackOption(String feedbackOption) {
        this.feedbackOption = feedbackOption;
    }
}

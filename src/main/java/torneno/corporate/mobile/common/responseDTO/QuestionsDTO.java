/*
 * Holds one FAQ question and answer as Gson reads them from JSON, and its setters let a caller
 * replace either text after parsing.
 */
package torneno.corporate.mobile.common.responseDTO;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One FAQ entry. Both texts are URL-encoded HTML.
 */
public class QuestionsDTO implements Serializable {

    /**
     * Defaults to "" when the key is absent, but an explicit JSON null still sets null.
     */
    @Expose
    @SerializedName("Question")
    private String Question = "";

    @Expose
    @SerializedName("Answer")
    private String Answer = "";

    public String getQuestion() {
        return Question;
    }

    public void setQuestion(String question) {
        Question = question;
    }

    public String getAnswer() {
        return Answer;
    }

    public void setAnswer(String answer) {
        Answer = answer;
    }
}

package torneno.corporate.mobile.common.responseDTO;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * An FAQ category. The category list carries ID and CategoryName; the category details also
 * carry its questions in List.
 */
public class FAQDTO implements Serializable {

    @Expose
    @SerializedName("ID")
    private long ID;

    @Expose
    @SerializedName("CategoryName")
    private String CategoryName = "";

    @Expose
    @SerializedName("List")
    private List<QuestionsDTO> QuestionList;

    public long getID() {
        return ID;
    }

    public String getCategoryName() {
        return CategoryName;
    }

    public List<QuestionsDTO> getList() {
        return QuestionList;
    }
}

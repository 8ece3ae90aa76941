package torneno.corporate.mobile.common.responseDTO;

/**
 * A mail to send through the submit-query requests: recipient, subject and body.
 */
public class EmailDTO {

    private String To;

    private String Subject;

    private String Body;

    public String getTo() {
        return To;
    }

    public void setTo(String to) {
        To = to;
    }

    public String getSubject() {
        return Subject;
    }

    public void setSubject(String subject) {
        Subject = subject;
    }

    public String getBody() {
        return Body;
    }

    public void setBody(String body) {
        Body = body;
    }
}

package torneno.corporate.mobile.common.responseDTO;

/**
 * The sign-in token. It is filled by SignInRequest and stored with a plain Gson under the
 * preference key "tokenInfo", so the field names are the JSON names.
 */
public class TokenDTO {

    private String access_token;

    private String token_type;

    private String expires_in;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getToken_type() {
        return token_type;
    }

    public void setToken_type(String token_type) {
        this.token_type = token_type;
    }

    public String getExpires_in() {
        return expires_in;
    }

    public void setExpires_in(String expires_in) {
        this.expires_in = expires_in;
    }
}

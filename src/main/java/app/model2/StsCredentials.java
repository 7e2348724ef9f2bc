/*
 * Holds four credential values: an access key id, a key secret, an expiration and a security
 * token. Each is stored and returned as a String, with no checks and no expiry logic.
 */
package app.model2;

import java.io.Serializable;

public class StsCredentials implements Serializable {

    private static final long serialVersionUID = 1604513708645574470L;

    /**
     * The field names start with capitals and differ from the setter parameters only by case. So
     * the setters assign them directly without using this.
     */
    private String AccessKeyId;
    private String AccessKeySecret;
    /**
     * A String; nothing in this class parses it or compares it with the current time.
     */
    private String Expiration;
    private String SecurityToken;

    public String getAccessKeyId() {
        return AccessKeyId;
    }

    public String getAccessKeySecret() {
        return AccessKeySecret;
    }

    public String getExpiration() {
        return Expiration;
    }

    public String getSecurityToken() {
        return SecurityToken;
    }

    public void setAccessKeyId(String accessKeyId) {
        AccessKeyId = accessKeyId;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        AccessKeySecret = accessKeySecret;
    }

    public void setExpiration(String expiration) {
        Expiration = expiration;
    }

    public void setSecurityToken(String securityToken) {
        SecurityToken = securityToken;
    }
}

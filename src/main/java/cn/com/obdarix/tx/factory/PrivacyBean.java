/*
 * Request body for the privacy statement queries; both fields are set through setters and stay
 * null until then.
 */
package cn.com.obdarix.tx.factory;

/**
 * JSON body of the privacy statement queries.
 */
public class PrivacyBean {
    private String userID;
    private String platformType;

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setPlatformType(String platformType) {
        this.platformType = platformType;
    }

    @Override
    public String toString() {
        // Prints both fields; a field that was never set shows as null.
        return "PrivacyBean{userID=" + userID + ", platformType=" + platformType + "}";
    }
}

/*
 * Request body for agreeing to a privacy statement. The user and statement id are fixed at
 * construction. platformType stays null until setPlatformType is called. There are no getters, so
 * the fields are read only by serialization.
 */
package cn.com.obdarix.tx.factory;

/**
 * JSON body of the privacy statement agreement.
 */
public class PrivacyAgree {
    private String userID;
    private int privacyStatementID;
    private String platformType;

    public PrivacyAgree(String userID, int privacyStatementID) {
        this.userID = userID;
        this.privacyStatementID = privacyStatementID;
    }

    public void setPlatformType(String platformType) {
        this.platformType = platformType;
    }
}

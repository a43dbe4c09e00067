/*
 * Maps the privacy statement check reply: the instance object holds whether to show the statement,
 * its page URL, its id and the user. The fields have getters only, so they are filled from the
 * JSON.
 */
package cn.com.obdarix.tx.factory;

/**
 * Reply of the privacy statement check: {"instance": {...}}.
 */
public class PolicyResult {
    private InstanceBean instance;

    public InstanceBean getInstance() {
        return instance;
    }

    public static class InstanceBean {
        /**
         * The getter is named isShow, the same as the field.
         */
        private boolean isShow;
        /**
         * URL of the statement page.
         */
        private String versionContent;
        /**
         * The id to send back in PrivacyAgree when the user agrees.
         */
        private int privacyStatementID;
        private String userID;

        public boolean isShow() {
            return isShow;
        }

        public String getVersionContent() {
            return versionContent;
        }

        public int getPrivacyStatementID() {
            return privacyStatementID;
        }

        public String getUserID() {
            return userID;
        }
    }
}

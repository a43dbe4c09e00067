/*
 * Read-only holder for the banner reply. No setters exist, so only deserialization fills the
 * fields, and absent JSON keys leave them null.
 */
package cn.com.obdarix.tx.business.baseandcommon;

/**
 * The login screen's project banner: {"data": {"imageUrl", "url"}}.
 */
public class ActionBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String imageUrl;
        private String url;

        public String getImageUrl() {
            return imageUrl;
        }

        public String getUrl() {
            return url;
        }
    }
}

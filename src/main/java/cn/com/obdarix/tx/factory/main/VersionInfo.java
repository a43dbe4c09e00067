/*
 * Holds the latest app version, its description and download link; all four fields are read-only
 * strings.
 */
package cn.com.obdarix.tx.factory.main;

/**
 * Latest app version. type "free" makes the update forced.
 */
public class VersionInfo {
    private String type;
    private String version;
    private String description;
    private String downloadUrl;

    public String getType() {
        return type;
    }

    public String getVersion() {
        return version;
    }

    public String getDescription() {
        return description;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}

package cn.com.obdarix.tx.factory;

import java.io.Serializable;

/**
 * One banner. type "URL" opens linkPage in the browser, "APPLICATION" downloads it.
 */
public class BannerBean implements Serializable {
    private String type;
    private String linkPage;
    private String title;
    private String faceImage;

    public String getType() {
        return type;
    }

    public String getLinkPage() {
        return linkPage;
    }

    public String getTitle() {
        return title;
    }

    public String getFaceImage() {
        return faceImage;
    }
}

package cn.com.obdarix.tx.factory;

/**
 * Start-screen advert. adStatus "ON" shows it; adLinkType "APPLICATION" makes adLinkPage a download.
 */
public class AdBean {
    private String adStatus;
    private String adPic;
    private String logo;
    private String adTitle;
    private String adSlogan;
    private String adLinkPage;
    private String adLinkType;
    /**
     * Seconds the advert stays; 0 keeps the default.
     */
    private int adTime;

    public String getAdStatus() {
        return adStatus;
    }

    public String getAdPic() {
        return adPic;
    }

    public String getLogo() {
        return logo;
    }

    public String getAdTitle() {
        return adTitle;
    }

    public String getAdSlogan() {
        return adSlogan;
    }

    public String getAdLinkPage() {
        return adLinkPage;
    }

    public String getAdLinkType() {
        return adLinkType;
    }

    public int getAdTime() {
        return adTime;
    }
}

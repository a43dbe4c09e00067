package cn.com.obdarix.tx.business.baseandcommon;

public class AppConstant {

    /**
     * Announcement kinds of the project introduction; the names are the values sent as
     * announcementType.
     */
    public enum announcementType {
        SS_TYPE, KH_TYPE, CZ_TYPE
    }
}

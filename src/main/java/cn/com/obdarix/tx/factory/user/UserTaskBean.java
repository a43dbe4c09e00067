/*
 * Holds a bean task's texts, their colours and the page to open; colours stay strings, so the
 * caller parses them before applying.
 */
package cn.com.obdarix.tx.factory.user;

/**
 * A bean task; the colours are "#rrggbb".
 */
public class UserTaskBean {
    private String name;
    private String description;
    private String nameColor;
    private String descColor;
    private String detailPageUrl;

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getNameColor() {
        return nameColor;
    }

    public String getDescColor() {
        return descColor;
    }

    public String getDetailPageUrl() {
        return detailPageUrl;
    }
}

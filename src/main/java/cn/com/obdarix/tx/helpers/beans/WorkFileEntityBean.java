/*
 * Holds one attachment's name, size text, url, type and byte count, all fixed by the constructors
 * since there are no setters.
 */
package cn.com.obdarix.tx.helpers.beans;

/**
 * An attachment (a WorkFileEntity) as FileDownloadView shows it.
 */
public class WorkFileEntityBean {
    private String name;
    /**
     * Display text for the size; byteSize holds the numeric count.
     */
    private String size;
    private String url;
    private String type;
    private long byteSize;

    /**
     * Fills the four shared fields through the shorter constructor, then byteSize; with the
     * shorter one alone, byteSize stays 0.
     */
    public WorkFileEntityBean(String name, String size, String url, String type, long byteSize) {
        this(name, size, url, type);
        this.byteSize = byteSize;
    }

    public WorkFileEntityBean(String name, String size, String url, String type) {
        this.name = name;
        this.size = size;
        this.url = url;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getSize() {
        return size;
    }

    public String getUrl() {
        return url;
    }

    public String getType() {
        return type;
    }

    public long getByteSize() {
        return byteSize;
    }
}

/*
 * Holds one node of the older lesson tree as read-only data: each field has a getter and none has
 * a setter.
 */
package cn.com.obdarix.tx.factory.discover;

/**
 * A node of the older lesson tree (NewLesson*Holder).
 */
public class TXNewLessonDataBean {
    private String id;
    private String title;
    /**
     * 1 when read.
     */
    private int isReaded;
    /**
     * 0 no, 1 yes.
     */
    private int canDownload;
    private String type;
    private String level;
    private String courseId;
    private String courseName;
    private String redirectType;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    /**
     * An int, not a boolean, so callers compare it with 1 to test for read.
     */
    public int getIsReaded() {
        return isReaded;
    }

    /**
     * Also an int flag; compare with 1 for yes.
     */
    public int getCanDownload() {
        return canDownload;
    }

    public String getType() {
        return type;
    }

    public String getLevel() {
        return level;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getRedirectType() {
        return redirectType;
    }
}

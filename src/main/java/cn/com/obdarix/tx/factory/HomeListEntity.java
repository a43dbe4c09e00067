/*
 * Plain holder for one row, with four text fields. Each field has a getter and a setter and no
 * checks, so whatever is set, null included, is returned unchanged.
 */
package cn.com.obdarix.tx.factory;

/**
 * Row of the activity list screens.
 */
public class HomeListEntity {
    private String userName;
    private String courseName;
    private String content;
    /**
     * Holds class text as a single string, with no parsing here.
     */
    private String clazzes;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getClazzes() {
        return clazzes;
    }

    public void setClazzes(String clazzes) {
        this.clazzes = clazzes;
    }
}

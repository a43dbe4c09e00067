/*
 * Describes one node of an open course's resource tree and serves it through CourseResImp, typed
 * to itself so that getSubResourceList yields further PublicCourse nodes. A node's children sit in
 * subResourceList, so the whole tree is reached by recursing through those lists from the
 * top-level nodes. Most fields are read-only; the three setters at the end, the only setters here,
 * let a caller stamp course-level data onto each node after loading.
 */
package cn.com.obdarix.tx.factory.discover;

import cn.com.obdarix.tx.business.discover.CourseResImp;

import java.util.List;

/**
 * A resource node of an open course. resType picks the viewer (1 video, 3 web, 4 PPT zip, 5 text
 * in content), type picks the icon. lessonId, lessonName and iconUrl are set locally from the
 * course.
 */
public class PublicCourse implements CourseResImp<PublicCourse> {
    private String id;
    private String name;
    private String url;
    private int resType;
    private int type;
    private int isDirectory;
    private List<PublicCourse> subResourceList;
    private float breakPoint;
    private String projectCourseId;
    private int studyStatus;
    private String course;
    private int isStudy;
    private int courseType;
    private String content;
    private int isDownload;
    private long byteSize;
    private String lessonId;
    private String lessonName;
    private String iconUrl;

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public int getResType() {
        return resType;
    }

    public int getType() {
        return type;
    }

    @Override
    public int getIsDirectory() {
        return isDirectory;
    }

    /**
     * Returns the list itself, not a copy, so a caller that changes it changes this node's
     * children.
     */
    @Override
    public List<PublicCourse> getSubResourceList() {
        return subResourceList;
    }

    @Override
    public float getBreakPoint() {
        return breakPoint;
    }

    @Override
    public String getProjectCourseId() {
        return projectCourseId;
    }

    @Override
    public int getStudyStatus() {
        return studyStatus;
    }

    @Override
    public String getCourse() {
        return course;
    }

    @Override
    public int getIsStudy() {
        return isStudy;
    }

    @Override
    public int getCourseType() {
        return courseType;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public int getIsDownload() {
        return isDownload;
    }

    @Override
    public long getByteSize() {
        return byteSize;
    }

    @Override
    public String getLessonId() {
        return lessonId;
    }

    /**
     * Without this call getLessonId returns the field's default; lessonName and iconUrl are filled
     * the same way by their own setters.
     */
    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    @Override
    public String getLessonName() {
        return lessonName;
    }

    public void setLessonName(String lessonName) {
        this.lessonName = lessonName;
    }

    @Override
    public String getIconUrl() {
        return iconUrl;
    }

    /**
     * Lets the caller give every node the same icon, for example the course's own icon.
     */
    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
}

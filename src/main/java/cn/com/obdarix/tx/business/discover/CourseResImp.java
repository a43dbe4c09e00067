/*
 * Read-only, serializable view of a course resource: its name, URL, type, size, sub-resources of
 * type T, and study state such as breakpoint, study status and download flag.
 */
package cn.com.obdarix.tx.business.discover;

import java.io.Serializable;
import java.util.List;

public interface CourseResImp<T> extends Serializable {
    String getName();

    String getUrl();

    int getResType();

    long getByteSize();

    List<T> getSubResourceList();

    String getContent();

    String getLessonId();

    float getBreakPoint();

    int getIsStudy();

    int getStudyStatus();

    int getIsDownload();

    String getLessonName();

    int getCourseType();


    String getIconUrl();

    String getId();

    int getIsDirectory();

    public String getProjectCourseId();

    public String  getCourse();
}

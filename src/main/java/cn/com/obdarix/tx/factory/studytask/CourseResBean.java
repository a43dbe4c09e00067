package cn.com.obdarix.tx.factory.studytask;

import java.util.List;

/**
 * A course-study step: the course, the minutes learnt and its resource tree.
 */
public class CourseResBean extends TaskBaseBean {
    private String courseName;
    private String courseIntroduction;
    private int learnTime;
    private List<CourseRes> resourceList;

    public String getCourseName() {
        return courseName;
    }

    public String getCourseIntroduction() {
        return courseIntroduction;
    }

    public int getLearnTime() {
        return learnTime;
    }

    public List<CourseRes> getResourceList() {
        return resourceList;
    }
}

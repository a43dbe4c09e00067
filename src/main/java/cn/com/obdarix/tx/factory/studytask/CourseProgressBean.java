/*
 * Adds course progress to the step fields inherited from TaskBaseBean: a required learn time, a
 * list of CoursesBean and a finish flag, each private behind a getter and setter. The int fields
 * start at 0 and the list at null until set.
 */
package cn.com.obdarix.tx.factory.studytask;

import java.util.List;

public class CourseProgressBean extends TaskBaseBean {
    private int requireLearnTime;

    public int getRequireLearnTime() {
        return requireLearnTime;
    }

    public void setRequireLearnTime(int requireLearnTime) {
        this.requireLearnTime = requireLearnTime;
    }

    private List<CoursesBean> courseList;

    public List<CoursesBean> getCourseList() {
        return courseList;
    }

    public void setCourseList(List<CoursesBean> courseList) {
        this.courseList = courseList;
    }

    private int finishFlag;

    public int getFinishFlag() {
        return finishFlag;
    }

    public void setFinishFlag(int finishFlag) {
        this.finishFlag = finishFlag;
    }
}

/*
 * Extends TaskBaseBean with the courses of a course-choice step, grouped by module in CourseList
 * entries, plus the rule limiting the choice.
 */
package cn.com.obdarix.tx.factory.studytask;

import java.util.List;

/**
 * A course-choice step: the courses by module and the rule. requirement 1 checks hours
 * (requireLowestHours..requireHighestHours), 2 checks the count (requireCourseCount).
 */
public class CourseListBean extends TaskBaseBean {
    private List<CourseList> courseList;
    /**
     * Picks the limit that applies: with 1, a choice of 2.5 hours fits when requireLowestHours is
     * 2 and requireHighestHours is 4; with 2, only requireCourseCount matters.
     */
    private int requirement;
    private int requireCourseCount;
    private double requireLowestHours;
    private double requireHighestHours;
    private String tips;

    public List<CourseList> getCourseList() {
        return courseList;
    }

    public int getRequirement() {
        return requirement;
    }

    public int getRequireCourseCount() {
        return requireCourseCount;
    }

    public double getRequireLowestHours() {
        return requireLowestHours;
    }

    public double getRequireHighestHours() {
        return requireHighestHours;
    }

    public String getTips() {
        return tips;
    }

    /**
     * One module of the choice: its name and the courses under it.
     */
    public static class CourseList {
        private String moduleName;
        private List<CoursesBean> courses;

        public String getModuleName() {
            return moduleName;
        }

        public List<CoursesBean> getCourses() {
            return courses;
        }
    }
}

/*
 * Holds one course entry with its choice, step and learn time data as private fields behind plain
 * getters and setters. Numeric fields start at 0 and strings at null; courseType is also set to 0,
 * explicitly. Status fields are int codes whose meanings are given in the field comments.
 */
package cn.com.obdarix.tx.factory.studytask;

import java.io.Serializable;

public class CoursesBean implements Serializable {
    /**
     * 课程ID
     */
    private int courseId;

    /**
     * 组名
     */
    private String moduleName;

    /**
     * 课程名称
     */
    private String courseName;

    /**
     * 项目课程ID
     */
    private int chooseCourseStepId;

    /**
     * 课时
     */
    private double courseHours;

    /**
     * 选课人数
     */
    private int chooseCount;

    /**
     * 选课状态  0:"未选课",1:"筹备中",2:"选课中",3:"已选课"
     */
    private int chooseStatus;

    /**
     * 最低学习时间
     */
    private int lowestLearnTime;

    /**
     * 最高学习时间
     */
    private int highestLearnTime;

    /**
     * 简介
     */
    private String courseIntroduction;

    /**
     * 项目环节ID
     */
    private String courseStageId;

    /**
     * 步骤ID
     */
    private String courseStepId;

    /**
     * 步骤状态0：未启用 1：未开始 2：进行中 3：已截止
     */
    private int stepStatus;

    /**
     * 已学习时间
     */
    private int learnTime;

    /**
     * 课程类型（0普通课程，1划重点课程）
     */
    private int courseType = 0;


    /**
     * Ids mix types: courseId and chooseCourseStepId are ints, while courseStageId and
     * courseStepId are Strings, so they cannot be compared directly.
     */
    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public int getChooseCourseStepId() {
        return chooseCourseStepId;
    }

    public void setChooseCourseStepId(int chooseCourseStepId) {
        this.chooseCourseStepId = chooseCourseStepId;
    }

    /**
     * courseHours is a double, so the getter can return fractions such as 1.5.
     */
    public double getCourseHours() {
        return courseHours;
    }

    /**
     * The setter takes an int, which Java widens to double, so through it only whole hours are
     * stored; 2 becomes 2.0.
     */
    public void setCourseHours(int courseHours) {
        this.courseHours = courseHours;
    }

    public int getChooseCount() {
        return chooseCount;
    }

    public void setChooseCount(int chooseCount) {
        this.chooseCount = chooseCount;
    }

    /**
     * Returns one of the 0 to 3 codes listed on the field; nothing here checks the range, so any
     * int that was set comes back unchanged.
     */
    public int getChooseStatus() {
        return chooseStatus;
    }

    public void setChooseStatus(int chooseStatus) {
        this.chooseStatus = chooseStatus;
    }

    /**
     * lowestLearnTime, highestLearnTime and learnTime are plain ints with no checks between them,
     * so nothing here keeps learnTime within the lowest and highest bounds.
     */
    public int getLowestLearnTime() {
        return lowestLearnTime;
    }

    public void setLowestLearnTime(int lowestLearnTime) {
        this.lowestLearnTime = lowestLearnTime;
    }

    public int getHighestLearnTime() {
        return highestLearnTime;
    }

    public void setHighestLearnTime(int highestLearnTime) {
        this.highestLearnTime = highestLearnTime;
    }

    public String getCourseIntroduction() {
        return courseIntroduction;
    }

    public void setCourseIntroduction(String courseIntroduction) {
        this.courseIntroduction = courseIntroduction;
    }

    public String getCourseStageId() {
        return courseStageId;
    }

    public void setCourseStageId(String courseStageId) {
        this.courseStageId = courseStageId;
    }

    public String getCourseStepId() {
        return courseStepId;
    }

    public void setCourseStepId(String courseStepId) {
        this.courseStepId = courseStepId;
    }

    /**
     * Uses the same 0 to 3 step codes as the stepStatus field of TaskBaseBean, but there the
     * default is -1 while here it starts at 0, the code for 未启用.
     */
    public int getStepStatus() {
        return stepStatus;
    }

    public void setStepStatus(int stepStatus) {
        this.stepStatus = stepStatus;
    }

    public int getLearnTime() {
        return learnTime;
    }

    public void setLearnTime(int learnTime) {
        this.learnTime = learnTime;
    }

    public int getCourseType() {
        return courseType;
    }

    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }
}

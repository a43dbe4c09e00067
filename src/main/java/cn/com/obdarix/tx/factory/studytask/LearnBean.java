/*
 * Carries one learning progress record: which resource, user, step and project course, plus the
 * time learned and the break point. Every field is a String, the time and break point included, so
 * numbers arrive as text.
 */
package cn.com.obdarix.tx.factory.studytask;

import java.io.Serializable;

public class LearnBean implements Serializable {
    private String resourceId;
    private String userId;
    private String stepId;
    private String projectCourseId;
    /**
     * learnTime is text, so callers must parse it before any arithmetic; a value of 30 is held as
     * the string "30".
     */
    private String learnTime;
    private String breakPoint;

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getStepId() {
        return stepId;
    }

    public void setStepId(String stepId) {
        this.stepId = stepId;
    }

    public String getProjectCourseId() {
        return projectCourseId;
    }

    public void setProjectCourseId(String projectCourseId) {
        this.projectCourseId = projectCourseId;
    }

    public String getLearnTime() {
        return learnTime;
    }

    public void setLearnTime(String learnTime) {
        this.learnTime = learnTime;
    }

    public String getBreakPoint() {
        return breakPoint;
    }

    public void setBreakPoint(String breakPoint) {
        this.breakPoint = breakPoint;
    }

    /**
     * Builds a debug string with each field in single quotes; a null field prints as 'null', as in
     * LearnBean{resourceId='7', userId='null', ...}.
     */
    @Override
    public String toString() {
        return "LearnBean{" +
                "resourceId='" + resourceId + '\'' +
                ", userId='" + userId + '\'' +
                ", stepId='" + stepId + '\'' +
                ", projectCourseId='" + projectCourseId + '\'' +
                ", learnTime='" + learnTime + '\'' +
                ", breakPoint='" + breakPoint + '\'' +
                '}';
    }
}

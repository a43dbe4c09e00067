/*
 * Declares the study-record operations a learning-resource host provides: reading a LearnBean by
 * class, course, task, chapter and section ids, reporting, saving and clearing learning time,
 * submitting records, and reporting or saving breakpoints. Report data is passed as a string,
 * reportBeanString.
 */
package cn.com.obdarix.tx.business.discover;

import cn.com.obdarix.tx.factory.studytask.LearnBean;

public interface ResourceUserImp {

    /**
     * 获取学习记录
     */
    LearnBean getLearnBean(String classId, String courseId, String taskId, String chapterId, String sectionId);

    /**
     * 报告学习时长
     */
    void reportLearntime(String classId, String courseId, String taskId, String reportBeanString);

    /**
     * 提交记录
     */
    public void submitRecord(String classId, String reportBeanString);

    /**
     * 报告学习断点
     */
    public void reportBreakpoint(String classId, String courseId, String taskId, String chapterId, String sectionId, String taskType, String position);

    public void saveLearntime(LearnBean learnBean);

    /**
     * 清除学习时间
     */
    public void clearLearnTime(String taskId);

    public void saveBreakpoint();
}

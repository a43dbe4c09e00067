/*
 * Holds the fields shared by study task steps: stage and step names and ids, times, status, tool
 * type and activity id. CourseProgressBean, InfomationBean, StepBean and TaskRequiredBaseBean
 * extend it with task-specific fields.
 */
package cn.com.obdarix.tx.factory.studytask;

import java.io.Serializable;

public class TaskBaseBean implements Serializable {
    /**
     * 项目环节ID
     */
    public String stageId;
    /**
     * 环节名称
     */
    public String stageName;
    /**
     * 步骤ID
     */
    public String stepId;
    /**
     * 步骤名称
     */
    public String stepName;
    /**
     * 开始时间
     */
    public String beginTime;
    /**
     * 结束时间
     */
    public String endTime;
    /**
     * 步骤描述
     */
    public String stepDesc = "";
    /**
     * 步骤状态 0：未启用 1：未开始  2：进行中 3：已截止
     */
    public int stepStatus = -1;

    /**
     * Static constants valued 0 to 4; stepStatus starts at -1, which matches none of them, so a
     * bean never filled from data is in none of these states.
     */
    public static final int LOCKED = 0;
    public static final int UNLOCKED = 1;
    public static final int COMPLETED = 2;
    public static final int OVERSTAY = 3;
    public static final int UNSTART = 4;
    /**
     * 工具类型  1：资料学习、2：论坛考核、3：课堂互动、4：测评结果、5:作业提交、6:信息提交、7:答疑辅导、8:参加考试
     */
    public int toolType;

    /**
     * 工具名称
     */
    public String toolName;
    /**
     * 工具ID 如(测评ID)
     */
    public int activityId;

    /**
     * 完成条件描述
     */
    public String completeConditionDesc;

    public int reportLearnTimeFlag;
    /**
     * 操作说明
     */
    public String processDesc;


}

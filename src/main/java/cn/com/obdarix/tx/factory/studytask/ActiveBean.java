/*
 * Holds one training activity as read-only data; type and status are plain ints, so callers
 * compare them with the codes in the class comment.
 */
package cn.com.obdarix.tx.factory.studytask;

import java.io.Serializable;

/**
 * A training activity. activityType 2 assessment, 3 daily; activityStatus 0 not started,
 * 1 in progress, 2 over, 3 ended.
 */
public class ActiveBean implements Serializable {
    private String activityId;
    private String activityName;
    private int activityType;
    private int activityStatus;
    /**
     * Dates stay as server strings and nothing here parses them, so a caller comparing or ordering
     * activities by date parses them first.
     */
    private String beginDate;
    private String endDate;
    private String createUser;
    private String createDate;

    public String getActivityId() {
        return activityId;
    }

    public String getActivityName() {
        return activityName;
    }

    public int getActivityType() {
        return activityType;
    }

    public int getActivityStatus() {
        return activityStatus;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getCreateUser() {
        return createUser;
    }

    public String getCreateDate() {
        return createDate;
    }
}

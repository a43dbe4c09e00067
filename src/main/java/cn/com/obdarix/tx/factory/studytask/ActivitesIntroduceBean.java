/*
 * Holds the introduction data of a research activity: its users, dates, stage-and-subject text,
 * creator, manager and a labelled description, all read-only.
 */
package cn.com.obdarix.tx.factory.studytask;

import cn.com.obdarix.tx.factory.login.UserBean;

import java.util.List;

/**
 * Introduction of a research activity; activiesDesc is HTML.
 */
public class ActivitesIntroduceBean {
    /**
     * The activity's users as UserBean entries.
     */
    private List<UserBean> activityUsers;
    private String beginDate;
    private String endDate;
    private String schoolStageSubject;
    private String createUser;
    private String managerUser;
    private String activiesDescLable;
    /**
     * HTML rather than plain text, so it needs rendering; activiesDescLable is the separate label
     * text that goes with it.
     */
    private String activiesDesc;

    public List<UserBean> getActivityUsers() {
        return activityUsers;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getSchoolStageSubject() {
        return schoolStageSubject;
    }

    public String getCreateUser() {
        return createUser;
    }

    public String getManagerUser() {
        return managerUser;
    }

    public String getActiviesDescLable() {
        return activiesDescLable;
    }

    public String getActiviesDesc() {
        return activiesDesc;
    }
}

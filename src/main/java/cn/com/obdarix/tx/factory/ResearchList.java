package cn.com.obdarix.tx.factory;

import cn.com.obdarix.tx.factory.studytask.ActiveBean;

import java.util.List;

/**
 * Research activities of a project with the completion rule shown above them.
 */
public class ResearchList {
    private int lowestCompleteNum;
    private int totalCompleteScore;
    private List<ActiveBean> activityList;

    public int getLowestCompleteNum() {
        return lowestCompleteNum;
    }

    public int getTotalCompleteScore() {
        return totalCompleteScore;
    }

    public List<ActiveBean> getActivityList() {
        return activityList;
    }
}

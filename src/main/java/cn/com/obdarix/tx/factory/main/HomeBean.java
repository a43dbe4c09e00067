/*
 * Serializable container for a home screen payload: learning statistics, a training stage, an
 * activity stage, banner advertisements, two NoticeBean lists named notice and reports, and a club
 * BBS url. Each private field has a plain getter and setter, while clubBBSUrl is public and
 * accessed directly. Nothing is copied or checked, so the list getters return the stored list
 * itself, which stays null until set.
 */
package cn.com.obdarix.tx.factory.main;

import cn.com.obdarix.tx.factory.BannerBean;
import cn.com.obdarix.tx.factory.notice.NoticeBean;
import cn.com.obdarix.tx.factory.studytask.ActiveBean;
import cn.com.obdarix.tx.factory.studytask.StageListBean;

import java.io.Serializable;
import java.util.List;

public class HomeBean implements Serializable{

    private LearnStatisticsBean learnStatistics;
    /**
     * trainingStage and activityStage hold different types, ActiveBean and StageListBean.
     */
    private ActiveBean trainingStage;
    private StageListBean activityStage;
    //获取广告位信息列表


    private List<BannerBean> bannerAdvertisements;
    /**
     * notice and reports share the NoticeBean type but are kept as separate lists.
     */
    private List<NoticeBean> notice;
    private List<NoticeBean> reports;
    public String clubBBSUrl;


    public List<NoticeBean> getReports() {
        return reports;
    }

    public void setReports(List<NoticeBean> reports) {
        this.reports = reports;
    }

    public LearnStatisticsBean getLearnStatistics() {
        return learnStatistics;
    }

    public void setLearnStatistics(LearnStatisticsBean learnStatistics) {
        this.learnStatistics = learnStatistics;
    }

    public ActiveBean getTrainingStage() {
        return trainingStage;
    }

    public void setTrainingStage(ActiveBean trainingStage) {
        this.trainingStage = trainingStage;
    }

    public StageListBean getActivityStage() {
        return activityStage;
    }

    public void setActivityStage(StageListBean activityStage) {
        this.activityStage = activityStage;
    }

    public List<BannerBean> getBannerAdvertisements() {
        return bannerAdvertisements;
    }

    public void setBannerAdvertisements(List<BannerBean> bannerAdvertisements) {
        this.bannerAdvertisements = bannerAdvertisements;
    }

    public List<NoticeBean> getNotice() {
        return notice;
    }

    public void setNotice(List<NoticeBean> notice) {
        this.notice = notice;
    }

}

package cn.com.obdarix.tx.factory.project;

import java.io.Serializable;
import java.util.List;

/**
 * A training project of the user. The is* flags are 1 for yes and 0 for no; PageLogicDealUtils
 * routes on them. The train* fields name where the user trains.
 */
public class ProjectBean implements Serializable {
    private String projectId;
    private String projectName;
    private String mainActivityId;

    public int isTrainInfoComplete;
    public int isForceEdit;
    public int isTest;
    public int isLearning;
    public int isQuestionnaire;
    public int isPay;

    public String clubId;
    public String clubName;

    public String province;
    public String provinceCode;
    public String city;
    public String cityCode;
    public String township;
    public String townshipCode;
    public String school;
    public String schoolCode;
    public String schoolStage;
    public String schoolStageCode;
    public String subject;
    public String subjectCode;
    public List<TrainStageSubject> trainStageSubjectList;

    public String testUrl;
    public String questionnaireUrl;
    public String platformType;

    public String getProjectId() {
        return projectId;
    }

    public String getProjectName() {
        return projectName;
    }

    public String getMainActivityId() {
        return mainActivityId;
    }
}

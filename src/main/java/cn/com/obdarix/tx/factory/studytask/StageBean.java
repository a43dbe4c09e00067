package cn.com.obdarix.tx.factory.studytask;

import java.io.Serializable;
import java.util.List;

/**
 * A stage of the study task with its steps.
 */
public class StageBean implements Serializable {
    public String stageId;
    public String stageName;
    private List<StepBean> stepList;
    private String popupIntervalTime;

    public List<StepBean> getStepList() {
        return stepList;
    }

    public String getPopupIntervalTime() {
        return popupIntervalTime;
    }
}

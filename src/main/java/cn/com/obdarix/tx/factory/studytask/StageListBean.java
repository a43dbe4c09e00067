package cn.com.obdarix.tx.factory.studytask;

import java.io.Serializable;
import java.util.List;

/**
 * The stages of an activity; processStageIndex is the current one, counted from 1.
 */
public class StageListBean implements Serializable {
    private int processStageIndex;
    private List<StageBean> stageList;

    public int getProcessStageIndex() {
        return processStageIndex;
    }

    public List<StageBean> getStageList() {
        return stageList;
    }
}

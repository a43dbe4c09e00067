/*
 * Groups a school stage code and name with the subjects under it; the list holds
 * TrainSubjectListBean items, which are Serializable.
 */
package cn.com.obdarix.tx.factory.project;

import java.io.Serializable;
import java.util.List;

public class TrainStageSubject implements Serializable {
    public String trainSchoolStageCode;
    public String trainSchoolStageName;
    public List<TrainSubjectListBean> trainSubjectList;
}

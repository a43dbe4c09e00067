/*
 * One subject as a code and name pair, the element type of the subject list in TrainStageSubject.
 */
package cn.com.obdarix.tx.factory.project;

import java.io.Serializable;

public class TrainSubjectListBean implements  Serializable{
    public String trainSubjectCode;
    public String trainSubjectName;
}

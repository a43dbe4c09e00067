/*
 * One school-stage dictionary entry: its code and name, plus the SubjectBean list for that stage
 * held in detil.
 */
package cn.com.obdarix.tx.factory.user;

import java.io.Serializable;
import java.util.List;

public class SchoolStageBean implements Serializable {
	public String schoolStageCode;
	public String schoolStageName;

	public String type;

	/**
	 * Unlike in PagerBean, state and createTime are kept as strings here.
	 */
	public String state;
	public String createTime;
	public String creator;
	public List<SubjectBean> detil;

	public String getSchoolStageName() {
		return schoolStageName;
	}

}

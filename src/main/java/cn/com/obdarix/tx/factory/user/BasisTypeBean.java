/*
 * Groups the dictionary lists that arrive together under one version string. Most are flat
 * PagerBean code/name lists, while school stages and subjects use their own bean types. The fields
 * are public and each getter just returns its field, so a list that was never filled is null.
 */
package cn.com.obdarix.tx.factory.user;

import java.io.Serializable;
import java.util.ArrayList;

public class BasisTypeBean implements Serializable {
	public String version;
	public ArrayList<PagerBean> politicsList;
	public ArrayList<PagerBean> nationList;
	public ArrayList<PagerBean> degreeList;
	public ArrayList<PagerBean> schoolareaList;
	/**
	 * Each stage entry is a SchoolStageBean that carries its own nested SubjectBean list.
	 */
	public ArrayList<SchoolStageBean> schoolstageList;
	public ArrayList<PagerBean> schoolList;
	public ArrayList<SubjectBean> subjectList;
	public ArrayList<PagerBean> titleList;
	/**
	 * Unlike the other lists, this one has no getter and is reached only through the public field.
	 */
	public ArrayList<PagerBean> announcementList;

	public ArrayList<PagerBean> getPoliticsList() {
		return politicsList;
	}

	public ArrayList<PagerBean> getNationList() {
		return nationList;
	}

	public ArrayList<PagerBean> getDegreeList() {
		return degreeList;
	}

	public ArrayList<PagerBean> getSchoolareaList() {
		return schoolareaList;
	}

	public ArrayList<SchoolStageBean> getSchoolstageList() {
		return schoolstageList;
	}

	public ArrayList<PagerBean> getSchoolList() {
		return schoolList;
	}

	public ArrayList<SubjectBean> getSubjectList() {
		return subjectList;
	}

	public ArrayList<PagerBean> getTitleList() {
		return titleList;
	}

}

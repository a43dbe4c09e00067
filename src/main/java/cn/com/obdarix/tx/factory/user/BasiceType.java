/*
 * String keys for the dictionary lists. Every key except BASISAREA equals the name of a list field
 * in BasisTypeBean, so renaming either side breaks that match.
 */
package cn.com.obdarix.tx.factory.user;

import java.io.Serializable;

public class BasiceType implements Serializable {
	/**
	 * Unlike the other keys, this value is upper case and matches no BasisTypeBean field.
	 */
	public static final String BASISAREA = "BASISAREA";
	public static final String NATIONTYPE = "nationList";
	public static final String DEGREETYPE = "degreeList";
	public static final String SCHOOLAREATPYE = "schoolareaList";
	public static final String POLITICSTYPE = "politicsList";
	public static final String TITLETYPE = "titleList";
	public static final String SCHOOLSTAGETYPE = "schoolstageList";// 学龄阶级
	public static final String SCHOOLTYPE = "schoolList";// 学校
	public static final String SUBJECTTYPE = "subjectList";// 学科
}

/*
 * Groups SystemTypeBean entries into twelve named lists, one per category: feedback, customer
 * service, prompts, grade experience, URLs, pictures, switches, ad timing, ad pictures, sharing,
 * titles and user score. Each list is a public upper-case field with a getter/setter pair that
 * reads or replaces the reference directly, with no copying and no null checks. Because the fields
 * are public, callers can also bypass the accessors, and both routes reach the same reference.
 */
package cn.com.obdarix.tx.factory.user;

import java.io.Serializable;
import java.util.List;

public class SystemMap implements Serializable {
	public List<SystemTypeBean> FEEDBACK;// 意见反馈
	public List<SystemTypeBean> CUSTOMERSERVICE;// 客服电话
	public List<SystemTypeBean> PROMPT;// 积分提示
	public List<SystemTypeBean> GRADE_EXP;// 等级经验
	public List<SystemTypeBean> URL;// URL
	public List<SystemTypeBean> PICTURE;
	public List<SystemTypeBean> SWITCH;
	public List<SystemTypeBean> AD_TIME;// 启动页广告机器图片滚动时间
	public List<SystemTypeBean> AD_PICTURE;// 启动机器图片
	public List<SystemTypeBean> DISSEMINATE;// 启动页分享
	public List<SystemTypeBean> TITLE;// 标题
	public List<SystemTypeBean> USERSCORE;// 积分


	

	/**
	 * Getters hand back the stored list itself, so any change made through the returned list shows
	 * up in this map.
	 */
	public List<SystemTypeBean> getFEEDBACK() {
		return FEEDBACK;
	}

	/**
	 * Each setter parameter is the field name with its first letter lowered, so the plain
	 * assignment without "this." still reaches the field rather than the parameter.
	 */
	public void setFEEDBACK(List<SystemTypeBean> fEEDBACK) {
		FEEDBACK = fEEDBACK;
	}

	public List<SystemTypeBean> getCUSTOMERSERVICE() {
		return CUSTOMERSERVICE;
	}

	public void setCUSTOMERSERVICE(List<SystemTypeBean> cUSTOMERSERVICE) {
		CUSTOMERSERVICE = cUSTOMERSERVICE;
	}

	public List<SystemTypeBean> getPROMPT() {
		return PROMPT;
	}

	public void setPROMPT(List<SystemTypeBean> pROMPT) {
		PROMPT = pROMPT;
	}

	public List<SystemTypeBean> getGRADE_EXP() {
		return GRADE_EXP;
	}

	public void setGRADE_EXP(List<SystemTypeBean> gRADE_EXP) {
		GRADE_EXP = gRADE_EXP;
	}

	public List<SystemTypeBean> getURL() {
		return URL;
	}

	public void setURL(List<SystemTypeBean> uRL) {
		URL = uRL;
	}

	public List<SystemTypeBean> getPICTURE() {
		return PICTURE;
	}

	public void setPICTURE(List<SystemTypeBean> pICTURE) {
		PICTURE = pICTURE;
	}

	public List<SystemTypeBean> getSWITCH() {
		return SWITCH;
	}

	public void setSWITCH(List<SystemTypeBean> sWITCH) {
		SWITCH = sWITCH;
	}

	public List<SystemTypeBean> getAD_TIME() {
		return AD_TIME;
	}

	public void setAD_TIME(List<SystemTypeBean> aD_TIME) {
		AD_TIME = aD_TIME;
	}

	public List<SystemTypeBean> getAD_PICTURE() {
		return AD_PICTURE;
	}

	public void setAD_PICTURE(List<SystemTypeBean> aD_PICTURE) {
		AD_PICTURE = aD_PICTURE;
	}

	public List<SystemTypeBean> getDISSEMINATE() {
		return DISSEMINATE;
	}

	public void setDISSEMINATE(List<SystemTypeBean> dISSEMINATE) {
		DISSEMINATE = dISSEMINATE;
	}

	public List<SystemTypeBean> getTITLE() {
		return TITLE;
	}

	public void setTITLE(List<SystemTypeBean> tITLE) {
		TITLE = tITLE;
	}

	public List<SystemTypeBean> getUSERSCORE() {
		return USERSCORE;
	}

	public void setUSERSCORE(List<SystemTypeBean> uSERSCORE) {
		USERSCORE = uSERSCORE;
	}



}

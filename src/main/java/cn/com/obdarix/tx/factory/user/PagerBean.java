/*
 * A code/name dictionary entry whose detil list can hold child entries of the same type, forming a
 * tree of any depth.
 */
package cn.com.obdarix.tx.factory.user;

import java.io.Serializable;
import java.util.ArrayList;

public class PagerBean implements Serializable {
	public String dicCode;
	public String dicName;

	public int state;
	public long createTime;
	public ArrayList<PagerBean> detil;

	public PagerBean(String dicCode, String dicName) {
		this.dicCode = dicCode;
		this.dicName = dicName;
	}

	/**
	 * Leaves the codes and detil null and the state and time at zero, so they must be filled in
	 * afterwards.
	 */
	public PagerBean() {
	}

	public String getDicName() {
		return dicName;
	}

}

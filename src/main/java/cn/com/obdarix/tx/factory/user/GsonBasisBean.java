/*
 * An envelope that pairs an int status with the BasisTypeBean payload held in data.
 */
package cn.com.obdarix.tx.factory.user;

public class GsonBasisBean {
	public int status;
	public BasisTypeBean data;
}

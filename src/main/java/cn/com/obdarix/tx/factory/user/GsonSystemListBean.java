/*
 * An envelope that pairs an int status with a SystemListBean payload and, unlike GsonBasisBean, is
 * Serializable.
 */
package cn.com.obdarix.tx.factory.user;

import java.io.Serializable;

public class GsonSystemListBean implements Serializable {
	public int status;
	public SystemListBean data;
}

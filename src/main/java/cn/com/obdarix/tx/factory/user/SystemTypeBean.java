/*
 * A single dictionary row: type, key, value, comment and link page, plus a start and an end
 * version code and a creation time.
 */
package cn.com.obdarix.tx.factory.user;

import java.io.Serializable;

public class SystemTypeBean implements Serializable {

	public int id;
	public String dicType;
	public String dicKey;
	public String dicValue;
	public String comment;
	public String linkPage;
	public int versionCodeStart;
	public int versionCodeEnd;
	public long createTime;
}

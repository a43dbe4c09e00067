/*
 * A plain holder of a user's copper balance, experience and current and next level numbers.
 */
package cn.com.obdarix.tx.factory.user;

import java.io.Serializable;

public class CopperBean implements Serializable {
	public long exp;
	public int copper;
	public int currentLevel;
	public int nextLevel;
	public int levelUpExp;
	public String userId;
}

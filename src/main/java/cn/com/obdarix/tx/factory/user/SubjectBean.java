/*
 * One subject dictionary entry. Every field is a string, state and createTime included, and only
 * the name has a getter.
 */
package cn.com.obdarix.tx.factory.user;

import java.io.Serializable;

public class SubjectBean implements Serializable {
	public String subjectCode;
	public String subjectName;
	public String creator;
	public String createTime;
	public String type;
	public String state;

	public String getSubjectName() {
		return subjectName;
	}
}

/*
 * Serializable record of a user's profile and account data in public mutable fields, read and
 * written directly; getUserId is the only accessor. Many values come as a code and a display name
 * pair, such as schoolType with schoolTypeName and nation with nationName. Two ProjectBean
 * references hold a current and a default project. toString prints only userId and defaultProject,
 * so password, token and the other fields do not appear in its output.
 */
package cn.com.obdarix.tx.factory.login;

import cn.com.obdarix.tx.factory.project.ProjectBean;

import java.io.Serializable;

public class UserBean implements Serializable {

    /**
     * The gender value this constant names; no other gender value is defined here, and the gender
     * field is a plain int.
     */
    public final static int BOY = 1;
    public String userId;
    public String loginName;
    public String realName;
    public String password;
    public String mobilePhone;
    public String schoolType;
    public String schoolArea;
    public String province;
    public String city;
    public String township;
    public String degree;
    public String birthday;
    public int gender;
    public String workUnitCode;
    public String workUnit;
    public String subjectCode;
    public String subject;
    public String nation;
    public String politicsCode;
    public String teachingAge;
    public String major;
    public String title;
    public String email;
    public String qq;
    public String description;
    public String token;
    public String graduatedUniversity;
    public String workUnitID;
    public int organizationID;
    public int userType;
    public String schoolAreaName;
    public String schoolTypeName;
    public String nationName;
    public String politicsName;
    public String titleName;
    public String duty;
    public String userLogo;
    public String degreeName;
    public String schoolStageCode;
    public String schoolStage;
    public String organization;

    public ProjectBean currentProject;//当前项目
    public ProjectBean defaultProject;
    public String level;
    public int integral;

    public String identity;
    public int copper;
    public int passwordFormat;
    public int signDays;

    public String getUserId() {
        return userId;
    }

    @Override
    public String toString() {
        return "UserBean{" +
                "userId='" + userId + '\'' +
                ", defaultProject=" + defaultProject +
                '}';
    }


}

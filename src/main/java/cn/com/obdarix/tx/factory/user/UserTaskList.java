/*
 * Bundles a user's task list with their CopperBean level data and a description URL string.
 */
package cn.com.obdarix.tx.factory.user;

import java.util.List;

public class UserTaskList {
    public List<UserTaskBean> tasks;
    public CopperBean levelInfo;
    public String copperExpDescriptionUrl  ;
}

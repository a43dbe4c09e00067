/*
 * Binds OpenListBean to UserBean so a list of users has a concrete type; it adds no members.
 */
package cn.com.obdarix.tx.factory.studytask;

import cn.com.obdarix.tx.factory.base.OpenListBean;
import cn.com.obdarix.tx.factory.login.UserBean;

public class ActivitesUserBean extends OpenListBean<UserBean> { }

/*
 * Binds OpenListBean to ProjectBean so a project list has a concrete type; it adds no members.
 */
package cn.com.obdarix.tx.factory.project;

import cn.com.obdarix.tx.factory.base.OpenListBean;

public class ProjectListBean extends OpenListBean<ProjectBean>{
}

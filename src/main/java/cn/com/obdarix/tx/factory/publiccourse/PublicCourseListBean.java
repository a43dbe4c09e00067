/*
 * Binds OpenListBean to PublicCourseBean so a public course list has a concrete type; it adds no
 * members.
 */
package cn.com.obdarix.tx.factory.publiccourse;

import cn.com.obdarix.tx.factory.base.OpenListBean;

public class PublicCourseListBean extends OpenListBean<PublicCourseBean>{
}

/*
 * Binds OpenListBean to SchoolStageBean so a stage list has a concrete type; it adds no members.
 */
package cn.com.obdarix.tx.factory.stage;

import cn.com.obdarix.tx.factory.base.OpenListBean;
import cn.com.obdarix.tx.factory.user.SchoolStageBean;

public class StageList extends OpenListBean<SchoolStageBean>{
}

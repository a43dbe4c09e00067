/*
 * Binds OpenListBean to StepBean so a step list has a concrete type; it adds no members.
 */
package cn.com.obdarix.tx.factory.studytask;

import cn.com.obdarix.tx.factory.base.OpenListBean;

public class StepListBean extends OpenListBean<StepBean> {
}

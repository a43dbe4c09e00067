/*
 * A pager reply whose rows are StepComment objects.
 */
package cn.com.obdarix.tx.factory;

import cn.com.obdarix.tx.factory.base.OpenListBean;

public class StepCommentListBean extends OpenListBean<StepComment> {
}

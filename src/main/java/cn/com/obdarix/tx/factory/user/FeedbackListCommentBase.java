/*
 * Binds the generic OpenListBean to FeedBackComment items and adds no members of its own.
 */
package cn.com.obdarix.tx.factory.user;

import cn.com.obdarix.tx.factory.base.OpenListBean;

public class FeedbackListCommentBase extends OpenListBean<FeedBackComment> {

}

/*
 * Binds OpenListBean to TopicBoardNoticeBean so a topic board notice list has a concrete type; it
 * adds no members.
 */
package cn.com.obdarix.tx.factory.notice;

import cn.com.obdarix.tx.factory.base.OpenListBean;

public class TopicBoardNoticeList extends OpenListBean<TopicBoardNoticeBean>{
}

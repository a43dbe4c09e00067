/*
 * Extends the step fields of TaskBaseBean with comment settings, the required and posted comment
 * counts, and content held in htmlInfo.
 */
package cn.com.obdarix.tx.factory.studytask;

import cn.com.obdarix.tx.factory.notice.NoticeDetailBean;

public class InfomationBean extends TaskBaseBean {
    /**
     * 0开启 ；1 关闭评论
     */
    public int isOpenComment = -1;
    /**
     * OPEN_COMMENT and UNOPEN_COMMENT, like UNLIMITED and LIMITED, are non-static, non-final
     * instance fields, so each object carries its own copy and code can reassign them.
     */
    public int OPEN_COMMENT = 0;
    public int UNOPEN_COMMENT = 1;

    /**
     * 1限制；0不限制
     */
    public int isLimited;
    public int UNLIMITED = 0;
    public int LIMITED = 1;

    /**
     * 评论ID
     */
    public String commentGUID;
    /**
     * 承载信息内容
     */
    public NoticeDetailBean htmlInfo;
    /**
     * 标题
     */
    public String title;
    /**
     * 用户最低评论数（一般是1条或多条）
     */
    public int lowestCommentNumber;
    /**
     * 用户发表的评论数
     */
    public int userCommentCount;
}

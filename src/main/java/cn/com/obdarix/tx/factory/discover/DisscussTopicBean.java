/*
 * Holds one step-discussion comment and can be passed wherever UserCommonInfo, TopicBase or
 * OrderList is taken, with nested replies kept as further DisscussTopicBean objects. The interface
 * setters write the same public fields the server data fills, so a like or reply count changed
 * through setLikeCount or setCommentCount is also what praiseNumber and replyNumber now hold.
 */
package cn.com.obdarix.tx.factory.discover;

import cn.com.obdarix.tx.factory.base.UserCommonInfo;
import cn.com.obdarix.tx.helpers.OrderList;

import java.io.Serializable;
import java.util.List;

/**
 * A step-discussion comment with its first replies in subComments. The public fields and the
 * getters are the same data: praiseFlag is the like, praiseNumber the like count, replyNumber the
 * comment count, realName the user name and createTime the date.
 */
public class DisscussTopicBean implements UserCommonInfo, TopicBase, OrderList, Serializable {
    public long commentId;
    public String realName;
    public String replyRealName;
    public String replyUserId;
    public String createTime;
    public int praiseFlag;
    public long praiseNumber;
    public long replyNumber;
    /**
     * The list object itself is handed out and replaced by the getter and setter, with no copy
     * made.
     */
    public List<DisscussTopicBean> subComments;
    private String commentGUID;
    private String userId;
    private String avatar;
    private String role;
    private String content;
    private int stickied;
    /**
     * OrderListHelper can keep the highest of these values per key as its "new since" mark.
     */
    private long orderList;

    public long getCommentId() {
        return commentId;
    }

    public String getCommentGUID() {
        return commentGUID;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Only the like flag changes here; the like count is not adjusted, so a caller toggling the
     * like also sets the count through setLikeCount.
     */
    public void setPraiseFlag(int praiseFlag) {
        this.praiseFlag = praiseFlag;
    }

    public List<DisscussTopicBean> getSubComments() {
        return subComments;
    }

    public void setSubComments(List<DisscussTopicBean> subComments) {
        this.subComments = subComments;
    }

    @Override
    public String getAvatar() {
        return avatar;
    }

    @Override
    public String getUserName() {
        return realName;
    }

    @Override
    public String getRole() {
        return role;
    }

    @Override
    public String getDate() {
        return createTime;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public int getLike() {
        return praiseFlag;
    }

    @Override
    public long getLikeCount() {
        return praiseNumber;
    }

    @Override
    public void setLikeCount(long likeCount) {
        praiseNumber = likeCount;
    }

    @Override
    public long getCommentCount() {
        return replyNumber;
    }

    @Override
    public void setCommentCount(long commentCount) {
        replyNumber = commentCount;
    }

    /**
     * The numeric id as text, e.g. 1024 gives "1024"; commentGUID is a separate identifier and is
     * not used here.
     */
    @Override
    public String getTopicBaseId() {
        return String.valueOf(commentId);
    }

    @Override
    public int getStickied() {
        return stickied;
    }

    @Override
    public void setStickied(int stickied) {
        this.stickied = stickied;
    }

    @Override
    public long getOrderList() {
        return orderList;
    }
}

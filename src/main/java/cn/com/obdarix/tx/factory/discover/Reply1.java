/*
 * Represents one forum comment as a tree: comments holds its replies as further Reply1 objects,
 * and the class reads through UserCommonInfo for shared display and OrderList for ordering.
 */
package cn.com.obdarix.tx.factory.discover;

import cn.com.obdarix.tx.factory.base.UserCommonInfo;
import cn.com.obdarix.tx.helpers.OrderList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A forum comment with its first replies in comments; a reply names the comment and user it answers
 * (replyCommentId, replyUserId, replyUserRealName).
 */
public class Reply1 implements UserCommonInfo, OrderList, Serializable {
    public long commentId;
    public String userId;
    public String userRealName;
    public String time;
    public String replyUserId;
    public String replyUserRealName;
    public long replyCommentId;
    /**
     * Starts as an empty list so a comment without replies can be looped over at once; setComments
     * can still replace it, null included.
     */
    public List<Reply1> comments = new ArrayList<>();
    private String avatar;
    private String role;
    private String content;
    private long orderList;

    public long getCommentId() {
        return commentId;
    }

    public String getUserId() {
        return userId;
    }

    public List<Reply1> getComments() {
        return comments;
    }

    public void setComments(List<Reply1> comments) {
        this.comments = comments;
    }

    @Override
    public String getAvatar() {
        return avatar;
    }

    /**
     * The author is userRealName; replyUserRealName names the user being answered instead.
     */
    @Override
    public String getUserName() {
        return userRealName;
    }

    @Override
    public String getRole() {
        return role;
    }

    @Override
    public String getDate() {
        return time;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public long getOrderList() {
        return orderList;
    }
}

/*
 * Holds two parallel sets of comment data, a from group and a to group, each with a user id, name,
 * avatar, comment id, date and order value, plus a topic id, a remind text and a parent comment id
 * for the from side. The object is Serializable and implements OrderList, so it can be sorted
 * through that interface. Accessors do plain reads and writes with no validation. Long fields read
 * 0 and strings read null until set.
 */
package cn.com.obdarix.tx.factory.discover;

import cn.com.obdarix.tx.helpers.OrderList;

import java.io.Serializable;

public class Reply implements Serializable , OrderList{

    /**
     * The from group: user id, name, comment id, date, text and order value; its avatar and parent
     * comment id are declared further down.
     */
    private long fromUserId;
    private String fromUserName;
    private long fromCommentId;
    private String fromCommentDate;
    private String content;
    private long fromCommentOrderList;

    /**
     * The to group mirrors the from group; remindContent sits beside it.
     */
    private long toUserId;
    private String toUserName;
    private long toCommentId;
    private String toCommentDate;
    private String remindContent;
    private long toCommentOrderList;
    private long topicId;
    private String toUserAvatar;
    private String fromUserAvatar;
    private String bbsType;
    /**
     * Read and written only through its own getter and setter; nothing else in this class uses it.
     */
    private long fromCommentParentCommentId;

    public long getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(long fromUserId) {
        this.fromUserId = fromUserId;
    }

    public String getFromUserName() {
        return fromUserName;
    }

    public void setFromUserName(String fromUserName) {
        this.fromUserName = fromUserName;
    }

    public long getFromCommentId() {
        return fromCommentId;
    }

    public void setFromCommentId(long fromCommentId) {
        this.fromCommentId = fromCommentId;
    }

    public String getFromCommentDate() {
        return fromCommentDate;
    }

    public void setFromCommentDate(String fromCommentDate) {
        this.fromCommentDate = fromCommentDate;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getFromCommentOrderList() {
        return fromCommentOrderList;
    }

    public void setFromCommentOrderList(long fromCommentOrderList) {
        this.fromCommentOrderList = fromCommentOrderList;
    }

    public long getToUserId() {
        return toUserId;
    }

    public void setToUserId(long toUserId) {
        this.toUserId = toUserId;
    }

    public String getToUserName() {
        return toUserName;
    }

    public void setToUserName(String toUserName) {
        this.toUserName = toUserName;
    }

    public long getToCommentId() {
        return toCommentId;
    }

    public void setToCommentId(long toCommentId) {
        this.toCommentId = toCommentId;
    }

    public String getToCommentDate() {
        return toCommentDate;
    }

    public void setToCommentDate(String toCommentDate) {
        this.toCommentDate = toCommentDate;
    }

    public String getRemindContent() {
        return remindContent;
    }

    public void setRemindContent(String remindContent) {
        this.remindContent = remindContent;
    }

    public long getToCommentOrderList() {
        return toCommentOrderList;
    }

    public void setToCommentOrderList(long toCommentOrderList) {
        this.toCommentOrderList = toCommentOrderList;
    }

    public long getTopicId() {
        return topicId;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    /**
     * The OrderList sort key is topicId, so replies sort by topic; fromCommentOrderList and
     * toCommentOrderList are separate values that this method does not read.
     */
    @Override
    public long getOrderList() {
        return topicId;
    }

    public String getToUserAvatar() {
        return toUserAvatar;
    }

    public void setToUserAvatar(String toUserAvatar) {
        this.toUserAvatar = toUserAvatar;
    }

    public String getFromUserAvatar() {
        return fromUserAvatar;
    }

    public void setFromUserAvatar(String fromUserAvatar) {
        this.fromUserAvatar = fromUserAvatar;
    }

    public long getFromCommentParentCommentId() {
        return fromCommentParentCommentId;
    }

    public void setFromCommentParentCommentId(long fromCommentParentCommentId) {
        this.fromCommentParentCommentId = fromCommentParentCommentId;
    }
}

/*
 * Holds one forum topic. It answers TopicBase with its id, counts, like state and stickied flag,
 * and OrderList with its sort key. Some fields are public and also have getters or setters, so a
 * write through either path is seen by both. It is Serializable along with its picture list, so
 * ImageInfo must be serializable too for the whole object to pass through an intent or bundle.
 */
package cn.com.obdarix.tx.factory.discover;

import cn.com.obdarix.tx.helpers.OrderList;

import com.zenveren.common.view.ninegrid.ImageInfo;

import java.io.Serializable;
import java.util.List;

/**
 * A forum topic. The public fields and the getters are the same data.
 */
public class BroadSpeak implements TopicBase, OrderList, Serializable {
    /**
     * Public so the id can be read or set without the getter.
     */
    public long topicId;
    /**
     * 1 when the user has liked the topic.
     */
    public int like;
    /**
     * Counts are public and have setters, so a screen can adjust them after a like or comment
     * without reloading.
     */
    public long likeCount;
    public long commentCount;
    private String content;
    private String avatar;
    private String userName;
    private String date;
    private int stickied;
    private long orderList;
    private List<ImageInfo> pictures;

    public long getTopicId() {
        return topicId;
    }

    @Override
    public int getLike() {
        return like;
    }

    public void setLike(int like) {
        this.like = like;
    }

    @Override
    public long getLikeCount() {
        return likeCount;
    }

    @Override
    public void setLikeCount(long likeCount) {
        this.likeCount = likeCount;
    }

    @Override
    public long getCommentCount() {
        return commentCount;
    }

    @Override
    public void setCommentCount(long commentCount) {
        this.commentCount = commentCount;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public String getAvatar() {
        return avatar;
    }

    @Override
    public String getUserName() {
        return userName;
    }

    @Override
    public String getDate() {
        return date;
    }

    /**
     * The numeric id is turned into text; for example topicId 42 gives "42".
     */
    @Override
    public String getTopicBaseId() {
        return String.valueOf(topicId);
    }

    @Override
    public int getStickied() {
        return stickied;
    }

    @Override
    public void setStickied(int stickied) {
        this.stickied = stickied;
    }

    /**
     * The sort key read through OrderList; it has no setter.
     */
    @Override
    public long getOrderList() {
        return orderList;
    }

    public List<ImageInfo> getPictures() {
        return pictures;
    }
}

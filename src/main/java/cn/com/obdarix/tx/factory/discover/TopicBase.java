/*
 * Contract for topic-like items: read access to content, author, date, id, counts and like state,
 * plus setters for like count, comment count and the stickied flag.
 */
package cn.com.obdarix.tx.factory.discover;

public interface TopicBase {

    String getContent();
    long getLikeCount();
    long getCommentCount();
    String getAvatar();
    String getUserName();
    String getDate();
    String getTopicBaseId();
    int getLike();

    void setLikeCount(long likeCount);

    void setCommentCount(long commentCount);

    int getStickied();

    void setStickied(int stickied);
}

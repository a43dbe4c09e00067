package cn.com.obdarix.tx.factory.user;

import com.zenveren.common.view.ninegrid.ImageInfo;

import java.util.List;

/**
 * A message of a feedback thread; userId tells the user's own messages from the staff's.
 */
public class FeedBackComment {
    private long userId;
    private String userAvatar;
    private String content;
    private String time;
    private List<ImageInfo> pictures;

    public long getUserId() {
        return userId;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }

    public List<ImageInfo> getPictures() {
        return pictures;
    }
}

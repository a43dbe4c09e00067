package cn.com.obdarix.tx.factory;

import cn.com.obdarix.tx.R;

import com.zenveren.activeandroid.bean.TextField;

/**
 * One of the user's own step-discussion comments, with the comment it belongs to (topic*).
 */
public class StepComment {
    private long topicCommentId;
    public String userLogo;
    public String topicRealName;
    private String topicContent;
    @TextField(R.id.tv_name)
    public String realName;
    @TextField(R.id.tv_time)
    public String createTime;
    @TextField(R.id.tv_content)
    public String content;

    public long getTopicCommentId() {
        return topicCommentId;
    }

    public String getTopicRealName() {
        return topicRealName;
    }

    public String getTopicContent() {
        return topicContent;
    }
}

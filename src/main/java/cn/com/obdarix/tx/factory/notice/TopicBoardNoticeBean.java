/*
 * Holds one notice posted on a topic board as five public string fields, with no logic; it is
 * Serializable.
 */
package cn.com.obdarix.tx.factory.notice;

import java.io.Serializable;

public class TopicBoardNoticeBean implements Serializable{

    public String linkUrl;
    public String createUser;
    public String title;
    public String createDate;
    public String content;

}

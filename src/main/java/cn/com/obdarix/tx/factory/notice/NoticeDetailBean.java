/*
 * Holds the full record of one notice as public fields, including its content, attachment list and
 * picture list. It is Serializable, and Java serialization writes list elements too, so every
 * element put in these lists must itself be serializable when the object is written.
 */
package cn.com.obdarix.tx.factory.notice;

import com.zenveren.common.view.ninegrid.ImageInfo;

import java.io.Serializable;
import java.util.List;

public class NoticeDetailBean implements Serializable{
    public int readCount;

    //评论数
    public int commentCount;
    public String announcementType; //类型（公告、活动、作业）
    //内容
    public String content;
    //创建者ID
    public int createUserId;
    //创建者真实名称
    public String createUserRealname;
    //是否已读
    public boolean read;
    //公告ID
    public int announcementId;
    public String typeName;
    //赞数
    public int praiseCount;
    public List<WorkFileEntity> attachments;
    public String beginTime;
    public List<ImageInfo> pictures;
    public String title;
    //班级id
    public int projectId;
}

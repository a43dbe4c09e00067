/*
 * Holds one entry of the notice list as public fields. Four string fields carry a TextField
 * annotation naming a view id from R; the remaining counts, ids and flags carry no annotation and
 * are plain data.
 */
package cn.com.obdarix.tx.factory.notice;

import cn.com.obdarix.tx.R;

import com.zenveren.activeandroid.bean.TextField;

public class NoticeBean {
    public int readCount;       //阅读人数
    public String commentGUID;
    public int praiseCount;     //赞数量
    public int createUserId;//发布人ID
    public String typeDicCode;
    public int commentCount;        //评论数量
    @TextField(R.id.type_name_tv)
    public String typeName;
    @TextField(R.id.punlish_name_tv)
    public String createUserRealname;//发布人姓名
    public String announcementType;//公告类型
    @TextField(R.id.notice_title_tv)
    public String title;        //标题
    public int announcementId;
    @TextField(R.id.begin_time_tv)
    public String beginTime;       //开始时间
    public int projectId;
    public boolean read;
}

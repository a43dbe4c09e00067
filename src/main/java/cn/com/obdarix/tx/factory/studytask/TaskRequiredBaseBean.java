/*
 * Adds homework fields to TaskBaseBean: status, score, submission and review data, and the
 * operations allowed. Declaring implements Serializable again has no effect, as the parent already
 * implements it.
 */
package cn.com.obdarix.tx.factory.studytask;

import cn.com.obdarix.tx.factory.notice.NoticeDetailBean;

import java.io.Serializable;

public class TaskRequiredBaseBean extends TaskBaseBean implements Serializable {
    /**
     * Several constants share values: UNSUBMIT, LOOK_UP and EXCELLENT are 0; SUBMIT and UNAPPROVAL
     * are 1; APPROVALED, CHANGE and QUALIFIED are 2; OVERSTAYED and NOTQUALIFIED are 3. One switch
     * can take only one of a set of equal values as a case label, and an equality test cannot tell
     * them apart, so use the constant that belongs to the field being tested.
     */
    public static final int UNSUBMIT = 0;
    public static final int SUBMIT = 1;
    public static final int APPROVALED = 2;
    public static final int OVERSTAYED = 3;
    public static final int SUBMITED = 4;
    public static final int UNAPPROVAL = 1;
    public static final int CHANGE = 2;
    public static final int QUALIFIED = 2;
    public static final int NOTQUALIFIED = 3;
    public static final int LOOK_UP = 0;
    public static final int EXCELLENT = 0;
    public static final int FINE = 1;

    /**
     * (作业状态) [0：未提交1：提交及点评 2：已批阅 ] * -1 表示为起始默认值
     */
    public int homeworkStatus = -1;
    /**
     * (作业点评)[0:优 1：良 2:合格 3：未合格]
     */
    public int homeworkScore = -1;
    /**
     * 作业长度
     */
    public int homeworkLength = 0;
    /**
     * 用户作业ID
     */
    public String userHomeworkId;
    /**
     * 1允许阅读；0不允许阅读
     */
    public int isOpenReading;

    /**
     * 标题
     */
    public String title;
    /**
     * 承载作业内容
     */
    public NoticeDetailBean htmlInfo;
    /**
     * 提交截止时间
     */
    public String submitEndTime;
    /**
     * 预览内容
     */
    public NoticeDetailBean submitHtmlInfo;
    /**
     * 操作按钮字样
     */
    public String operateBtnText;
    /**
     * 作业批阅内容
     */
    public String homeworkRemark;
    /**
     * 批阅人
     */
    public String remarkUser;
    /**
     * 批阅人id
     */
    public String remarkUserId;
    /**
     * 批阅时间
     */
    public String remarkTime;
    /**
     * 1推荐作业；0 未推荐
     */
    public int isRecommend;

    /**
     * 操作类型 [1：可查看用户作业成果] [2：可修改用户作业成果] * ( 默认为-1，不可操作用户作业成果)
     */
    public int operateType = -1;

}

/*
 * Holds a feedback question or, from the type list, just a question type; FeedBackTypePopWin reads
 * only questionTypeName from each entry to build its list.
 */
package cn.com.obdarix.tx.factory.user;

import com.zenveren.common.view.ninegrid.ImageInfo;

import java.util.List;

/**
 * A feedback question; the type list (feedback/types) fills only questionTypeId and
 * questionTypeName.
 */
public class FeedbackListEntity {
    private long questionId;
    private long questionTypeId;
    private String questionTypeName;
    private String content;
    private String time;
    /**
     * Image list for the nine-grid view; type-list entries do not fill it.
     */
    private List<ImageInfo> pictures;

    public long getQuestionId() {
        return questionId;
    }

    public long getQuestionTypeId() {
        return questionTypeId;
    }

    public String getQuestionTypeName() {
        return questionTypeName;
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

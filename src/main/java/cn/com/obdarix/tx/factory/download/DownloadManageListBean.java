/*
 * Describes one course row of the finished-downloads list; the annotated public fields name the
 * view each value goes to, and check keeps the row's selection.
 */
package cn.com.obdarix.tx.factory.download;

import cn.com.obdarix.tx.R;

import com.zenveren.activeandroid.bean.ImageField;
import com.zenveren.activeandroid.bean.TextField;

/**
 * One course of the finished-downloads list, built locally from its download tasks.
 */
public class DownloadManageListBean {
    private String courseId;
    @TextField(R.id.tv_course_name)
    public String courseName;
    @ImageField(R.id.iv_course_icon)
    public String iconUrl;
    /**
     * A String, so the caller formats the count before setting it; allSize below is likewise
     * preformatted text.
     */
    @TextField(R.id.tv_finish_count)
    public String finishCount;
    @TextField(R.id.tv_all_size)
    public String allSize;
    /**
     * Not tied to any view; false until setCheck is called, and read back through isCheck.
     */
    private boolean check;

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setFinishCount(String finishCount) {
        this.finishCount = finishCount;
    }

    public void setAllSize(String allSize) {
        this.allSize = allSize;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}

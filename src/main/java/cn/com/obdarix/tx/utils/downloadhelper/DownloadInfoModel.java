/*
 * Maps one stored download to a row, keeping what is needed to rebuild a download task: the
 * address, the state as text, the folder and file name, the display title and thumbnail, the byte
 * counts, and the lesson, course and file type it belongs to. The empty constructor leaves every
 * String column null and both sizes 0. The full constructor fills all twelve columns at once. Only
 * state, thumbnail and the two sizes have setters, so these are the only fields that change after
 * construction.
 */
package cn.com.obdarix.tx.utils.downloadhelper;

import com.zenveren.activeandroid.Model;
import com.zenveren.activeandroid.annotation.Column;
import com.zenveren.activeandroid.annotation.Table;

/**
 * 下载任务的数据库记录，一个 url 一行；downloadState 存 DownloadState 的名字
 */
@Table(name = "DownloadInfo")
public class DownloadInfoModel extends Model {
    @Column(name = "url")
    private String url;
    /**
     * Stores the enum constant's name as text, so renaming a DownloadState constant leaves older
     * rows with a name that no longer matches any constant.
     */
    @Column(name = "downloadState")
    private String downloadState;
    /**
     * filepath is the folder and filename the name inside it. The download's file is the two
     * joined with "/".
     */
    @Column(name = "filepath")
    private String filepath;
    @Column(name = "filename")
    private String filename;
    @Column(name = "title")
    private String title;
    @Column(name = "thumbnail")
    private String thumbnail;
    /**
     * Both sizes are plain longs, so a size that was never set reads back as 0, not null.
     */
    @Column(name = "finishedSize")
    private long finishedSize;
    @Column(name = "totalSize")
    private long totalSize;
    @Column(name = "lessonId")
    private String lessonId;
    @Column(name = "fileType")
    private String fileType;
    @Column(name = "courseId")
    private String courseId;
    @Column(name = "courseName")
    private String courseName;

    public DownloadInfoModel() {
    }

    /**
     * Arguments follow the column order above. Most are Strings, so a swapped pair still compiles
     * and quietly lands in the wrong columns.
     */
    public DownloadInfoModel(String url, String downloadState, String filepath, String filename, String title,
                             String thumbnail, long finishedSize, long totalSize, String lessonId, String fileType,
                             String courseId, String courseName) {
        this.url = url;
        this.downloadState = downloadState;
        this.filepath = filepath;
        this.filename = filename;
        this.title = title;
        this.thumbnail = thumbnail;
        this.finishedSize = finishedSize;
        this.totalSize = totalSize;
        this.lessonId = lessonId;
        this.fileType = fileType;
        this.courseId = courseId;
        this.courseName = courseName;
    }

    public String getUrl() {
        return url;
    }

    public String getDownloadState() {
        return downloadState;
    }

    /**
     * Takes the state's name, not the enum itself.
     */
    public void setDownloadState(String downloadState) {
        this.downloadState = downloadState;
    }

    public String getFilepath() {
        return filepath;
    }

    public String getFilename() {
        return filename;
    }

    public String getTitle() {
        return title;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public long getFinishedSize() {
        return finishedSize;
    }

    public void setFinishedSize(long finishedSize) {
        this.finishedSize = finishedSize;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public String getLessonId() {
        return lessonId;
    }

    public String getFileType() {
        return fileType;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getCourseName() {
        return courseName;
    }
}

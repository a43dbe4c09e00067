/*
 * Holds one download in memory. The constructor fixes what the download is: address, target folder
 * and name, title, thumbnail, lesson and course. Alongside that it keeps live figures that a
 * download thread writes while screens read them. The size, progress and state fields are
 * volatile, so each read sees the last value written without locking. A pair such as finished and
 * total size may still come from different moments. DownloadTaskManager fills in sizes, percent,
 * speed and state as it runs and saves the task.
 */
package cn.com.obdarix.tx.utils.downloadhelper;

/**
 * 一个下载任务：文件保存为 filePath（目录）+"/"+fileName。状态从 INITIALIZE 开始。
 * percent、speed、byteSize 和 check 不存数据库。
 */
public class DownloadTask {
    private String url;
    private String filePath;
    private String fileName;
    private String title;
    private String thumbnail;
    private String lessonId;
    private String fileType;
    private String courseId;
    private String courseName;
    /**
     * The caller's own size estimate: 0 unless the longer constructor or setByteSize sets it. The
     * manager uses it as the total when the response gives no content length.
     */
    private long byteSize;
    /**
     * Written by the download thread and read from others, hence volatile.
     */
    private volatile long finishedSize;
    private volatile long totalSize;
    /**
     * percent is 0 to 100 from done*100/total. speed is bytes per millisecond over the last
     * interval, close to kilobytes per second. Neither has a getter, so only toString shows them.
     */
    private volatile int percent;
    private volatile int speed;
    private volatile DownloadState downloadState = DownloadState.INITIALIZE;
    /**
     * A plain flag that nothing in this class reads; it has no effect on state or sizes.
     */
    private boolean check;

    public DownloadTask(String url, String filePath, String fileName, String title, String thumbnail,
                        String lessonId, String fileType, String courseId, String courseName) {
        this.url = url;
        this.filePath = filePath;
        this.fileName = fileName;
        this.title = title;
        this.thumbnail = thumbnail;
        this.lessonId = lessonId;
        this.fileType = fileType;
        this.courseId = courseId;
        this.courseName = courseName;
    }

    /**
     * Chains to the shorter constructor, so byteSize is the only extra. The live fields start at
     * zero and the state at INITIALIZE either way.
     */
    public DownloadTask(String url, String filePath, String fileName, String title, String thumbnail,
                        String lessonId, String fileType, String courseId, String courseName, long byteSize) {
        this(url, filePath, fileName, title, thumbnail, lessonId, fileType, courseId, courseName);
        this.byteSize = byteSize;
    }

    public String getUrl() {
        return url;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public String getTitle() {
        return title;
    }

    public String getThumbnail() {
        return thumbnail;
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

    public long getByteSize() {
        return byteSize;
    }

    public void setByteSize(long byteSize) {
        this.byteSize = byteSize;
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

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public DownloadState getDownloadState() {
        return downloadState;
    }

    /**
     * The manager changes the state from both caller threads and download threads. The volatile
     * reference makes the new state visible to them all.
     */
    public void setDownloadState(DownloadState downloadState) {
        this.downloadState = downloadState;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    @Override
    public String toString() {
        // Joins folder and name with "/", as the manager does for the file on disk, so the logged
        // path matches it. A null part prints as "null".
        return "DownloadTask{url=" + url + ", file=" + filePath + "/" + fileName + ", title=" + title
                + ", lessonId=" + lessonId + ", fileType=" + fileType + ", courseId=" + courseId
                + ", courseName=" + courseName + ", state=" + downloadState + ", finished=" + finishedSize
                + ", total=" + totalSize + ", percent=" + percent + ", speed=" + speed + "}";
    }
}

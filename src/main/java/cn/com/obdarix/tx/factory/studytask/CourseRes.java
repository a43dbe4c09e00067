/*
 * Models one course resource node and exposes it through the CourseResImp interface. Directory
 * nodes can hold child CourseRes objects in subResourceList, so resources form a tree. Several
 * interface getters alias the resource getters over the same fields, so getId and getResourceId,
 * getName and getResourceName, getUrl and getResourceUrl, and getResType and getResourceType
 * always return the same value.
 */
package cn.com.obdarix.tx.factory.studytask;

import cn.com.obdarix.tx.business.discover.CourseResImp;

import java.util.List;

public class CourseRes implements CourseResImp {
    /**
     * 资源ID
     * resourceId
     * 项目课程ID
     * projectCourseId
     * 资源名称
     * resourceName
     * 资源URL
     * resourceUrl
     * 资源类型
     * resourceType
     * 学习状态
     * studyStatus
     * 字节大小
     * byteSize
     * 是否目录
     * isDirectory
     * 断点
     * breakPoint
     * 子节点
     * subResourceList
     */


    private String resourceId;
    private String resourceName;
    private String resourceUrl;
    private int resourceType;
    private int studyStatus;
    private long byteSize;
    private int isDirectory;
    private float breakPoint;
    /**
     * Children of this node, of the same type, so the tree may nest to any depth; it is null until
     * setSubResourceList runs, and this class never fills it itself.
     */
    private List<CourseRes> subResourceList;

    private String projectCourseId;

    /**
     * Text of the resource; unlike the other fields, this class gives it no setter.
     */
    private String content;

    /**
     * getContent is the text of a text resource. The interface members after it, up to
     * getLessonId, return fixed values, not stored data: empty strings, zero, null, and a course
     * type that is always 1.
     */
    @Override
    public String getContent() {
        return content;
    }

    @Override
    public String getCourse() {
        return "";
    }

    @Override
    public int getIsDownload() {
        return 0;
    }

    @Override
    public int getIsStudy() {
        return 0;
    }

    @Override
    public int getCourseType() {
        return 1;
    }

    @Override
    public String getIconUrl() {
        return null;
    }

    @Override
    public String getLessonName() {
        return null;
    }

    @Override
    public String getLessonId() {
        return null;
    }

    /**
     * The directory flag is an int, not a boolean, and getIsDirectory returns it unchanged, so
     * callers compare it against the values the data uses.
     */
    public void setIsDirectory(int isDirectory) {
        this.isDirectory = isDirectory;
    }

    public void setProjectCourseId(String projectCourseId) {
        this.projectCourseId = projectCourseId;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getResourceName() {
        return resourceName;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public String getResourceUrl() {
        return resourceUrl;
    }

    public void setResourceUrl(String resourceUrl) {
        this.resourceUrl = resourceUrl;
    }

    public int getResourceType() {
        return resourceType;
    }

    public void setResourceType(int resourceType) {
        this.resourceType = resourceType;
    }

    /**
     * studyStatus, breakPoint, subResourceList and byteSize have setters here but are read only
     * through the interface getters at the end of the class.
     */
    public void setStudyStatus(int studyStatus) {
        this.studyStatus = studyStatus;
    }

    /**
     * breakPoint is a float here, while LearnBean keeps its breakPoint as a String, so values
     * passed between the two need a conversion.
     */
    public void setBreakPoint(float breakPoint) {
        this.breakPoint = breakPoint;
    }

    public void setSubResourceList(List<CourseRes> subResourceList) {
        this.subResourceList = subResourceList;
    }

    public void setByteSize(long byteSize) {
        this.byteSize = byteSize;
    }

    @Override
    public String getId() {
        return resourceId;
    }

    @Override
    public String getProjectCourseId() {
        return projectCourseId;
    }

    @Override
    public String getName() {
        return resourceName;
    }

    @Override
    public String getUrl() {
        return resourceUrl;
    }

    @Override
    public int getIsDirectory() {
        return isDirectory;
    }

    @Override
    public int getResType() {
        return resourceType;
    }

    @Override
    public int getStudyStatus() {
        return studyStatus;
    }

    @Override
    public float getBreakPoint() {
        return breakPoint;
    }

    @Override
    public List<CourseRes> getSubResourceList() {
        return subResourceList;
    }

    /**
     * byteSize is a long, so sizes above the int range fit; it is 0 until setByteSize runs.
     */
    @Override
    public long getByteSize() {
        return byteSize;
    }
}

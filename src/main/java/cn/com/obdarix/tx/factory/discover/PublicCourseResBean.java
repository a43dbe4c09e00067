package cn.com.obdarix.tx.factory.discover;

import java.util.List;

/**
 * Detail of an open course: its resource tree, its forum board (objectId) and the resource last
 * studied (resourceUser, or null).
 */
public class PublicCourseResBean {
    private String id;
    private String name;
    private String description;
    private String faceUrl;
    private long objectId;
    private int topicCount;
    private List<PublicCourse> resourceList;
    private PublicCourse resourceUser;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public long getObjectId() {
        return objectId;
    }

    public int getTopicCount() {
        return topicCount;
    }

    public List<PublicCourse> getResourceList() {
        return resourceList;
    }

    public PublicCourse getResourceUser() {
        return resourceUser;
    }
}

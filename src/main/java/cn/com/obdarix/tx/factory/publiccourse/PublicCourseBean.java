/*
 * Describes one open course in a list; name and faceUrl are tied to the row's views by their
 * annotations, while the other fields are read through getters.
 */
package cn.com.obdarix.tx.factory.publiccourse;

import cn.com.obdarix.tx.R;

import com.zenveren.activeandroid.bean.ImageField;
import com.zenveren.activeandroid.bean.TextField;

/**
 * An open course in a list. isChecked is 1 when it is among the user's courses.
 */
public class PublicCourseBean {
    private String id;
    @TextField(R.id.course_name_tv)
    public String name;
    @ImageField(R.id.course_face_iv)
    public String faceUrl;
    private String description;
    private int userCount;
    private int isChecked;

    public String getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    public int getUserCount() {
        return userCount;
    }

    public int getIsChecked() {
        return isChecked;
    }

    /**
     * The only setter, so a row's membership flag (1 in the user's courses) can change locally
     * without reloading.
     */
    public void setIsChecked(int isChecked) {
        this.isChecked = isChecked;
    }
}

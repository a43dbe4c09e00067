/*
 * Wraps a list of CourseWhitelist entries in the pager field, with a plain getter and setter.
 */
package cn.com.obdarix.tx.factory.studytask;

import java.util.List;

public class CourseWhitelistResponse {

    public List<CourseWhitelist> pager;

    public List<CourseWhitelist> getPager() {
        return pager;
    }

    public void setPager(List<CourseWhitelist> pager) {
        this.pager = pager;
    }
}

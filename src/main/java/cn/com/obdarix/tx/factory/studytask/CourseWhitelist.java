/*
 * Serializable value pairing an integer id with a courseConnect string.
 */
package cn.com.obdarix.tx.factory.studytask;

import java.io.Serializable;

public class CourseWhitelist implements Serializable{

    public Integer id;
    public String courseConnect;
}

/*
 * Serializable score entry: a title, an int full mark, a float earned mark so partial points such
 * as 7.5 fit, an int tag and two description strings. Accessors are plain reads and writes;
 * nothing ties earnedMark to fullMark, so an earned mark above the full mark is not rejected.
 */
package cn.com.obdarix.tx.factory.main;

import java.io.Serializable;

public class Scores implements Serializable {
    private String title;
    private int fullMark;
    private float earnedMark;
    private int tag;
    private String desc1;
    private String desc2;

    public String getDesc2() {
        return desc2;
    }

    public void setDesc2(String desc2) {
        this.desc2 = desc2;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getFullMark() {
        return fullMark;
    }

    public void setFullMark(int fullMark) {
        this.fullMark = fullMark;
    }

    public float getEarnedMark() {
        return earnedMark;
    }

    public void setEarnedMark(float earnedMark) {
        this.earnedMark = earnedMark;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public String getDesc1() {
        return desc1;
    }

    public void setDesc1(String desc1) {
        this.desc1 = desc1;
    }
}

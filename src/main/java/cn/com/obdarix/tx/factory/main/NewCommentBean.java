/*
 * Serializable holder for one int flag, hasNew, read and written through a plain getter and
 * setter.
 */
package cn.com.obdarix.tx.factory.main;

import java.io.Serializable;

public class NewCommentBean implements Serializable{
    private int hasNew;//BBS是否有最新消息

    public int getHasNew() {
        return hasNew;
    }

    public void setHasNew(int hasNew) {
        this.hasNew = hasNew;
    }
}

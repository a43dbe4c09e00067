package cn.com.obdarix.tx.factory.base;

import java.io.Serializable;
import java.util.List;

/**
 * A page of a list reply: {"pager": [...]}.
 */
public class OpenListBean<T> implements Serializable {
    public List<T> pager;

    public List<T> getPager() {
        return pager;
    }
}

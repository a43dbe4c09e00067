package com.zenveren.utils;

import java.util.HashMap;
import java.util.Set;

/**
 * Paging keys around an anchor (the orderList of a row, lists oldest first): DOWN asks for the
 * rows after it (orderList above the anchor), UP for the rows before it (orderList below it). No
 * anchor means from the top. param holds the caller's keys plus anchor, direction and pageSize,
 * which are written into it whenever it is read.
 */
public class TwoFrontPagerAble {
    public enum Direction {UP, DOWN}

    public Direction direction = Direction.DOWN;
    public String anchor;

    public final HashMap<String, String> param = new HashMap<String, String>() {
        @Override
        public Set<Entry<String, String>> entrySet() {
            syncKeys(this);
            return super.entrySet();
        }

        @Override
        public Set<String> keySet() {
            syncKeys(this);
            return super.keySet();
        }
    };

    private void syncKeys(HashMap<String, String> map) {
        map.put("pageSize", String.valueOf(OpenLoadMoreBase.PAGE_SIZE));
        if (anchor == null) {
            map.remove("anchor");
            map.put("direction", Direction.DOWN.name());
        } else {
            map.put("anchor", anchor);
            map.put("direction", direction.name());
        }
    }

    public HashMap<String, String> getPagerParams() {
        syncKeys(param);
        return param;
    }
}

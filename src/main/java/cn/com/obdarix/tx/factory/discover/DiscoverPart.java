package cn.com.obdarix.tx.factory.discover;

import cn.com.obdarix.tx.R;

import com.zenveren.activeandroid.bean.TextField;

import java.util.List;

/**
 * A section of the discover page. type "FORUM" lists topic boards; other types list links.
 */
public class DiscoverPart {
    private String name;
    private String type;
    private List<PayloadEntity> list;

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public List<PayloadEntity> getList() {
        return list;
    }

    /**
     * A topic board (topicBoardId, unreadCount) or a link (url; appType "subjects" is not clickable).
     */
    public static class PayloadEntity {
        @TextField(R.id.tv_board)
        public String name;
        public String url;
        public String appType;
        private long topicBoardId;
        private int unreadCount;

        public String getName() {
            return name;
        }

        public long getTopicBoardId() {
            return topicBoardId;
        }

        public int getUnreadCount() {
            return unreadCount;
        }
    }
}

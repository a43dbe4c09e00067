package cn.com.obdarix.tx.factory.discover;

/**
 * Reply to a post of T; taskRecord holds the reward of the task it completed, or null.
 */
public class OpenTaskBean<T> {
    private TaskRecordEntity taskRecord;

    public TaskRecordEntity getTaskRecord() {
        return taskRecord;
    }

    public static class TaskRecordEntity {
        private int copper;
        private long exp;

        public int getCopper() {
            return copper;
        }

        public long getExp() {
            return exp;
        }
    }
}

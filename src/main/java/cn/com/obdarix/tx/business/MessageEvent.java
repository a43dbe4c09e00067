package cn.com.obdarix.tx.business;

/**
 * Download event: tag 2 asks to install the downloaded file; any other tag carries the progress
 * as a whole percentage in message.
 */
public class MessageEvent {

    public static final int TAG_PROGRESS = 1;
    public static final int TAG_INSTALL = 2;

    private final String message;
    private final int tag;

    public MessageEvent(String message, int tag) {
        this.message = message;
        this.tag = tag;
    }

    public String getMessage() {
        return message;
    }

    public int getTag() {
        return tag;
    }
}

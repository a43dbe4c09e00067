/*
 * Holds one message string, fixed at construction.
 */
package cn.com.obdarix.tx.helpers.eventbusbean;

public class NoticeRemidBus {
    public final String message;

    public NoticeRemidBus(String message) {
        this.message = message;
    }
}

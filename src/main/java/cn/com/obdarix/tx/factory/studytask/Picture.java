/*
 * Wraps one picture url as a public string field.
 */
package cn.com.obdarix.tx.factory.studytask;

public class Picture {
    public String url;
}

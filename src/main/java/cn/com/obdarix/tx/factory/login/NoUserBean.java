/*
 * Serializable pair of public strings, a message and a url.
 */
package cn.com.obdarix.tx.factory.login;

import java.io.Serializable;

public class NoUserBean implements Serializable {
    public String message;
    public String url;
}

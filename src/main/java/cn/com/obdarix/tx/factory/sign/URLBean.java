/*
 * Wraps a single url string in a Serializable object with no other members.
 */
package cn.com.obdarix.tx.factory.sign;

import java.io.Serializable;

public class URLBean implements Serializable{
  public  String  url;
}

/*
 * Empty class with no fields or methods.
 */
package cn.com.obdarix.tx.helpers;

public class bean {
}

/*
 * Pairs a version string with a SystemMap of grouped dictionary entries.
 */
package cn.com.obdarix.tx.factory.user;

import java.io.Serializable;

public class StartScreenAd implements Serializable {
    public String version;
    public SystemMap map;


}

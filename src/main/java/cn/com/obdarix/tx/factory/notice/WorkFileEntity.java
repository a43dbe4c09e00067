/*
 * Describes one attached file as public fields; byteSize holds the size as a long, alongside a
 * separate size string.
 */
package cn.com.obdarix.tx.factory.notice;

import java.io.Serializable;

public class WorkFileEntity  implements Serializable {
    public long byteSize;
    public String size;
    public String title;
    public String type;
    public String url;
    public String name;
}

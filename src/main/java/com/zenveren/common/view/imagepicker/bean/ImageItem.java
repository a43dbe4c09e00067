package com.zenveren.common.view.imagepicker.bean;

import java.io.Serializable;

/**
 * A picked picture: a local file path, or a server url when mimeType is "net". Two items are
 * equal when their paths are.
 */
public class ImageItem implements Serializable {
    public String name;
    public String path;
    public String mimeType;

    @Override
    public boolean equals(Object o) {
        return o instanceof ImageItem && path != null && path.equals(((ImageItem) o).path);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }
}

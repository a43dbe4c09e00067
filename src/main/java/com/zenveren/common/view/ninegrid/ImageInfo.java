package com.zenveren.common.view.ninegrid;

import java.io.Serializable;

/**
 * A picture as the server sends it: its url and its id on the server.
 */
public class ImageInfo implements Serializable {
    private String url;
    private String identification;

    public String getUrl() {
        return url;
    }

    public String getIdentification() {
        return identification;
    }
}

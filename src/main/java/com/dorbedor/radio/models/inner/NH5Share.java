/*
 * Immutable holder for the text, image and URL that an H5 page supplies for sharing;
 * WebViewActivity builds it from JavaScript bridge calls.
 */
package com.dorbedor.radio.models.inner;

import com.dorbedor.radio.models.model.NObject;

/**
 * h5分享数据结构
 */
@SuppressWarnings("serial")
public class NH5Share extends NObject {
    public final String text;
    public final String image;
    public final String url;

    public NH5Share(String text, String image, String url) {
        this.text = text;
        this.image = image;
        this.url = url;
    }
}

/*
 * Result of a picture upload: the new pic_id with its url and big_url.
 */
package com.dorbedor.radio.models.inner;

import com.dorbedor.radio.models.model.NObject;

public class NPicUploadResponse extends NObject {

    public int pic_id;
    public String url;
    public String big_url;
}

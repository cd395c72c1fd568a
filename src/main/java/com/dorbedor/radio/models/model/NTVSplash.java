/*
 * A splash picture url with the md5 string sent alongside it.
 */
package com.dorbedor.radio.models.model;

public class NTVSplash extends NObject {

    public String pic_url;
    public String pic_url_md5;
}

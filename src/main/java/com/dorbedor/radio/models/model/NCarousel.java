package com.dorbedor.radio.models.model;

public class NCarousel extends NObject {

    /**
     * h5, fm, ing, now, show, music, musician or playlist.
     */
    public String type;
    public String url;
    public int media_id;
    public String image_url;
    public String desc;
}

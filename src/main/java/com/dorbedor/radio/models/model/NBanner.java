/*
 * One banner entry: its type, its h5_url page, its image url and its online date string.
 */
package com.dorbedor.radio.models.model;

public class NBanner extends NObject {

    /**
     * activity, welfare or service.
     */
    public String banner_type;
    public String h5_url;
    public String img_url;
    public String online_date;
}

/*
 * A page of shows for one city, on top of the NObjectList fields.
 */
package com.dorbedor.radio.models.model;

import java.util.List;

public class NShowPage extends NObjectList {

    public String city;
    public List<NShow> activities;
}

/*
 * A city with its coordinates and a locate_state telling how it was found; the one-argument
 * constructor leaves lat, lng and locate_state at 0, which reads as not located.
 */
package com.dorbedor.radio.models.model;

public class NCity extends NObject {

    public String city;
    public double lat;
    public double lng;
    /**
     * 0 not located, 1 locating failed, 2 located or chosen, 3 fallback city.
     */
    public int locate_state;

    public NCity() {
    }

    public NCity(String city) {
        this.city = city;
    }

    public NCity(String city, double lat, double lng, int locate_state) {
        this.city = city;
        this.lat = lat;
        this.lng = lng;
        this.locate_state = locate_state;
    }
}

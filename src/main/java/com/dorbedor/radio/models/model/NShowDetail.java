/*
 * Adds share data to the NShow fields.
 */
package com.dorbedor.radio.models.model;

public class NShowDetail extends NShow {

    public NShare share;
}

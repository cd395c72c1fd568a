/*
 * One price of a show: a type string and an amount kept as a string.
 */
package com.dorbedor.radio.models.model;

public class NPrice extends NObject {

    public String price_type;
    public String price_num;
}

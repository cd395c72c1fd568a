/*
 * Sign-in result with the value_up, now_affect and continue_days counters.
 */
package com.dorbedor.radio.models.model;

public class NSignIn extends NObject {

    public int value_up;
    public int now_affect;
    public int continue_days;
}

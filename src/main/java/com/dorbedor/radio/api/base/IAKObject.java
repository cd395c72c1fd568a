/*
 * Common serializable base shared by the API data classes.
 */
package com.dorbedor.radio.api.base;

import java.io.Serializable;

public class IAKObject implements Serializable {

}

/*
 * JSON bean with two long refresh values, refresh_time and refresh_time_before.
 */
package com.dorbedor.radio.models.inner;

import com.dorbedor.radio.models.model.NObject;

public class NLike extends NObject {

    public long refresh_time;
    public long refresh_time_before;
}

package com.dorbedor.radio.models.utils;

/**
 * 用来区分tv 和 im
 */
public enum ServiceFlavor {
    IM , TV , PUBLIC_BC;

}

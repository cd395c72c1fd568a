/*
 * Carries up to six NRadio values side by side, each null until assigned, so one result can hold
 * several radios at once.
 */
package com.dorbedor.radio.models.inner;

import com.dorbedor.radio.models.model.NObject;
import com.dorbedor.radio.models.model.NRadio;

/**
 * 用于数据返回的采集对象
 */
public class NRadioStatus extends NObject {

    public NRadio latest = null;
    public NRadio gene = null;
    public NRadio like = null;
    public NRadio now = null;
    public NRadio fm = null;
    public NRadio ing = null;

}

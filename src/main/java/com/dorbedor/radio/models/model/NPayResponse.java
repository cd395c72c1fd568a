package com.dorbedor.radio.models.model;

public class NPayResponse extends NObject {

    /**
     * Alipay: the signed order string.
     */
    public String paras;
    /**
     * WeChat Pay: the fields of the pay request.
     */
    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String wxpackage;
    public String sign;
}

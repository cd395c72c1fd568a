/*
 * App keys and secrets for the Sina Weibo, WeChat and QQ share platforms; UmengManager.initialize
 * passes them to PlatformConfig.
 */
package com.dorbedor.radio.umengstatistics;

/*
 * 分享的Key
 */
public class ShareKeys {

  public static final String SINA_APP_KEY = "YOUR_SINA_APP_KEY";
  public static final String SINA_APP_SECRET = "YOUR_SINA_APP_SECRET";

  public static final String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";
  public static final String WEIXIN_APP_SECRET = "YOUR_WEIXIN_APP_SECRET";

  public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
  public static final String QQ_APP_KEY = "YOUR_QQ_APP_KEY";
}

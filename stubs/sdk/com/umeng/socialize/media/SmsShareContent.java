// Stand-in for the Umeng social share SDK (SmsShareContent, old API), written for this project.
package com.umeng.socialize.media;

public class SmsShareContent extends BaseShareContent {
}

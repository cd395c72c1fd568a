// Stand-in for the Umeng social share SDK (TencentWbShareContent, old API), written for this project.
package com.umeng.socialize.media;

public class TencentWbShareContent extends BaseShareContent {
}

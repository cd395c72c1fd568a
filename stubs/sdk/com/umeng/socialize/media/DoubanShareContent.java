// Stand-in for the Umeng social share SDK (DoubanShareContent, old API), written for this project.
package com.umeng.socialize.media;

public class DoubanShareContent extends BaseShareContent {
}

// Stand-in for the Umeng social share SDK (QQShareContent, old API), written for this project.
package com.umeng.socialize.media;

public class QQShareContent extends BaseShareContent {
}

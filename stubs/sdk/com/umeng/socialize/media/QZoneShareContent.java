// Stand-in for the Umeng social share SDK (QZoneShareContent, old API), written for this project.
package com.umeng.socialize.media;

public class QZoneShareContent extends BaseShareContent {
}

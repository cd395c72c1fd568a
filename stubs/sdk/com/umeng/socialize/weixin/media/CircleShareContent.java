// Stand-in for the Umeng social share SDK (CircleShareContent, old API), written for this project.
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.BaseShareContent;

public class CircleShareContent extends BaseShareContent {
}

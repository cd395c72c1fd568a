// Stand-in for the Umeng social share SDK (RenrenShareContent, old API), written for this project.
package com.umeng.socialize.media;

public class RenrenShareContent extends BaseShareContent {
}

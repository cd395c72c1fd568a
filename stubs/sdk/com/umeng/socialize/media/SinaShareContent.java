// Stand-in for the Umeng social share SDK (SinaShareContent, old API), written for this project.
package com.umeng.socialize.media;

public class SinaShareContent extends BaseShareContent {
}

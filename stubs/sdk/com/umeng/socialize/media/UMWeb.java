// Stand-in for the Umeng social share SDK (UMWeb), written for this project: a web page to share.
package com.umeng.socialize.media;

public class UMWeb extends BaseMediaObject {
    public UMWeb(String url) {
        super(url);
    }
}

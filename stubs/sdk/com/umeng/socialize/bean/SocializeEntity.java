// Stand-in for the Umeng social share SDK (SocializeEntity, old API), written for this project:
// the share service a post went through, named by its descriptor.
package com.umeng.socialize.bean;

public class SocializeEntity {
    public final String descriptor;

    public SocializeEntity(String descriptor) {
        this.descriptor = descriptor;
    }
}

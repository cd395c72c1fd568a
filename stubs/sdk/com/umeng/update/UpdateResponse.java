// Stand-in for the Umeng update SDK (UpdateResponse), written for this project.
package com.umeng.update;

public class UpdateResponse {
    public boolean hasUpdate;
}

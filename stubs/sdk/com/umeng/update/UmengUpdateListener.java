// Stand-in for the Umeng update SDK (UmengUpdateListener), written for this project.
package com.umeng.update;

public interface UmengUpdateListener {
    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}

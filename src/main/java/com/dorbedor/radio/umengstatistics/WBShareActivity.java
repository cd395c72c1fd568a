/*
 * Inherits all Weibo share-callback handling from the Umeng base activity and adds nothing of its
 * own.
 */
package com.dorbedor.radio.umengstatistics;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {
}

/*
 * An activity that adds nothing to BaseActivity.
 */
package com.dorbedor.radio.activitys;

public class ShareActivity extends BaseActivity {
}

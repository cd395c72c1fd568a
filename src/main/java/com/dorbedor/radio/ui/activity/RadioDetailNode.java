/*
 * Carries the four routing values for RadioDetailActivity. getBundle writes them under the key
 * constants, and bind reads them back onto the activity's fields, so both must use the same keys.
 */
package com.dorbedor.radio.ui.activity;

import android.os.Bundle;

import com.dorbedor.radio.router.RouteNode;

public class RadioDetailNode implements RouteNode<RadioDetailActivity> {

    public int type;
    public int tid;
    public boolean isMagazine;
    public boolean isSinglePage;
    public static final String TYPE = "type";
    public static final String TID = "tid";
    public static final String IS_MAGAZINE = "isMagazine";
    public static final String IS_SINGLE_PAGE = "isSinglePage";

    /**
     * tid 0 with both flags false opens the activity in topic-list mode.
     */
    public RadioDetailNode(int type, int tid, boolean isMagazine, boolean isSinglePage) {
        this.type = type;
        this.tid = tid;
        this.isMagazine = isMagazine;
        this.isSinglePage = isSinglePage;
    }

    /**
     * The no-argument form leaves tid and type at 0 and both flags false.
     */
    public RadioDetailNode() {}

    @Override
    public void bind(RadioDetailActivity target, Bundle data) {
		// Missing keys read as 0 or false, which for tid and both flags selects topic-list mode.
		target.type = data.getInt(TYPE);
		target.tid = data.getInt(TID);
		target.isMagazine = data.getBoolean(IS_MAGAZINE);
		target.isSinglePage = data.getBoolean(IS_SINGLE_PAGE);
    }

    @Override
    public Bundle getBundle() {
		Bundle data = new Bundle();
		data.putInt(TYPE, type);
		data.putInt(TID, tid);
		data.putBoolean(IS_MAGAZINE, isMagazine);
		data.putBoolean(IS_SINGLE_PAGE, isSinglePage);
		return data;
    }

    @Override
    public String getName() {
        // Returns the activity's fully qualified class name.
        return "com.dorbedor.radio.ui.activity.RadioDetailActivity";
    }

    @Override
    public boolean needLogin() {
        return false;
    }

    @Override
    public boolean isFragment() {
        return false;
    }
}

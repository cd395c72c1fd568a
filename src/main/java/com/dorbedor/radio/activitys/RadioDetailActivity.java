/*
 * Opens the radio detail fragment for the radio type passed in the intent, forwarding a non-zero
 * tid and keeping a string tag for three known types. A back press first hides a visible
 * RadioDetailPastFragment. Otherwise it finishes directly when that fragment exists and at most
 * one back-stack entry remains, and in all other cases it falls back to the default. Two of these
 * paths log an event keyed by radioType.
 */
package com.dorbedor.radio.activitys;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;

import com.dorbedor.radio.R;
import com.dorbedor.radio.fragments.RadioDetailFragment;
import com.dorbedor.radio.fragments.RadioDetailPastFragment;
import com.dorbedor.radio.models.model.NRadio;
import com.dorbedor.radio.umengstatistics.UmengManager;
import com.dorbedor.radio.umengstatistics.event.RadioDetailEvent;

public class RadioDetailActivity extends BaseActivity {
    public int radioType;
    public String typeTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        Intent intent = getIntent();
        // A missing type gives 0. The value also indexes value1s when back presses are logged.
        radioType = intent.getIntExtra("type", 0);
        int tid = intent.getIntExtra("tid", 0);
        Bundle b = new Bundle();
        // A tid of 0 is treated as absent and is not passed on.
        if (tid != 0) {
            b.putInt("tid", tid);
        }
        // Stays null for any type other than the three constants below.
        typeTag=null;
        switch (radioType){
            case NRadio.RadioNOW:
                typeTag="now";
                break;
            case NRadio.RadioFM:
                typeTag="fm";
                break;
            case NRadio.RadioING:
                typeTag="ing";
                break;
        }

        RadioDetailFragment f = new RadioDetailFragment();
        addFragment(f, b);
    }

    @Override
    public void onBackPressed() {
        Fragment f = getFragmentManager().findFragmentByTag(RadioDetailPastFragment.class.getSimpleName());
        // When RadioDetailPastFragment is visible and the back stack holds exactly one entry, the
        // fragment is hidden with slide animations instead of being popped.
        if (f != null && !f.isHidden() && getFragmentManager().getBackStackEntryCount() == 1) {
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(R.animator.fragment_slide_to_left,
                            R.animator.fragment_slide_to_right,
                            R.animator.fragment_slide_to_left,
                            R.animator.fragment_slide_to_right)
                    .hide(getFragmentManager().findFragmentByTag(RadioDetailPastFragment.class.getSimpleName()))
                    .commitAllowingStateLoss();
            /** 统计 点击界面返回按钮 */
            UmengManager.trackEventWithKeys(RadioDetailEvent.eventId[4],RadioDetailEvent.class, RadioDetailEvent.value1s[radioType]);
        } else {
            // Here the past fragment exists but is hidden, or the back stack is empty, so the
            // activity finishes directly.
            if(f!=null && getFragmentManager().getBackStackEntryCount() <= 1 ){
                /** 统计 未点击tab，直接点击返回按钮 */
                UmengManager.trackEventWithKeys(RadioDetailEvent.eventId[0],RadioDetailEvent.class, RadioDetailEvent.value1s[radioType]);
                finish();
            }else{
                super.onBackPressed();
            }

        }
    }
}

/*
 * Shows a guide overlay chosen by an intent extra. The player guide walks through three steps:
 * each tap hides the current step and shows the next, and the tap on the last step closes the
 * activity. Any other value, including a missing extra, closes the screen at once.
 */
package com.dorbedor.radio.activitys;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import com.dorbedor.radio.R;

import com.trello.rxlifecycle.components.RxActivity;

public class GuideActivity extends RxActivity {
    public static final int PAGE_NONE = -1;
    public static final int PAGE_PLAYER = 0;
    public static final String guidePageName = "guide_page_name";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        switch (getIntent().getIntExtra(guidePageName, PAGE_NONE)) {
            case PAGE_PLAYER:
                showGuide();
                break;
            default:
                finish();
        }
    }

    private void showGuide() {
        ((ViewStub) findViewById(R.id.player_page_guider)).setVisibility(View.VISIBLE);
        final RelativeLayout step0 = (RelativeLayout) findViewById(R.id.step_0);
        final RelativeLayout step1 = (RelativeLayout) findViewById(R.id.step_1);
        final RelativeLayout step2 = (RelativeLayout) findViewById(R.id.step_2);
        step0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                step0.setVisibility(View.GONE);
                step1.setVisibility(View.VISIBLE);
            }
        });
        step1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                step1.setVisibility(View.GONE);
                step2.setVisibility(View.VISIBLE);
            }
        });
        step2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding the last step before finish leaves no step on screen while the activity
                // closes.
                step2.setVisibility(View.GONE);
                finish();
            }
        });
    }
}

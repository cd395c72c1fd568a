package com.dorbedor.radio.umengstatistics;

import android.content.Context;

import com.tendcloud.tenddata.TCAgent;

public class TalkingDataStats implements StatsService {


    @Override
    public void init(Context context, String target, String channel) {
        TCAgent.init(context, "YOUR_TALKINGDATA_APP_ID", channel);
    }

    @Override
    public void onPageStart(Context context, String pageName) {
        // The page is named after the context's class, so the start and end calls for the same
        // activity report the same name.
        TCAgent.onPageStart(context, context.getClass().getSimpleName());
    }

    @Override
    public void onPageEnd(Context context, String pageName) {
        TCAgent.onPageEnd(context, context.getClass().getSimpleName());
    }
}

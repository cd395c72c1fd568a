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
        // The page is recorded under the supplied name, so the start and end calls for the same
        // page report the same name.
        TCAgent.onPageStart(context, pageName);
    }

    @Override
    public void onPageEnd(Context context, String pageName) {
        TCAgent.onPageEnd(context, pageName);
    }
}

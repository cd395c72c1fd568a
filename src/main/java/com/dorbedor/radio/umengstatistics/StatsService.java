/*
 * Contract for a statistics backend: initialise it once with a channel, then report matching page
 * start and end calls.
 */
package com.dorbedor.radio.umengstatistics;

import android.content.Context;

public interface StatsService {
    void init(Context context, String target, String channel);

    void onPageStart(Context context, String pageName);
    void onPageEnd(Context context, String pageName);
}

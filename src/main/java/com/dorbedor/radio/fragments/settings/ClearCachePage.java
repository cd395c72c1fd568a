/*
 * Shows how much storage the offline and favourite song lists use, as text and as a dial
 * percentage, together with a downloaded count per list, and two entries open CacheShowActivity
 * for each list. onViewCreated only binds views and click handlers; the work happens in
 * onResumeHook, which resets the running size, shows a loading dialog and subscribes to two song
 * lists from ModelFacade. Both subscribers add file sizes into the shared cacheSize field and call
 * updateCacheUsage, so the dial is redrawn after each list with the running total, and
 * firstLoadDone lets whichever list arrives second dismiss the dialog. onPause closes the dialog
 * if loading has not finished.
 */
package com.dorbedor.radio.fragments.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorbedor.radio.R;
import com.dorbedor.radio.activitys.CacheShowActivity;
import com.dorbedor.radio.ui.dialog.LoadingProgress;
import com.dorbedor.radio.fragments.BaseFragment;
import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.models.download.StorageUtils;
import com.dorbedor.radio.models.download.Utils;
import org.apache.commons.collections4.CollectionUtils;
import com.dorbedor.radio.models.model.NMusic;
import com.dorbedor.radio.models.model.NRadio;
import com.dorbedor.radio.widgets.CompassViewController;
import com.dorbedor.radio.widgets.CompassView.CompassView;

import java.io.File;
import java.util.List;

import android.support.v4.app.FragmentActivity;

import rx.functions.Action1;

public class ClearCachePage extends BaseFragment {

    public static final String CACHE_NUM_EXTRA = "cache_num";
    /**
     * Carries the list type to CacheShowActivity; the two entries below pass 2 and 50.
     */
    public static final String RADIO_TYPE_EXTRA = "radio_type";

    private TextView percentText;
    private TextView memoryText;
    private CompassViewController compassController;

    private RelativeLayout favorItem;
    private RelativeLayout offlineItem;

    private View percentView;
    private View loadingMemoryView;
    private int cacheCount;

    /**
     * Running total in kilobytes across both subscriptions; onResumeHook resets it so each resume
     * recounts from zero.
     */
    private long cacheSize = 0;
    /**
     * Created lazily in onResumeHook and set back to null whenever dismissed, so the next resume
     * builds a fresh dialog.
     */
    private LoadingProgress loadingProgress2;

    /**
     * False until the first of the two list subscriptions finishes; the second one then sees true
     * and closes the loading dialog.
     */
    private boolean firstLoadDone = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_clear_cache;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView title = (TextView) view.findViewById(R.id.top_bar_title);
        title.setText(R.string.setting_list_clear_cache);

        CompassView compassView = (CompassView) view.findViewById(R.id.clear_cache_compass_view);

        percentText = (TextView) view.findViewById(R.id.clear_cache_percentage);

        compassController = new CompassViewController(compassView, percentText);

        memoryText = (TextView) view.findViewById(R.id.memory_text);

        percentView = view.findViewById(R.id.percent);
        loadingMemoryView = view.findViewById(R.id.loading_memory);

        favorItem = (RelativeLayout) view.findViewById(R.id.hot);
        offlineItem = (RelativeLayout) view.findViewById(R.id.offline);

        TextView favorName = (TextView) favorItem.findViewById(R.id.setting_list_item_title);
        TextView offlineName = (TextView) offlineItem.findViewById(R.id.setting_list_item_title);

        favorName.setText(R.string.cache_radio_name_favor);
        offlineName.setText(R.string.cache_radio_name_offline);

        favorItem.setBackgroundResource(R.drawable.selector_list_item);
        offlineItem.setBackgroundResource(R.drawable.selector_list_item);

        favorItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CacheShowActivity.class);
                intent.putExtra(ClearCachePage.RADIO_TYPE_EXTRA, 2);
                startActivity(intent);
            }
        });

        offlineItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CacheShowActivity.class);
                intent.putExtra(ClearCachePage.RADIO_TYPE_EXTRA, 50);
                startActivity(intent);
            }
        });

    }

    private void bindPlayingState() {
    }

    @Override
    public void onResumeHook() {
        cacheCount = 0;
        cacheSize = 0;

        if (loadingProgress2 == null) {
            loadingProgress2 = new LoadingProgress();
        }
        // The dialog stays up until both list callbacks have run or the page pauses.
        loadingProgress2.show(((FragmentActivity) getActivity()).getSupportFragmentManager(), "");
        firstLoadDone = false;

        // 加载离线歌曲数目信息
        ModelFacade.getMusicSettings().getRadioMusics(NRadio.RadioCACHE).compose(this.<List<NMusic>>bindToLifecycle()).subscribe(new Action1<Object>() {

            // The subscriber is typed Action1<Object>, so the emitted value is cast back to the
            // song list, and the warning for that unchecked cast is suppressed.
            @SuppressWarnings("unchecked")
            @Override
            public void call(Object object) {
                handleCachedMusic((List<NMusic>) object);
            }

            public void handleCachedMusic(List<NMusic> cachedMusics) {
                // Local count of downloaded songs in this list only, while the shared cacheSize
                // gets the file size of every song in the list, whether or not isDownloaded is
                // true.
                int cacheCount = 0;
                for (NMusic nMusic : cachedMusics) {
                    if (nMusic.isDownloaded())
                        cacheCount++;
                    // A missing file adds 0, since File.length returns 0 for a path that does not
                    // exist.
                    cacheSize += getFileSizeKb(new File(Utils.getMusicSaveName(nMusic)));
                }
                // The label is only updated for a non-empty list, so an empty list leaves the
                // item's existing text in place.
                if (!CollectionUtils.isEmpty(cachedMusics)) {
                    TextView contentText = (TextView) offlineItem.findViewById(R.id.setting_list_item_content);
                    contentText.setText("已缓存" + cacheCount + "首");
                }
                // Redraws with the running total: after the first list arrives the dial shows only
                // that list, after the second the sum of both.
                updateCacheUsage(cacheSize);
                // This is the second callback to arrive, so both lists are counted and the dialog
                // is closed and dropped.
                if (firstLoadDone) {
                    loadingProgress2.dismiss();
                    loadingProgress2 = null;
                }
                firstLoadDone = true;
            }

        });

        // 加载收藏歌曲数目信息
        ModelFacade.getMusicSettings().getRadioMusics(NRadio.RadioLIKE).compose(this.<List<NMusic>>bindToLifecycle()).subscribe(new Action1<Object>() {

            @SuppressWarnings("unchecked")
            @Override
            public void call(Object object) {
                handleCachedMusic((List<NMusic>) object);
            }

            // Same as the offline handler above, except the count label goes on the favourites
            // item; its sizes add to the same cacheSize total.
            public void handleCachedMusic(List<NMusic> cachedMusics) {
                int cacheCount = 0;
                for (NMusic nMusic : cachedMusics) {
                    if (nMusic.isDownloaded())
                        cacheCount++;
                    cacheSize += getFileSizeKb(new File(Utils.getMusicSaveName(nMusic)));
                }
                if (!CollectionUtils.isEmpty(cachedMusics)) {
                    TextView contentText = (TextView) favorItem.findViewById(R.id.setting_list_item_content);
                    contentText.setText("已缓存" + cacheCount + "首");
                }
                updateCacheUsage(cacheSize);
                if (firstLoadDone) {
                    loadingProgress2.dismiss();
                    loadingProgress2 = null;
                }
                firstLoadDone = true;
            }

        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes a dialog still open when the page pauses before both lists have arrived; nulling
        // it makes onResumeHook build a new one.
        if (loadingProgress2 != null) {
            loadingProgress2.dismiss();
            loadingProgress2 = null;
        }
    }

    /**
     * Formats the cache size and total storage into the memory text, sets the dial percentage,
     * then swaps the loading placeholder for the percent views. Units step up only when strictly
     * above a boundary and divide with truncation: 1024 K stays 1024K, 2048 K becomes 2M, and
     * 1,500,000 K becomes 1G.
     */
    private void updateCacheUsage(long cacheSizeInKb) {
        String cacheSizeDesc;
        if (cacheSizeInKb > 1024 * 1024) {
            cacheSizeDesc = cacheSizeInKb / (1024 * 1024) + "G";
        } else if (cacheSizeInKb > 1024) {
            cacheSizeDesc = cacheSizeInKb / 1024 + "M";
        } else {
            cacheSizeDesc = cacheSizeInKb + "K";
        }

        // 以上是缓存大小，未缓存直接是默认0K

        String totalSizeDesc;
        // The StorageUtils total is divided by 1024 and then formatted with the same K/M/G
        // thresholds as the cache size.
        long totalSpace = StorageUtils.getTotalStorage() / 1024;
        if (totalSpace > 1024 * 1024) {
            totalSizeDesc = totalSpace / (1024 * 1024) + "G";
        } else if (totalSpace > 1024) {
            totalSizeDesc = totalSpace / 1024 + "M";
        } else {
            totalSizeDesc = totalSpace + "K";
        }

        // Multiplying by 100f first makes the division floating point; for example 512,000 K of
        // cache against a 10,240,000 K total gives 5.0.
        float percentage = 100f * cacheSizeInKb / totalSpace;

        memoryText.setText("占用：" + cacheSizeDesc + " / 总空间：" + totalSizeDesc);
        compassController.setPercentage(percentage);
        // The percent area is shown and the loading placeholder hidden here, so the first
        // completed list already reveals the dial.
        percentView.setVisibility(View.VISIBLE);
        loadingMemoryView.setVisibility(View.INVISIBLE);
        percentText.setVisibility(View.VISIBLE);
    }

    /**
     * Converts bytes to whole kilobytes by integer division, so any file under 1024 bytes counts
     * as 0.
     */
    private long getFileSizeKb(File file) {
        if (file == null)
            return 0;
        return file.length() / 1024;
    }

}

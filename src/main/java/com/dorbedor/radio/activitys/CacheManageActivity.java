/*
 * Management screen opened from the cached-music list, set up by the "radio_type" extra. For the
 * offline-cache type, a CacheWrapper fills a selectable list of cached songs and deletes the
 * checked ones after a confirmation dialog. For the favourite type, a FavorThresholdController
 * drives a four-step slider plus an unlimited step that sets how many liked songs may be
 * downloaded. The controller writes the chosen value into the shared cacheLimit field. onDestroy
 * saves that value to the music settings, so the limit is stored only when the screen closes. A
 * type matching neither case gets no controller.
 */
package com.dorbedor.radio.activitys;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.BindView;
import butterknife.OnClick;

import com.dorbedor.radio.R;
import com.dorbedor.radio.ui.adapter.BaseListAdapter;
import com.dorbedor.radio.ui.dialog.DialogHelper;
import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.models.model.NMusic;
import com.dorbedor.radio.models.model.NRadio;
import com.dorbedor.radio.umengstatistics.UmengManager;
import com.dorbedor.radio.umengstatistics.event.MusicListEvent;
import com.dorbedor.radio.widgets.FavorThreshold;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class CacheManageActivity extends BaseActivity {
    private int radioType = 2;
    /**
     * Download limit for liked songs, where -1 means unlimited and other values are multiples of
     * 30 once a level has been applied. It is read and changed by FavorThresholdController and
     * saved in onDestroy.
     */
    private int cacheLimit = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cache_manage);
        TextView title = (TextView) this.findViewById(R.id.top_bar_title);
        radioType = getIntent().getIntExtra("radio_type", 2);
        if (radioType == NRadio.RadioCACHE) {
            title.setText(R.string.cache_radio_mgr_name_offline);
            this.findViewById(R.id.offline_cache_container).setVisibility(View.VISIBLE);
            this.findViewById(R.id.favor_threshold).setVisibility(View.GONE);
            new CacheWrapper();
        } else if (radioType == NRadio.RadioLIKE) {
            title.setText(R.string.cache_radio_name_favor);
            this.findViewById(R.id.offline_cache_container).setVisibility(View.GONE);
            this.findViewById(R.id.favor_threshold).setVisibility(View.VISIBLE);
            new FavorThresholdController(getIntent().getIntExtra("cache_num", 0));
        }
        // Bound after the controllers are built, so the back button click is wired for both modes.
        ButterKnife.bind(this);

    }

    @OnClick(R.id.top_bar_back)
    public void onBackClick(View v) {
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the favourite mode edits cacheLimit, so only it writes the limit back.
        if (radioType == NRadio.RadioLIKE) {
            ModelFacade.getMusicSettings().setLikeRadioDownloadCount(cacheLimit);
        }
    }


    /**
     * Offline-cache mode. List position 0 is a "select all" header, and rows below it map to
     * adapter items offset by one. Each MusicItem carries its own selected flag, which getView
     * draws and the delete action reads.
     */
    class CacheWrapper implements AdapterView.OnItemClickListener {
        protected ListView listView = (ListView) findViewById(R.id.listView);
        protected TextView totalNumView;
        protected Adapter adapter;

        CacheWrapper() {
            View header = LayoutInflater.from(CacheManageActivity.this).inflate(R.layout.item_delete_music_header, null);
            totalNumView = (TextView) header.findViewById(R.id.total_num);
            // The header must be added before setAdapter below; this also shifts every click
            // position by one.
            listView.addHeaderView(header);
            findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UmengManager.trackEventWithKeys(MusicListEvent.eventId[6],
                            MusicListEvent.class);
                    DialogHelper.showNotifyDialog(CacheManageActivity.this, R.string.dialog_delete_cached_music, new Runnable() {
                        @Override
                        public void run() {
                            // Only items still flagged selected are uncached. The reload and
                            // finish then run whether or not anything was deleted.
                            List<MusicItem> data = adapter.getData();
                            if (data != null) {
                                List<NMusic> list = new ArrayList<NMusic>();
                                for (MusicItem item : data) {
                                    if (item.selected) {
                                        list.add(item.music);
                                    }
                                }
                                NMusic.unCaches(list);
                            }
                            loadMusics();
                            finish();
                        }
                    });
                }
            });
            adapter = new Adapter(CacheManageActivity.this);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(this);
            loadMusics();
        }

        /**
         * Each song is wrapped as unselected, so a reload clears earlier choices. An empty list
         * leaves the old adapter data in place, though the header count still updates.
         */
        public void showMusics(List<NMusic> list) {
            if (list != null && !list.isEmpty()) {
                ArrayList<MusicItem> data = new ArrayList<MusicItem>(list.size());
                for (NMusic music : list) {
                    data.add(new MusicItem(music, false));
                }
                adapter.setDataList(data);
            }
            totalNumView.setText("全选（" + list.size() + "）");
        }

        private void loadMusics() {//获取离线缓存
            // Always loads the offline-cache radio, whatever radioType is. An empty result hides
            // the whole offline container rather than showing an empty list.
            ModelFacade.getMusicSettings().getRadioMusics(NRadio.RadioCACHE).subscribe(new Action1<List<NMusic>>() {
                @Override
                public void call(List<NMusic> nMusics) {
                    if (nMusics != null && !nMusics.isEmpty()) {//显示缓存列表
                        listView.setVisibility(View.VISIBLE);
                        showMusics(nMusics);
                    } else {
                        findViewById(R.id.offline_cache_container).setVisibility(View.GONE);
                    }
                }
            });
        }

        @Override
        public void onItemClick(AdapterView<?> p, View v, int position, long id) {
            // Clicking the header selects every row. If selectAll reports they were all selected
            // already, the header click instead clears them all, so it toggles.
            if (position == 0) {//第0项为全选头部，已全选时再点则取消全选
                if (selectAll()) {
                    deselectAll();
                }
            } else {
                // Subtracts one for the header row. For example, list position 3 maps to adapter
                // item 2.
                MusicItem music = adapter.getItem(position - 1);
                music.selected = !music.selected;
                adapter.notifyDataSetChanged();
                UmengManager.trackEventWithKeys(
                        MusicListEvent.eventId[5],
                        MusicListEvent.class);
            }
        }

        /**
         * Marks every item selected and returns true only if none was unselected beforehand. With
         * null or empty data it returns true, so the header click then runs deselectAll, which has
         * nothing to clear.
         */
        private boolean selectAll() {
            List<MusicItem> data = adapter.getData();
            boolean all = true;
            if (data != null) {
                for (MusicItem item : data) {
                    if (!item.selected) all = false;
                    item.selected = true;
                }
            }
            adapter.notifyDataSetChanged();
            UmengManager.trackEventWithKeys(
                    MusicListEvent.eventId[3],
                    MusicListEvent.class);
            return all;
        }

        private void deselectAll() {
            List<MusicItem> data = adapter.getData();
            if (data != null) {
                for (MusicItem item : data) {
                    item.selected = false;
                }
            }
            adapter.notifyDataSetChanged();
            UmengManager.trackEventWithKeys(
                    MusicListEvent.eventId[4],
                    MusicListEvent.class);
        }

        class MusicItem {
            public NMusic music;
            public boolean selected = false;

            MusicItem(NMusic music, boolean selected) {
                this.music = music;
                this.selected = selected;
            }
        }

        class Adapter extends BaseListAdapter<MusicItem> {
            public Adapter(Context context) {
                super(context);
            }

            class ViewHolder {
                @BindView(R.id.music_name)
                public TextView musicName;
                @BindView(R.id.musician_name)
                public TextView musicianName;
                @BindView(R.id.checked)
                public ImageView selected;
                @BindView(R.id.unchecked)
                public View unSelected;
                public FrameLayout container;

                public ViewHolder(View v) {
                    container = (FrameLayout) v;
                    ButterKnife.bind(this, v);
                }
            }

            @Override
            public View getView(int position, View v, ViewGroup parent) {
                ViewHolder vh;
                // A recycled row already carries its ViewHolder as a tag, so inflation and view
                // binding happen once per row view.
                if (v != null) {
                    vh = (ViewHolder) v.getTag();
                } else {
                    v = mInflater.inflate(R.layout.item_delete_music, parent, false);
                    vh = new ViewHolder(v);
                    v.setTag(vh);
                }
                MusicItem music = getItem(position);
                if (music.selected) {
                    vh.container.setBackgroundColor(CacheManageActivity.this.getResources().getColor(R.color.dorbedor));
                    vh.selected.setVisibility(View.VISIBLE);
                    vh.unSelected.setVisibility(View.GONE);
                } else {
                    // A colour of 0 is fully transparent, which undoes the highlight a recycled
                    // row may still carry.
                    vh.container.setBackgroundColor(0);
                    vh.selected.setVisibility(View.GONE);
                    vh.unSelected.setVisibility(View.VISIBLE);
                }
                vh.musicName.setText(music.music.mediaName);
                vh.musicianName.setText(music.music.author.nick);
                return v;
            }
        }
    }

    /**
     * Favourite mode. The slider level i maps to a limit of i * 30 songs, with level 4 meaning
     * unlimited. threshold is the number shown as cached, and lowering the slider below it needs
     * confirmation. level remembers the position where a drag began so that a cancelled change can
     * be undone.
     */
    class FavorThresholdController implements FavorThreshold.ProgressChangeCallback {
        protected TextView cachedNumView = (TextView) findViewById(R.id.cached_num);
        protected FavorThreshold progressView = (FavorThreshold) findViewById(R.id.favor_threshold_progress);
        protected boolean confirmed = false;

        private int threshold = 0, level = 0;

        public FavorThresholdController(int favorNum) {
            progressView.setProgressChangeCallback(this);
            cacheLimit = ModelFacade.getMusicSettings().getLikeRadioDownloadCount();
            // The shown count is the smaller of the liked-song count and the stored limit. For
            // example, with a limit of 60 and 100 liked songs it shows 60, while an unlimited
            // limit shows all 100.
            if (-1 != cacheLimit && favorNum > cacheLimit) {
                threshold = cacheLimit;
            } else {
                threshold = favorNum;
            }

            if (-1 != cacheLimit) {
                // Integer division turns the stored limit into a slider level. For example, 90
                // gives level 3 and 60 gives level 2.
                progressView.setCurrent(cacheLimit / 30);
            } else {
                progressView.setCurrent(4);
            }
            cachedNumView.setText(String.valueOf(threshold));
        }

        @Override
        public void onCaptured(int i) {
            // Called when a drag begins. It stores the starting level that the cancel path
            // restores.
            level = i;
        }

        @Override
        public void onValueChanged(final int i) {
            // Unlimited, or a limit that still covers the current count, is applied at once. For
            // example, with threshold 60, level 2 (60) applies directly, while level 1 (30) asks
            // first.
            if (4 == i || i * 30 >= threshold) {
                applyLevel(i);
            } else {
                DialogHelper.showDialogWithDismiss(CacheManageActivity.this, R.string.dialog_common_notify, R.string.dialog_lower_favor_cache_limit,
                        R.string.common_cancel, R.string.common_confirm, null, new Runnable() {
                    @Override
                    public void run() {
                        // On confirm, the shown count drops to the new limit. That new limit
                        // becomes the bar for later drags.
                        threshold = i * 30;
                        cachedNumView.setText(String.valueOf(threshold));
                        applyLevel(i);
                        confirmed = true;
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        // The second callback runs after the dialog closes. After a confirm it
                        // only clears the flag. Otherwise it moves the slider back to the level
                        // captured when the drag began.
                        if (confirmed) {
                            confirmed = false;
                        } else progressView.setCurrent(level);
                    }
                });
            }
        }

        private void applyLevel(int i) {
            //第4档表示不限制（-1）
            if (4 == i) {
                cacheLimit = -1;
            } else {
                cacheLimit = i * 30;
            }
        }
    }
}

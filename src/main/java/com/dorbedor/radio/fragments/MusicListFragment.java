/*
 * Shows a list of NMusic tracks under a "play all" header, highlights the player's current track
 * and starts playback when a row or the header is tapped. onViewCreated inflates the header,
 * attaches the inner Adapter and subscribes to the player's mode and position streams, which only
 * set isPlaying and redraw the list. setMusicList supplies the rows and sourceType; sourceType
 * picks the play call on tap and, when it is 50, makes uncached rows show a progress wheel.
 * keepRefreshing is shared by the adapter and refreshRunnable, which redraws the list every
 * refreshInterval milliseconds while it is true.
 */
package com.dorbedor.radio.fragments;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.BindView;

import com.dorbedor.radio.R;
import com.dorbedor.radio.adapters.BaseListAdapter;
import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.models.core.MusicPlayer;
import com.dorbedor.radio.models.model.NMusic;
import com.dorbedor.radio.umengstatistics.UmengManager;
import com.dorbedor.radio.umengstatistics.event.MusicListEvent;
import com.dorbedor.radio.ui.widget.CustomProgressWheel;

import java.util.List;

import rx.functions.Action1;

public class MusicListFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    @BindView(R.id.listView)
    protected ListView mListView;

    private Adapter adapter;
    protected FrameLayout playAllIcon;
    protected TextView titleView;

    /**
     * Default source until setMusicList replaces it; 2 selects playMusic on row taps and 50
     * enables cache progress rows.
     */
    private int sourceType = 2;
    private boolean isPlaying = false;

    /**
     * Delay in milliseconds between periodic redraws, used as the postDelayed delay.
     */
    private long refreshInterval = 1000;
    // Set while cache progress is shown, so the list keeps redrawing periodically
    private boolean keepRefreshing = true;

    @Override
    public int getAnimType() {
        return 1;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_music_list;
    }

    @Override
    protected boolean hasFloatingButton() {
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Inflated without a parent because addHeaderView attaches it; being a header makes it
        // list position 0 and shifts every track position by one.
        View headView = LayoutInflater.from(getActivity()).inflate(R.layout.play_all_head_view, null);
        titleView = (TextView) headView.findViewById(R.id.title);
        playAllIcon = (FrameLayout) headView.findViewById(R.id.play_all_icon);
        mListView.addHeaderView(headView);
        adapter = new Adapter(this.getActivity());
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(this);
        // The emitted mode value is ignored; any mode change just redraws rows so highlighting
        // stays current.
        ModelFacade.getPlayer().observeMode().compose(bindToLifecycle()).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer playMode) {
                updateState(playMode);
            }

            public void updateState(Integer playMode) {
                refreshList();
            }
        });
        ModelFacade.getPlayer().observePosition().compose(bindToLifecycle()).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer playState) {
                updateState(playState);
            }

            public void updateState(Integer playState) {
                // Only a position value of 0 counts as playing; every other value stops the
                // current row's animation on the next redraw.
                switch (playState) {
                    case 0:
                        isPlaying = true;
                        break;
                    default:
                        isPlaying = false;
                        break;
                }
                refreshList();
            }
        });
        playAllIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onPlayAllClicked(view);
            }
        });
        // First periodic redraw; because the Adapter constructor above cleared keepRefreshing,
        // this run stops the loop unless getView has since set the flag again.
        mListView.postDelayed(refreshRunnable, refreshInterval);
    }

    /**
     * Reschedules itself after each redraw, so the loop lasts only while keepRefreshing is true
     * and both the list and adapter exist; clearing the flag ends it at the next run.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            if (keepRefreshing && mListView != null && adapter != null) {
                adapter.notifyDataSetChanged();
                mListView.postDelayed(refreshRunnable, refreshInterval);
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the "play all" header
        if (position == 0) {
            onPlayAllClicked(view);
        } else {
            UmengManager.trackEventWithKeys(MusicListEvent.eventId[1], MusicListEvent.class,
                    new String[]{MusicListEvent.getValue1s(sourceType)});
            // Subtracts the header row, so tapping list position 3 plays adapter item 2.
            NMusic model = adapter.getItem(position - 1);
            // Only the default source type 2 uses playMusic; every other source goes through
            // playCachedMusic (plays it in the cache list, type 50).
            if (sourceType == 2) {
                // Both branches pass the same offset of half the top bar height; onPlayAllClicked
                // passes the full height instead.
                handleNetworkAction(ModelFacade.getPlayer().playMusic(model), view, new int[]{
                        0, getResources().getDimensionPixelSize(R.dimen.top_bar_height) / 2});
            } else {
                handleNetworkAction(ModelFacade.getPlayer().playCachedMusic(model), view, new int[]{
                        0, getResources().getDimensionPixelSize(R.dimen.top_bar_height) / 2});
            }
        }
    }

    /**
     * Must run after onViewCreated, since titleView is only assigned there; models must not be
     * null because its size fills the header title.
     */
    public void setMusicList(List<NMusic> models, int sourceType) {
        if (adapter != null) {
            adapter.setData(models);
        }
        this.sourceType = sourceType;
        titleView.setText("播放全部（" + models.size() + "）");
    }

    private void refreshList() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void onPlayAllClicked(View view) {
        UmengManager.trackEventWithKeys(MusicListEvent.eventId[0], MusicListEvent.class,
                new String[]{MusicListEvent.getValue1s(sourceType)});
        // When the player's current index already equals this sourceType, the first adapter item
        // (index 0, the header is not counted) is played directly; otherwise the whole source is
        // started through playRadio.
        if (ModelFacade.getPlayer().getCurrentIndex() == sourceType) {
            handleNetworkAction(ModelFacade.getPlayer().playMusic(adapter.getItem(0)), view,
                    new int[]{0, getResources().getDimensionPixelSize(R.dimen.top_bar_height)});
        } else {
            ModelFacade.getPlayer().playRadio(sourceType);
        }
    }

    class Adapter extends BaseListAdapter<NMusic> {
        /**
         * Looked up once when the adapter is built and reused for every row's current-track check.
         */
        private MusicPlayer player = ModelFacade.getPlayer();

        public Adapter(Context context) {
            super(context);
            // Clears the shared flag so polling starts idle; getView turns it back on when it
            // draws an uncached row for source 50.
            keepRefreshing = false;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows reuse the ViewHolder stored in their tag; new rows are inflated once
            // and get a holder bound to their child views.
            ViewHolder viewHolder = null;
            if (convertView != null) {
                viewHolder = (ViewHolder) convertView.getTag();
            } else {
                convertView = inflater.inflate(R.layout.item_music_list, parent, false);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            }

            final NMusic model = getItem(position);
            // The current track is found by equals against the player's current music, so the
            // highlight moves as soon as the list is redrawn after a player change.
            boolean isCurrent = model.equals(player.getCurrentMusic());
            if (isCurrent) {
                viewHolder.rootView.setBackgroundResource(R.color.dorbedor);
                viewHolder.musicianName.setTextColor(context.getResources().getColor(R.color.white));
                viewHolder.musicTimeLength.setVisibility(View.GONE);
                viewHolder.currentTip.setVisibility(View.VISIBLE);
                // The cast requires the current_tip progress bar's indeterminate drawable to be an
                // AnimationDrawable.
                final AnimationDrawable animationDrawable = (AnimationDrawable) viewHolder.currentTip.getIndeterminateDrawable();
                // The posted check reads isPlaying when it runs, not when getView ran, so it uses
                // the latest play state.
                viewHolder.currentTip.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isPlaying) {
                            if (!animationDrawable.isRunning()) {
                                animationDrawable.start();
                            }
                        } else {
                            if (animationDrawable.isRunning()) {
                                animationDrawable.stop();
                            }
                        }
                    }
                });
            } else {
                viewHolder.rootView.setBackgroundResource(R.color.transparent);
                viewHolder.musicianName.setTextColor(context.getResources().getColor(R.color.music_name_color));
                viewHolder.musicTimeLength.setVisibility(View.VISIBLE);
                viewHolder.currentTip.setVisibility(View.GONE);
                viewHolder.musicTimeLength.setText(formatDuration(model.length));
            }
            // Downloaded rows show the check icon, white on the highlighted current row and dark
            // elsewhere, and hide the progress wheel.
            if (model.isDownloaded()) {
                viewHolder.cacheFlagWrapper.setVisibility(View.VISIBLE);
                viewHolder.cacheFlag.setVisibility(View.VISIBLE);
                viewHolder.cacheProg.setVisibility(View.GONE);
                if (isCurrent) {
                    viewHolder.cacheFlag.setBackgroundResource(R.drawable.ic_check_circle_w100);
                } else {
                    viewHolder.cacheFlag.setBackgroundResource(R.drawable.ic_check_circle_b100);
                }
            } else if (sourceType == 50) {
                // Restarts polling only on the first uncached row after it stopped; removing
                // pending callbacks first keeps a single redraw loop instead of stacking one per
                // row.
                if (!keepRefreshing) {
                    mListView.removeCallbacks(refreshRunnable);
                    mListView.postDelayed(refreshRunnable, refreshInterval);
                }
                keepRefreshing = true;
                viewHolder.cacheFlagWrapper.setVisibility(View.VISIBLE);
                viewHolder.cacheFlag.setVisibility(View.GONE);
                viewHolder.cacheProg.setVisibility(View.VISIBLE);
                // Cache progress in percent mapped to the wheel's 360 degrees
                int angle = Math.min(360, model.cacheProgress() * 360 / 100);
                viewHolder.cacheProg.setProgress(angle);
            } else {
                // Not downloaded and not the cache source, so no cache marker is shown.
                viewHolder.cacheFlagWrapper.setVisibility(View.GONE);
            }
            viewHolder.musicName.setText(model.mediaName);
            viewHolder.musicianName.setText(model.author.nick);
            return convertView;
        }

        /**
         * Splits a count into minutes and seconds: 125 becomes "02:05"; minutes are not wrapped
         * into hours, so 3725 becomes "62:05".
         */
        private String formatDuration(int duration) {
            long minutes = duration / 60;
            long seconds = duration % 60;
            return String.format("%02d:%02d", minutes, seconds);
        }

        class ViewHolder {
            public FrameLayout rootView;
            @BindView(R.id.music_name)
            public TextView musicName;
            @BindView(R.id.cache_flag)
            public FrameLayout cacheFlagWrapper;
            @BindView(R.id.flag)
            public ImageView cacheFlag;
            @BindView(R.id.progress)
            public CustomProgressWheel cacheProg;
            @BindView(R.id.musician_name)
            public TextView musicianName;
            @BindView(R.id.current_tip)
            public ProgressBar currentTip;
            @BindView(R.id.music_length)
            public TextView musicTimeLength;

            /**
             * The item layout's root must be a FrameLayout or this cast throws; ButterKnife then
             * fills the annotated fields from the same root.
             */
            public ViewHolder(View rootView) {
                this.rootView = (FrameLayout) rootView;
                ButterKnife.bind(this, rootView);
            }
        }
    }
}

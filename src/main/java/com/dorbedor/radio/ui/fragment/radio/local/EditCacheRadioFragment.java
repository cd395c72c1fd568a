/*
 * Shows the songs of the cache radio in a list whose header row selects or clears all of them, and
 * lets the user delete the selected songs or upgrade their quality. loadMusicList fetches the
 * songs, and setMusicList wraps each one in an unselected MusicItem held by the adapter. A row tap
 * flips one item's flag, a header tap runs selectAll or clearSelection, and each change is redrawn
 * through notifyDataSetChanged. The bottom panel with the two actions grows to bottomPanelHeight
 * while any item is selected and shrinks back to 1 pixel when none is. Deleting, and upgrading on
 * Wi‑Fi, collect the selected items' NMusic objects and then leave the screen with a back press.
 */
package com.dorbedor.radio.ui.fragment.radio.local;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorbedor.radio.R;
import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.models.model.NMusic;
import com.dorbedor.radio.models.model.NRadio;
import com.dorbedor.radio.models.utils.DensityUtils;
import com.dorbedor.radio.models.utils.NetworkHelper;
import com.dorbedor.radio.router.Routers;
import com.dorbedor.radio.router.annotation.RouteTarget;
import com.dorbedor.radio.ui.adapter.PagingListAdapter;
import com.dorbedor.radio.ui.animation.ResizeAnimation;
import com.dorbedor.radio.ui.dialog.DialogHelper;
import com.dorbedor.radio.ui.fragment.BaseFragment;
import com.dorbedor.radio.ui.util.KeyboardUtils;
import com.dorbedor.radio.ui.util.ToastUtils;
import com.dorbedor.radio.umengstatistics.UmengManager;
import com.dorbedor.radio.umengstatistics.event.MusicListEvent;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * 清理歌曲的界面
 */
@RouteTarget(name = "EditCacheList")
public class EditCacheRadioFragment extends BaseFragment implements AdapterView.OnItemClickListener {


    /**
     * Adapter positions are list positions minus the header count, because the select-all header
     * occupies list position 0.
     */
    protected Adapter adapter;
    @BindView(R.id.listView)
    protected ListView mListView;
    @BindView(R.id.operator_panel)
    protected LinearLayout mLlBottomPanel;
    /**
     * Expanded panel height in pixels, the value DensityUtils.dpToPx returns for 80; the collapsed
     * height is 1.
     */
    private int bottomPanelHeight;
    /**
     * Header text that shows the song count; it is updated in setMusicList.
     */
    protected TextView totalNumText;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_offline_cache_manage;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(R.string.cache_radio_mgr_name_offline);

        // The header is added before setAdapter, so it becomes list position 0, the row
        // onItemClick treats as select-all.
        View headerView = getActivity().getLayoutInflater().inflate(R.layout.item_delete_music_header, null);
        totalNumText = (TextView) headerView.findViewById(R.id.total_num);
        mListView.addHeaderView(headerView);

        adapter = new Adapter(getActivity());
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(this);

        bottomPanelHeight = DensityUtils.dpToPx(view.getContext(), 80);
        // The panel starts at height 1, the same value hideBottomPanel compares against, so an
        // early hide is a no-op and the first show animates from 1.
        mLlBottomPanel.getLayoutParams().height = 1;

        loadMusicList();
    }


    @OnClick(R.id.upgrade_quality)
    protected void onUpgradeQuality() {
        // getItems returns every item; only those with the selected flag are passed on below.
        List<MusicItem> selectedItems = adapter.getItems();

        if (selectedItems != null) {
            final List<NMusic> selectedMusics = new ArrayList<>(selectedItems.size());

            for (MusicItem item : selectedItems)
                if (item.selected)
                    selectedMusics.add(item.music);

            // The upgrade work is a Runnable handed to Routers.FakeNodeLogin and opened through
            // the router, so it runs only when that node invokes it; selectedMusics is final so
            // the Runnable can capture it.
            Routers.getInstance().open(new Routers.FakeNodeLogin(new Runnable() {
                @Override
                public void run() {
                    // On Wi‑Fi the upgrade starts, a toast shows and the screen closes; otherwise
                    // only a dialog is shown and the selection stays as it is.
                    if (NetworkHelper.isWifi()) {
                        NMusic.downloadHQs(selectedMusics);
                        ToastUtils.shortShowText(R.string.tip_start_upgrade_music_quality);
                        getActivity().onBackPressed();
                    } else
                        DialogHelper.showNotWiFiUpgradeMusicQuality(getActivity());
                }
            }));
        }
    }

    @OnClick(R.id.delete)
    protected void onDeleteClick() {

        UmengManager.trackEventWithKeys(MusicListEvent.eventId[6], MusicListEvent.class);

        // Nothing changes unless the dialog runs this Runnable; the selection is read at that
        // moment, not when the button was tapped.
        DialogHelper.showOfflineDialog(getActivity(), new Runnable() {
            @Override
            public void run() {
                List<MusicItem> selectedItems = adapter.getItems();

                if (selectedItems != null) {
                    List<NMusic> selectedMusics = new ArrayList<>(selectedItems.size());

                    for (MusicItem item : selectedItems)
                        if (item.selected)
                            selectedMusics.add(item.music);

                    NMusic.unCaches(selectedMusics);
                }

                // The reload runs after the un-cache call; results arrive through the subscription
                // in loadMusicList.
                loadMusicList();

                // The back press is posted to the list view's queue, so it runs after this
                // callback has returned instead of inside it.
                mListView.post(new Runnable() {
                    @Override
                    public void run() {
                        getActivity().onBackPressed();
                    }
                });
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Example: with one header, a tap at list position 3 toggles adapter item 2; position 0 is
        // the header.
        if (position >= mListView.getHeaderViewsCount()) {

            MusicItem item = adapter.getItem(position - mListView.getHeaderViewsCount());
            item.selected = !item.selected;
            adapter.notifyDataSetChanged();

            UmengManager.trackEventWithKeys(MusicListEvent.eventId[5], MusicListEvent.class);

            // The panel state follows the whole list, not the tapped row: it stays open while at
            // least one other item is still selected.
            boolean hasSelected = false;
            for (MusicItem _item : adapter.getItems()) {
                if (_item.selected) {
                    hasSelected = true;
                    break;
                }
            }
            if (hasSelected) {
                showBottomPanel();
            }else {
                hideBottomPanel();
            }
        } else {
            // selectAll reports whether every item was already selected. Example: 3 items with 2
            // selected gives false, so all become selected and the panel opens; a second header
            // tap gives true, so clearSelection empties the selection and hides the panel. An
            // empty list also gives true.
            if (position == 0) {
                // 全选, 已经全选时则取消全选
                if (selectAll()) {
                    clearSelection();
                } else {
                    showBottomPanel();
                }
            }
        }

    }

    /**
     * Renders each MusicItem as a row whose background, check marks and cache flag depend on the
     * item's selected flag and download state.
     */
    class Adapter extends PagingListAdapter<MusicItem> {

        public Adapter(Context context) {
            super(context);
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder;
            // Recycled rows carry their ViewHolder as the view tag, so inflation and drawable
            // tinting happen only once for each row view.
            if (convertView != null) {
                viewHolder = (ViewHolder) convertView.getTag();
            } else {
                convertView = inflater.inflate(R.layout.item_delete_music, parent, false);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);

                // Two tints of the same check icon: the accent one for unselected rows on a clear
                // background, the white one for selected rows whose background is the accent
                // color.
                viewHolder.accentCheckDrawable = KeyboardUtils.getTintedDrawable(R.drawable.ic_common_check_filled, getActivity(), R.color.dorbedor);
                viewHolder.whiteCheckDrawable = KeyboardUtils.getTintedDrawable(R.drawable.ic_common_check_filled, getActivity(), R.color.white);
                viewHolder.selected.setImageDrawable(viewHolder.whiteCheckDrawable);
            }

            MusicItem item = getItem(position);

            if (item.selected) {
                viewHolder.rootView.setBackgroundColor(getResources().getColor(R.color.dorbedor));
                viewHolder.selected.setVisibility(View.VISIBLE);
                viewHolder.unSelected.setVisibility(View.GONE);
            } else {
                viewHolder.rootView.setBackgroundColor(Color.TRANSPARENT);
                viewHolder.selected.setVisibility(View.GONE);
                viewHolder.unSelected.setVisibility(View.VISIBLE);
            }

            // The cache flag always contrasts with the row background: white on a selected row,
            // accent otherwise; the HQ flag shows only when getDownloadedType() is 1.
            if (item.music.isDownloaded()) {
                if (item.selected) {
                    viewHolder.cacheFlag.setImageDrawable(viewHolder.whiteCheckDrawable);
                } else
                    viewHolder.cacheFlag.setImageDrawable(viewHolder.accentCheckDrawable);
                viewHolder.cacheFlag.setVisibility(View.VISIBLE);
                if (item.music.getDownloadedType() == 1) {
                    viewHolder.isHQFlag.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.isHQFlag.setVisibility(View.GONE);
                }
            } else {
                viewHolder.cacheFlag.setVisibility(View.GONE);
                viewHolder.isHQFlag.setVisibility(View.GONE);
            }
            viewHolder.musicName.setText(item.music.mediaName);
            viewHolder.musicianName.setText(item.music.author.nick);


            return convertView;
        }

        /**
         * Holds one row's views and its two tinted drawables; the row root must be a FrameLayout
         * or the cast in the constructor throws ClassCastException.
         */
        class ViewHolder {
            public FrameLayout rootView;

            @BindView(R.id.music_name)
            public TextView musicName;
            @BindView(R.id.musician_name)
            public TextView musicianName;
            @BindView(R.id.is_hq_flag)
            public ImageView isHQFlag;
            @BindView(R.id.flag)
            public ImageView cacheFlag;
            @BindView(R.id.checked)
            public ImageView selected;
            @BindView(R.id.unchecked)
            public View unSelected;

            public Drawable accentCheckDrawable;
            public Drawable whiteCheckDrawable;

            public ViewHolder(View rootView) {
                this.rootView = (FrameLayout) rootView;

                ButterKnife.bind(this, rootView);
            }
        }
    }


    /**
     * 设置并且显示歌曲列表
     */
    public void setMusicList(List<NMusic> musicList) {
        // Only a non-empty list replaces the adapter data, and each new item starts unselected, so
        // earlier selections are dropped; the header text is updated in either case. Example: 12
        // songs give the header 全选（12）.
        if (!org.apache.commons.collections4.CollectionUtils.isEmpty(musicList)) {
            ArrayList<MusicItem> musicItems = new ArrayList<>(musicList.size());
            for (NMusic musicItem : musicList)
                musicItems.add(new MusicItem(musicItem, false));

            adapter.setDataList(musicItems);
        }
        totalNumText.setText("全选（" + musicList.size() + "）");
    }

    /**
     * The cache radio's songs are requested and the subscription goes through bindToLifecycle();
     * an empty result leaves the adapter and header as they were.
     */
    private void loadMusicList() {
        ModelFacade.getMusicSettings()
                .getRadioMusics(NRadio.RadioCACHE)
                .compose(bindToLifecycle())
                .subscribe(new Action1<List<NMusic>>() {
                    @Override
                    public void call(List<NMusic> musicList) {
                        if (!org.apache.commons.collections4.CollectionUtils.isEmpty(musicList)) {
                            setMusicList(musicList);
                        }
                    }
                });
    }

    /**
     * Pairs a song with its selection flag; the click handlers and selection methods change the
     * flag in place and then call notifyDataSetChanged.
     */
    class MusicItem {
        public NMusic music;
        public boolean selected = false;

        MusicItem(NMusic music, boolean selected) {
            this.music = music;
            this.selected = selected;
        }
    }

    /**
     * @return 调用前是否已经全选
     */
    private boolean selectAll() {

        // The loop goes on after the first unselected item so that every item still ends up
        // selected.
        boolean isAll = true;
        List<MusicItem> items = adapter.getItems();
        if (items != null) {
            for (MusicItem item : items) {
                if (!item.selected)
                    isAll = false;
                item.selected = true;
            }
        }

        // Redraw is needed because the flags were changed in place, which the adapter does not see
        // on its own.
        adapter.notifyDataSetChanged();

        UmengManager.trackEventWithKeys(MusicListEvent.eventId[3], MusicListEvent.class);
        return isAll;
    }

    /**
     * 取消全部选择并关闭底部的panel
     */
    private void clearSelection() {
        List<MusicItem> items = adapter.getItems();
        if (items != null) {
            for (MusicItem item : items) {
                item.selected = false;
            }
        }

        adapter.notifyDataSetChanged();
        // The panel is hidden here instead of by the caller, so every path that clears the
        // selection also collapses it.
        hideBottomPanel();

        UmengManager.trackEventWithKeys(MusicListEvent.eventId[4], MusicListEvent.class);
    }


    /**
     * 动画显示底部删除的panel
     */
    private void showBottomPanel() {
        // The animation is skipped when the panel already has the target height; otherwise it runs
        // for 400 ms from the panel's current height, so an interrupted hide resumes from where it
        // stopped.
        if (mLlBottomPanel.getHeight() != bottomPanelHeight) {
            ResizeAnimation animation = new ResizeAnimation(mLlBottomPanel);
            animation.setDuration(400);
            animation.setHeightRange(mLlBottomPanel.getHeight(),
                    bottomPanelHeight);
            mLlBottomPanel.startAnimation(animation);
        }
    }

    /**
     * 动画关闭底部删除的panel
     */
    private void hideBottomPanel() {
        // Same as showBottomPanel, but toward the collapsed height of 1.
        if (mLlBottomPanel.getHeight() != 1) {
            ResizeAnimation animation = new ResizeAnimation(mLlBottomPanel);
            animation.setDuration(400);
            animation.setHeightRange(mLlBottomPanel.getHeight(), 1);
            mLlBottomPanel.startAnimation(animation);
        }
    }
}

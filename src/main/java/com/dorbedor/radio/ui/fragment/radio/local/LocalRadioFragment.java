/*
 * Shows one local track collection, selected by the type field (cached, liked or recent), as a
 * swipeable list with a header, a footer and a top-right action. loadMusicList reads
 * observeRadioMusics(type) off the main thread and counts downloaded tracks. It then either fills
 * the adapter through showMusicList or shows an empty tip, and it toggles the top-right button.
 * Player status and index streams, plus radio-change events, redraw the rows so the playing track
 * stays highlighted. For the cache list, a self-reposting refreshTask redraws rows every
 * refreshIntervalMs while refreshEnabled is set. Taps play a single item or the whole list through
 * the player, and the swipe menu unfavorites or uncaches a track.
 */
package com.dorbedor.radio.ui.fragment.radio.local;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorbedor.radio.R;
import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.models.core.MusicPlayer;
import com.dorbedor.radio.models.model.NMusic;
import com.dorbedor.radio.models.model.NRadio;
import com.dorbedor.radio.models.utils.DensityUtils;
import com.dorbedor.radio.router.Routers;
import com.dorbedor.radio.router.annotation.BundleField;
import com.dorbedor.radio.router.annotation.RouteTarget;
import com.dorbedor.radio.ui.adapter.PagingListAdapter;
import com.dorbedor.radio.ui.dialog.DialogHelper;
import com.dorbedor.radio.ui.fragment.BaseFragment;
import com.dorbedor.radio.ui.fragment.popmenu.MusicMoreNode;
import com.dorbedor.radio.ui.util.DownloadUtils;
import com.dorbedor.radio.ui.util.KeyboardUtils;
import com.dorbedor.radio.ui.widget.CustomProgressWheel;
import com.dorbedor.radio.ui.widget.pullrefreshload.HistogramProgressBar;
import com.dorbedor.radio.ui.widget.swipemenulistview.MenuCreator;
import com.dorbedor.radio.ui.widget.swipemenulistview.SwipeMenu;
import com.dorbedor.radio.ui.widget.swipemenulistview.SwipeMenuItem;
import com.dorbedor.radio.ui.widget.swipemenulistview.SwipeMenuListView;
import com.dorbedor.radio.umengstatistics.UmengManager;
import com.dorbedor.radio.umengstatistics.event.MusicListEvent;

import java.util.Collections;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

@RouteTarget(name = "MusicListForRadioInner")
public class LocalRadioFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        SwipeMenuListView.OnMenuItemClickListener {

    @BindView(R.id.top_bar_right_option)
    protected FrameLayout mFlRightSection;
    @BindView(R.id.top_bar_right_text)
    protected TextView mTvRightText;
    @BindView(R.id.head)
    protected View mHead;
    @BindView(R.id.search_hint)
    protected TextView mSearchHint;
    @BindView(R.id.play_title)
    protected TextView mTvHeaderTitle;
    @BindView(R.id.play_all_icon)
    protected FrameLayout mFLPlayAllIcon;
    @BindView(R.id.play_other_icon)
    protected View mOtherOption;
    @BindView(R.id.null_tip)
    protected TextView mTvNullTip;
    @BindView(R.id.loading_pb)
    protected HistogramProgressBar loadingPb;
    @BindView(R.id.listView)
    protected SwipeMenuListView mListView;

    private View footerView;

    private Adapter adapter;

    /**
     * Compared against the NRadio constants almost everywhere. A value matching none of the
     * handled types makes onViewCreated skip loadMusicList, so the loading bar stays up, and the
     * musician type throws during view creation.
     */
    @BundleField
    int type = 2;
    /**
     * Recomputed in full on each emission from loadMusicList and reset to 0 for an empty list. It
     * is handed to EditLikeListNode.
     */
    private int downloadedCount = 0;

    private long refreshIntervalMs = 1000;
    /**
     * Only the Adapter constructor clears this flag. getView sets it as soon as it draws a row
     * that is not downloaded, and it stays set from then on.
     */
    private boolean refreshEnabled = true;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_music_list;
    }

    @Override
    protected boolean shouldShowMusicTip() {
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Loading shows first, and the list stays hidden until the first emission reaches
        // loadMusicList's subscriber.
        loadingPb.setVisibility(View.VISIBLE);
        mListView.setVisibility(View.INVISIBLE);

        ((ViewGroup) mHead.getParent()).removeView(mHead);
        // The header must leave its layout parent before the list can adopt it, and list children
        // need AbsListView.LayoutParams. Afterward the header sits at list position 0, which
        // shifts every item by getHeaderViewsCount().
        mHead.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        mListView.addHeaderView(mHead);
        mListView.setSwipable(true);

        adapter = new Adapter(getActivity());
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(this);
        mListView.setOnMenuItemClickListener(this);
        mListView.setMenuCreator(new DeleteMenuCreator());

        // fabHelper can be null, in which case scroll events drive nothing else.
        if (fabHelper != null)
            fabHelper.setOnScrollHandler(mListView);

        if (type == NRadio.RadioCACHE) {
            setTitle(R.string.cache_radio_name_offline);//获取与离线相关的String信息（在String文件中）
            mSearchHint.setText(R.string.local_radio_search_cache);
            mHead.findViewById(R.id.search_bar).setVisibility(View.VISIBLE);//搜索框显示可见
            loadMusicList();
        } else if (type == NRadio.RadioLIKE) {
            setTitle(R.string.cache_radio_name_favor);//获取与喜欢相关的String信息
            mSearchHint.setText(R.string.local_radio_search_like);
            mHead.findViewById(R.id.search_bar).setVisibility(View.VISIBLE);//搜索框显示可见
            loadMusicList();
        } else if (type == NRadio.RadioRECENT) {
            setTitle(R.string.mine_menu_recent_name);//获取与最近相关的String信息
            loadMusicList();
        } else if (type == NRadio.RadioMUSICIAN) {
            Log.e("AAA","do not support this type , please use MusicListFragment");
            //自定义类型不支持，直接抛出异常
            throw new RuntimeException("do not support this type , please use MusicListFragment");
        }

        // bindToLifecycle ends these subscriptions with the fragment. Each status or index change
        // only redraws rows, so the current-track highlight in getView follows playback without
        // reloading data.
        ModelFacade.getPlayer().observePlayStatus().compose(bindToLifecycle()).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer code) {
                refreshList();
            }
        });
        ModelFacade.getPlayer().observeIndex().compose(bindToLifecycle()).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer code) {
                refreshList();
            }
        });
        // A radio change only redraws rows with the data already loaded. It does not call
        // loadMusicList again.
        ModelFacade.getMusicSettings().observeRadioChanges(type).compose(bindToLifecycle()).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                adapter.notifyDataSetChanged();
            }
        });

        // The play-all icon and the play_all_bar @OnClick both lead to playAll.
        mFLPlayAllIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playAll(v);
            }
        });
    }

    @OnClick(R.id.search_bar)
    protected void onSearchClick() {
        // Search opens only when the adapter holds at least one item.
        if(!org.apache.commons.collections4.CollectionUtils.isEmpty(adapter.getItems()))
            Routers.getInstance().open(new SearchMusicListNode(type));
    }

    @OnClick(R.id.play_all_bar)
    protected void onPlayAllClick(View view) {
        playAll(view);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        if (position == 0) {//第一个元素为0时
            // header
        } else {//事件类型：其它
            UmengManager.trackEventWithKeys(MusicListEvent.eventId[1], MusicListEvent.class,
                    new String[]{MusicListEvent.getValue1s(type)});
            //获取Item数据(列表项的数据NMusic类的一个实例)
            NMusic item = adapter.getItem(position - mListView.getHeaderViewsCount());
            // Each type picks a different player call, and its result goes to handlePlayerEvent
            // with the tapped row. Recent and musician play just the tapped track as a one-item
            // list.
            if (type == NRadio.RadioLIKE) {//音乐的喜欢列表
                handlePlayerEvent(ModelFacade.getPlayer().playLikedMusic(item), view);
            } else if (type == NRadio.RadioCACHE) {//音乐的缓存列表
                handlePlayerEvent(ModelFacade.getPlayer().playCachedMusic(item), view);
            } else if (type == NRadio.RadioRECENT || type == NRadio.RadioMUSICIAN) {//音乐的最近和自定义列表
                handlePlayerEvent(ModelFacade.getPlayer().playMusics(Collections.singletonList(item)), view);
            }
        }
    }

    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {

        NMusic item = adapter.getItem(position);

        // In the liked list, the swipe action removes the favorite. Every other type removes the
        // cached copy.
        if(type == NRadio.RadioLIKE)
            DownloadUtils.addToUnFavorite(item);
        else
            item.unCache();

        return false;
    }

    @OnClick(R.id.top_bar_right_option)
    protected void onRightSectionClick() {
        // Only the recent list clears anything directly, and only after the dialog is confirmed.
        // It reloads afterward so the emptied list and the hidden button show up.
        if (type == NRadio.RadioRECENT) {
            DialogHelper.showNotifyDialog(getActivity(), R.string.dialog_recent_clear, new Runnable() {
                @Override
                public void run() {
                    NMusic.clearRecent();
                    loadMusicList();
                }
            });
        } else if (type == NRadio.RadioLIKE) {
            // Passes the downloaded count taken from the last load.
            Routers.getInstance().open(new EditLikeListNode(downloadedCount));
            UmengManager.trackEventWithKeys(MusicListEvent.eventId[2], MusicListEvent.class,
                    new String[]{MusicListEvent.getValue1s(type)});
        } else if (type == NRadio.RadioCACHE) {
            Routers.getInstance().open(new EditCacheListNode());
            UmengManager.trackEventWithKeys(MusicListEvent.eventId[2], MusicListEvent.class,
                    new String[]{MusicListEvent.getValue1s(type)});
        }
    }

    /**
     * A null list hides the list and returns before the title, the refresh loop or the footer are
     * touched. That path is used for the empty state.
     */
    private void showMusicList(List<NMusic> items) {
        if (adapter == null)
            return;

        if (items == null) {
            // 没有数据了
            if (mListView != null)
                mListView.setVisibility(View.INVISIBLE);
            return;
        } else {
            if (mListView != null)
                mListView.setVisibility(View.VISIBLE);
        }
        adapter.setDataList(items);
        // The header title carries the item count, so 12 tracks put 12 into the
        // local_radio_title_count string.
        mTvHeaderTitle.setText(getString(R.string.local_radio_title_count, items.size()));

        if (type == NRadio.RadioCACHE) {
            // Starts the cache list's redraw loop. refreshTask reposts itself after this first
            // delay.
            mListView.postDelayed(refreshTask, refreshIntervalMs);
        } else if (type == NRadio.RadioRECENT) {
            // The recent and musician lists turn off swiping, so no delete menu appears for them.
            mListView.setSwipable(false);
        } else if (type == NRadio.RadioMUSICIAN) {
            mListView.setSwipable(false);
        }

        updateFooter(adapter);
    }

    private void refreshList() {
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    /**
     * Recent and musician lists hand the player everything in the adapter. Liked and cached lists
     * either restart at the first item, when the player is already on this radio type, or switch
     * the player to that radio and report -1.
     */
    private void playAll(View view) {

        UmengManager.trackEventWithKeys(MusicListEvent.eventId[0], MusicListEvent.class,
                new String[]{MusicListEvent.getValue1s(type)});

        if(type == NRadio.RadioRECENT || type == NRadio.RadioMUSICIAN) {//最近和自定义播放全部
            handlePlayerEvent(ModelFacade.getPlayer().playMusics(adapter.getItems()), view);
        } else {//喜欢和缓存播放全部
            if (ModelFacade.getPlayer().getRadioType() == type) {
                // getItem(0) indexes adapter data, not list positions, so the header does not
                // shift this index.
                handlePlayerEvent(ModelFacade.getPlayer().playMusic(adapter.getItem(0)), view);
            } else {
                ModelFacade.getPlayer().playRadio(type);
                handlePlayerEvent(-1, view);
            }
        }
    }

    /**
     * Row adapter over PagingListAdapter. Creating it resets refreshEnabled, so periodic redraws
     * wait until a row that is not downloaded is drawn.
     */
    class Adapter extends PagingListAdapter<NMusic> {

        private MusicPlayer player = ModelFacade.getPlayer();

        public Adapter(Context context) {
            super(context);

            refreshEnabled = false;
        }

        @Override
        public void notifyDataSetChanged() {
            // While the inherited dragging flag is set, refresh requests are dropped, not queued,
            // so the next request after dragging redraws everything.
            if (!dragging)
                super.notifyDataSetChanged();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycled rows carry their ViewHolder in the tag. Every branch below therefore sets
            // each visibility and color explicitly, so no row keeps the state of the track it
            // showed before.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = inflater.inflate(R.layout.item_music, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }

            final NMusic music = getItem(position);

            // 用于设置current item的背景色与字体色
            boolean isCurrent = music.equals(player.getCurrentMusic());
            // The current track is found with equals against the player's current music. Its row
            // gets the brand background and white artist text.
            if (isCurrent) {
                holder.rootView.setBackgroundResource(R.color.dorbedor);
                holder.musicianName.setTextColor(context.getResources().getColor(R.color.white));
            } else {
                holder.rootView.setBackgroundResource(R.color.transparent);
                holder.musicianName.setTextColor(context.getResources().getColor(R.color.music_name_color));
            }

            // On a downloaded track, the check icon is tinted white on the highlighted row so it
            // stays visible against the brand background.
            if (music.isDownloaded()) {
                holder.cacheFlagWrapper.setVisibility(View.VISIBLE);
                holder.cacheFlag.setVisibility(View.VISIBLE);
                holder.cacheProg.setVisibility(View.GONE);
                if (isCurrent) {
                    holder.cacheFlag.setImageDrawable(KeyboardUtils.getTintedDrawable(
                            R.drawable.ic_common_check_filled, (FragmentActivity) context,
                            R.color.white));
                } else {
                    holder.cacheFlag.setImageDrawable(KeyboardUtils.getTintedDrawable(
                            R.drawable.ic_common_check_filled, (FragmentActivity) context,
                            R.color.dorbedor));
                }

                if (type == NRadio.RadioCACHE) {//当为音乐的缓存列表
                    // The HQ mark appears only in the cache list, and only for a downloadedType of
                    // 1.
                    if (music.getDownloadedType() == 1) {
                        holder.isHQFlag.setVisibility(View.VISIBLE);
                    } else {
                        holder.isHQFlag.setVisibility(View.GONE);
                    }
                } else {//其它列表
                    holder.isHQFlag.setVisibility(View.GONE);
                }
            } else {
                // Any row that is not downloaded turns on the periodic redraw, so progress wheels
                // keep moving.
                refreshEnabled = true;
                if (type == NRadio.RadioCACHE) {
                    holder.cacheFlagWrapper.setVisibility(View.VISIBLE);
                    holder.cacheFlag.setVisibility(View.GONE);
                    holder.cacheProg.setVisibility(View.VISIBLE);
                    // Percent is turned into degrees using integer math and capped at 360. For
                    // example, 45 gives 45*360/100 = 162, 33 gives 118, and 150 is clamped from
                    // 540 to 360.
                    int angle = Math.min(360, music.cacheProgress() * 360 / 100);
                    holder.cacheProg.setProgress(angle);
                } else {
                    holder.cacheFlagWrapper.setVisibility(View.GONE);
                }

                holder.isHQFlag.setVisibility(View.GONE);
            }

            holder.musicName.setText(music.mediaName);//歌名

            // The musician type shows the genre text in place of the author's nick.
            if (type == NRadio.RadioMUSICIAN) {
                holder.musicianName.setText(music.genre_text);//显示流派文字
            } else {
                holder.musicianName.setText(music.author.nick);
            }

            // A new listener is set on each bind so that it captures this row's track. The cache
            // list opens the menu node with 3, and the other lists use 1.
            holder.moreMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (type == NRadio.RadioCACHE) {
                        Routers.getInstance().open(new MusicMoreNode(music, 3));
                    } else {
                        Routers.getInstance().open(new MusicMoreNode(music, 1));
                    }
                }
            });

            return convertView;
        }

        private String formatDuration(int duration) {
            long min = duration / 60;
            long sec = duration % 60;
            return String.format("%02d:%02d", min, sec);
        }

        class ViewHolder {

            public FrameLayout rootView;

            @BindView(R.id.flag)
            ImageView cacheFlag;
            @BindView(R.id.music_name)
            TextView musicName;
            @BindView(R.id.cache_flag)
            FrameLayout cacheFlagWrapper;
            @BindView(R.id.progress)
            CustomProgressWheel cacheProg;
            @BindView(R.id.musician_name)
            TextView musicianName;
            @BindView(R.id.more_menu)
            FrameLayout moreMenu;
            @BindView(R.id.is_hq_flag)
            ImageView isHQFlag;

            public ViewHolder(View itemView) {
                // The root of item_music is cast to FrameLayout, so that layout's root must be a
                // FrameLayout.
                this.rootView = (FrameLayout) itemView;
                ButterKnife.bind(this, itemView);
            }
        }

    }

    /**
     * Builds the single swipe action, a delete item 120 dp wide on the list's delete color. It is
     * used for every row whose list still allows swiping.
     */
    class DeleteMenuCreator implements MenuCreator {

        @Override
        public void create(SwipeMenu menu) {
            SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
            // set item background
            deleteItem
                    .setBackground(new ColorDrawable(getResources().getColor(R.color.common_swipe_list_view_delete)));
            // set item width
            deleteItem.setWidth(DensityUtils.dp2px(getActivity(), 120));
            // set item title
            deleteItem.setTitle(getString(R.string.local_radio_menu_delete));
            // set item title color
            deleteItem.setTitleColor(Color.WHITE);
            // set item title fontsize
            deleteItem.setTitleSize(24);

            // add to menu
            menu.addMenuItem(deleteItem);
        }

    }

    /**
     * The footer is removed before anything else, so repeated calls never stack it. It is re-added
     * only when there are 10 or more rows. For example, 9 rows get no footer and 10 rows get one.
     * It is inflated once and reused, and it is added as not selectable.
     */
    private void updateFooter(BaseAdapter adapter) {
        mListView.removeFooterView(footerView);
        if (adapter == null || adapter.getCount() < 10)
            return;

        if (footerView == null) {
            footerView = View.inflate(getActivity(), R.layout.no_more_footer, null);
            footerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    getResources().getDimensionPixelSize(R.dimen.setting_list_item_height)));
        }
        mListView.addFooterView(footerView, null, false);
    }

    /*
    * 根据 show 设置右上角按钮是否显示，并根据 type 设置按钮文字
    * */
    private void updateRightSection(boolean show, int type) {
        // When hidden, only the frame is set to GONE, and the text's own visibility is left as it
        // was. The label reads clear for recent, settings for liked, and manage for every other
        // type.
        if (show) {
            mFlRightSection.setVisibility(View.VISIBLE);
            mTvRightText.setVisibility(View.VISIBLE);
            if (type == NRadio.RadioRECENT) {
                mTvRightText.setText(R.string.local_radio_right_top_clear);
            } else if (type == NRadio.RadioLIKE) {
                mTvRightText.setText(R.string.local_radio_right_top_setting);
            } else {
                mTvRightText.setText(R.string.local_radio_right_top_manage);
            }
        } else {
            mFlRightSection.setVisibility(View.GONE);
        }
    }

    //通过该函数来定时刷新当前页面
    private Runnable refreshTask = new Runnable() {
        // The loop reposts itself as long as mListView is bound. It ends only once unbind has
        // nulled the list, and redraws happen only while refreshEnabled is set.
        public void run() {
            if (refreshEnabled && mListView != null && adapter != null) {
                adapter.notifyDataSetChanged();
            }
            if (mListView != null) {
                mListView.postDelayed(refreshTask, refreshIntervalMs);
            }
        }
    };

    private void loadMusicList() {
        // The count runs in map on the subscribing IO thread, before observeOn moves delivery to
        // the main thread, so downloadedCount is already set when the UI code reads it.
        ModelFacade.getMusicSettings().observeRadioMusics(type).subscribeOn(Schedulers.io()).map(new Func1<List<NMusic>, List<NMusic>>() {
            @Override
            public List<NMusic> call(List<NMusic> list) {
                return countDownloaded(list);
            }

            public List<NMusic> countDownloaded(List<NMusic> list) {
                downloadedCount = 0;
                for (NMusic music : list)
                    if (music.isDownloaded())
                        downloadedCount++;

                return list;
            }
        }).observeOn(AndroidSchedulers.mainThread()).compose(bindToLifecycle()).subscribe(new Action1<List<NMusic>>() {
            @Override
            public void call(List<NMusic> musics) {
                // A null or empty list takes the empty branch. That branch runs only while
                // mTvNullTip is still bound.
                if (!org.apache.commons.collections4.CollectionUtils.isEmpty(musics)) {
                    showMusicList(musics);

                    mTvNullTip.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                    // Both types show the button. updateRightSection picks the label from type.
                    if (type == NRadio.RadioLIKE) {
                        updateRightSection(true, type);
                    } else {
                        updateRightSection(true, type);
                    }
                } else if (mTvNullTip != null) {
                    showMusicList(null);//刷新页面为空
                    mTvNullTip.setVisibility(View.VISIBLE);
                    if (type == NRadio.RadioLIKE) {
                        mTvNullTip.setText(R.string.local_radio_null_like);
                    } else if (type == NRadio.RadioCACHE) {
                        mTvNullTip.setText(R.string.local_radio_null_cache);
                    } else if (type == NRadio.RadioRECENT) {
                        mTvNullTip.setText(R.string.local_radio_null_recent);
                    }

                    // An empty list means nothing is downloaded, so the count passed to the
                    // like-list editor is reset as well.
                    downloadedCount = 0;
                    updateRightSection(false, type);//隐藏右上角按钮
                }

                // The loading bar is hidden after the result is handled, whether it was full or
                // empty.
                loadingPb.setVisibility(View.GONE);
            }
        });
    }
}

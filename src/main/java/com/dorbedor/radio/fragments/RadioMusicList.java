/*
 * Shows the player's current playlist in a swipeable list, and redraws it when the player's play
 * mode, playlist or position changes. The subscriptions are made in onCreateView before the view
 * exists, so their handlers check the fields that onViewCreated fills in. Tapping a row plays that
 * track, the play-mode button cycles the player's mode, and the swipe menu removes a track's like.
 * Each of these actions also records an analytics event keyed by the radio type and play mode.
 */
package com.dorbedor.radio.fragments;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.dorbedor.radio.R;
import com.dorbedor.radio.adapters.MusicAdapter;
import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.models.model.NMusic;
import com.dorbedor.radio.models.model.NRadio;
import com.dorbedor.radio.models.utils.DensityUtils;
import com.dorbedor.radio.umengstatistics.UmengManager;
import com.dorbedor.radio.umengstatistics.event.MusicianEvent;
import com.dorbedor.radio.umengstatistics.event.RadioMusicListEvent;

import java.util.List;

import rx.functions.Action1;

public class RadioMusicList extends BaseFragment {
    private TextView titleText;
    private MusicAdapter musicAdapter;
    private DeleteMenuCreator menuCreator;
    private SwipeMenuListView musicListView;
    private FrameLayout emptyContainer;

    private View playModeLayout;
    private View playModeButton;
    private ImageView playModeIcon;

    private AnimationDrawable playingAnimation;

    /**
     * The value -1 means there is no saved row; any other value is scrolled to in onResume.
     */
    private int selectedPosition = -1;

    private final int[] playModeIcons = {R.drawable.ic_repeat_all, R.drawable.ic_shuffle, R.drawable.ic_repeat_one};
    /**
     * The names are stored in the same index order as the icons in playModeIcons.
     */
    private final String[] playModeNames = {"列表模式", "随机模式", "单曲模式"};
    /**
     * Holds the current play mode; it starts at 0.
     */
    private int playMode = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_radio_music_list;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The bindToLifecycle step ends this subscription with the fragment's lifecycle. Mode 0
        // shows the repeat-all icon, 2 the shuffle icon and 1 the repeat-one icon; any other value
        // leaves the icon unchanged.
        ModelFacade.getPlayer().observeMode().compose(bindToLifecycle())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        if (integer == 0) {
                            playModeIcon.setImageResource(R.drawable.ic_repeat_all);
                        } else if (integer == 2) {
                            playModeIcon.setImageResource(R.drawable.ic_shuffle);
                        } else if (integer == 1) {
                            playModeIcon.setImageResource(R.drawable.ic_repeat_one);
                        }
                    }
                });
        ModelFacade.getPlayer().observePlaylist(false).compose(bindToLifecycle())
                .subscribe(new Action1<List<NMusic>>() {
                    @Override
                    public void call(List<NMusic> musicArrayList) {
                        // The adapter is created in onViewCreated, so a playlist that arrives
                        // before then is not shown.
                        if (musicAdapter != null) {
                            musicAdapter.setData(musicArrayList);

                            if (titleText != null) {
                                // Only the liked-songs radio can be swiped, which exposes the
                                // delete menu. Each title shows the adapter's count after setData,
                                // for example "（共12首）" for a 12-track list. A radio type not
                                // listed here keeps its previous title and swipe setting.
                                switch (ModelFacade.getPlayer().getRadioType()) {
                                    case NRadio.RadioLIKE:
                                        musicListView.setSwipable(true);
                                        titleText.setText("红心歌单（共" + musicAdapter.getCount() + "首）");
                                        break;
                                    case NRadio.RadioNOW:
                                        musicListView.setSwipable(false);
                                        titleText.setText("封面人物（共" + musicAdapter.getCount() + "首）");
                                        break;
                                    case NRadio.RadioFM:
                                        musicListView.setSwipable(false);
                                        titleText.setText("官方电台（共" + musicAdapter.getCount() + "首）");
                                        break;
                                    case NRadio.RadioING:
                                        musicListView.setSwipable(false);
                                        titleText.setText("正在打榜（共" + musicAdapter.getCount() + "首）");
                                        break;
                                    case NRadio.RadioCACHE:
                                        musicListView.setSwipable(false);
                                        titleText.setText("离线电台（共" + musicAdapter.getCount() + "首）");
                                        break;
                                }

                            }
                        }
                    }
                });
        // Each change of the playing position redraws the visible rows; the list data itself is
        // not changed.
        ModelFacade.getPlayer().observePosition().compose(bindToLifecycle())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        if (musicAdapter != null) {
                            musicAdapter.notifyDataSetChanged();
                        }
                    }
                });
        // The layout is inflated by the base class only after the three subscriptions are
        // registered.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (-1 != selectedPosition) {
            musicListView.setSelection(selectedPosition);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleText = (TextView) view.findViewById(R.id.top_bar_title);
        musicListView = (SwipeMenuListView) view.findViewById(R.id.listView);
        playModeLayout = view.findViewById(R.id.play_mode);
        playModeButton = view.findViewById(R.id.play_mode_button);
        playModeIcon = (ImageView) view.findViewById(R.id.play_mode_ic);

        musicAdapter = new MusicAdapter(getActivity());
        menuCreator = new DeleteMenuCreator();
        musicListView.setAdapter(musicAdapter);

        // The menu creator must be set before any row is swiped, because it builds that row's
        // delete item.
        musicListView.setMenuCreator(menuCreator);

        playModeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ModelFacade.getPlayer().cyclePlayMode();
                // The event values are read after cyclePlayMode has run, so they record the new
                // mode. Both value arrays must have an entry for every radio type and play mode.
                UmengManager.trackEventWithKeys(RadioMusicListEvent.eventId[1], MusicianEvent.class, new String[]{RadioMusicListEvent.value1s[ModelFacade.getPlayer().getRadioType()], RadioMusicListEvent.value2s[ModelFacade.getPlayer().getPlayMode()], RadioMusicListEvent.value3s[ModelFacade.getPlayer().getRadioType()]});
            }
        });

        musicListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // A null track is skipped, so neither unLike nor the event runs for it.
                NMusic music = musicAdapter.getMusic(position);
                if (null != music) {
                    music.unLike();
                    UmengManager.trackEventWithKeys(RadioMusicListEvent.eventId[2], MusicianEvent.class, new String[]{RadioMusicListEvent.value1s[ModelFacade.getPlayer().getRadioType()], RadioMusicListEvent.value2s[ModelFacade.getPlayer().getPlayMode()], RadioMusicListEvent.value3s[ModelFacade.getPlayer().getRadioType()]});
                }
                return false;
            }
        });

        musicListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                NMusic music = musicAdapter.getMusic(i);
                UmengManager.trackEventWithKeys(RadioMusicListEvent.eventId[0], MusicianEvent.class, new String[]{RadioMusicListEvent.value1s[ModelFacade.getPlayer().getRadioType()], RadioMusicListEvent.value2s[ModelFacade.getPlayer().getPlayMode()], RadioMusicListEvent.value3s[ModelFacade.getPlayer().getRadioType()]});
                // The player's result for this track is passed to handleNetworkAction, with null
                // as the second argument.
                RadioMusicList.this.handleNetworkAction(ModelFacade.getPlayer().playMusic(music), null);
            }
        });

    }

    @Override
    protected void onResumeHook() {
    }

    /**
     * Redraws the rows without changing their data; it does nothing before the adapter exists.
     */
    public void refreshPlayingIndicator() {
        if (musicAdapter != null) {
            musicAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Each swiped row gets one red delete item that is 120 dp wide, converted to pixels for the
     * current screen, with a white title at size 24.
     */
    class DeleteMenuCreator implements SwipeMenuCreator {
        @Override
        public void create(SwipeMenu menu) {
            SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
            deleteItem.setBackground(new ColorDrawable(Color.parseColor("#f44336")));
            deleteItem.setWidth(DensityUtils.dpToPx(getActivity(), 120));
            deleteItem.setTitle("删除");
            deleteItem.setTitleColor(Color.WHITE);
            deleteItem.setTitleSize(24);
            menu.addMenuItem(deleteItem);
        }
    }

}

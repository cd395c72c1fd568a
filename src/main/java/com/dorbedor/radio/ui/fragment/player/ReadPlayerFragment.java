/*
 * Shows the player's current playlist as a list screen that the router opens under the name
 * MusicListForPlayer. onViewCreated builds one adapter shared by the list, the click handlers and
 * the subscriptions. Playlist emissions refill it and rebuild the title with the track count,
 * index emissions refresh its rows, and the first index scrolls the list near the playing track.
 * Tapping a row plays that track. Swiping reveals a delete item that uncaches or unfavourites the
 * track, depending on the radio type.
 */
package com.dorbedor.radio.ui.fragment.player;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import butterknife.BindView;

import com.dorbedor.radio.R;
import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.models.model.NMusic;
import com.dorbedor.radio.models.model.NRadio;
import com.dorbedor.radio.models.utils.DensityUtils;
import com.dorbedor.radio.router.annotation.RouteTarget;
import com.dorbedor.radio.ui.adapter.MusicListAdapter;
import com.dorbedor.radio.ui.fragment.BaseFragment;
import com.dorbedor.radio.ui.util.DownloadUtils;
import com.dorbedor.radio.ui.widget.swipemenulistview.MenuCreator;
import com.dorbedor.radio.ui.widget.swipemenulistview.SwipeMenu;
import com.dorbedor.radio.ui.widget.swipemenulistview.SwipeMenuItem;
import com.dorbedor.radio.ui.widget.swipemenulistview.SwipeMenuListView;
import com.dorbedor.radio.umengstatistics.UmengManager;
import com.dorbedor.radio.umengstatistics.event.MusicianEvent;
import com.dorbedor.radio.umengstatistics.event.RadioMusicListEvent;

import java.util.List;

import rx.functions.Action1;

@RouteTarget(name = "MusicListForPlayer")
public class ReadPlayerFragment extends BaseFragment {

    @BindView(R.id.listView)
    protected SwipeMenuListView mListView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_radio_music_list;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Every listener below captures this one adapter, so click positions index the same list
        // that the subscriptions fill.
        final MusicListAdapter adapter = new MusicListAdapter(this);
        mListView.setAdapter(adapter);

        mListView.setMenuCreator(new DeleteMenuCreator());
        mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Delete acts only for the cached and liked radio types: cached tracks are
                // uncached, and liked tracks are unfavourited with an analytics event. Other types
                // do nothing.
                NMusic music = adapter.getMusic(position);
                final int type = ModelFacade.getPlayer().getRadioType();
                if (type == NRadio.RadioCACHE) {
                    music.unCache();
                } else if (type == NRadio.RadioLIKE) {
                    DownloadUtils.addToUnFavorite(music);
                    // value1s is indexed by radio type and value2s by play mode, so both arrays
                    // must cover every value those getters return.
                    UmengManager.trackEventWithKeys(RadioMusicListEvent.eventId[2],
                            MusicianEvent.class,
                            RadioMusicListEvent.value1s[ModelFacade
                                    .getPlayer().getRadioType()],
                            RadioMusicListEvent.value2s[ModelFacade.getPlayer()
                                    .getPlayMode()],
                            RadioMusicListEvent.getRadioString(ModelFacade.getPlayer()
                                    .getRadioType())); // 电台类型
                }
                // The index argument is ignored because DeleteMenuCreator adds only one item.
                return false;
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Logs the tap with the radio type and play mode before playing the track.
                NMusic music = adapter.getMusic(position);

                UmengManager
                        .trackEventWithKeys(RadioMusicListEvent.eventId[0],
                                MusicianEvent.class,
                                RadioMusicListEvent.value1s[ModelFacade.getPlayer().getRadioType()],
                                RadioMusicListEvent.value2s[ModelFacade.getPlayer().getPlayMode()],
                                RadioMusicListEvent.getRadioString(ModelFacade.getPlayer()
                                        .getRadioType())); // 电台类型

                // Playing the tapped track returns a play result, which handlePlayerEvent turns
                // into a warning or alert when one is needed.
                handlePlayerEvent(ModelFacade.getPlayer().playMusic(music), null);
            }
        });
        // Each playlist emission replaces the adapter data first, so getCount in the title is the
        // new list size. For example, a cached radio with 12 tracks gets the cache title, the
        // prefix, 12 and the suffix.
        ModelFacade.getPlayer().observePlaylist(true).compose(bindToLifecycle())
                .subscribe(new Action1<List<NMusic>>() {
                    @Override
                    public void call(List<NMusic> list) {
                        adapter.setDataList(list);
                        final String prefix = getString(R.string.read_player_title_prefix);
                        final String suffix = getString(R.string.read_player_title_suffix);
                        // No default branch: any other radio type leaves the title and swipability
                        // as they were.
                        switch (ModelFacade.getPlayer().getRadioType()) {
                            case NRadio.RadioLATEST:
                                // Swiping is turned off for the types that the delete handler
                                // ignores.
                                mListView.setSwipable(false);
                                setTitle(getString(R.string.read_player_title_hot) + prefix + adapter
                                        .getCount()
                                        + suffix);
                                break;
                            case NRadio.RadioLIKE:
                                // Liked and cached lists allow swiping, matching the two types the
                                // delete handler acts on.
                                mListView.setSwipable(true);
                                setTitle(getString(R.string.read_player_title_like) + prefix + adapter
                                        .getCount()
                                        + suffix);
                                break;
                            case NRadio.RadioNOW:
                                mListView.setSwipable(false);
                                setTitle(getString(R.string.read_player_title_now) + prefix + adapter
                                        .getCount()
                                        + suffix);
                                break;
                            case NRadio.RadioFM:
                                mListView.setSwipable(false);
                                setTitle(getString(R.string.read_player_title_fm) + prefix + adapter
                                        .getCount()
                                        + suffix);
                                break;
                            case NRadio.RadioING:
                                mListView.setSwipable(false);
                                // Uses the last-topic title when the topic repository reports the
                                // last topic.
                                setTitle(ModelFacade.getTopicRepository().isLastTopic() ?
                                        getString(R.string.read_player_title_last_ing) + prefix + adapter
                                                .getCount()
                                                + suffix :
                                        getString(R.string.read_player_title_ing) + prefix + adapter
                                                .getCount()
                                                + suffix);
                                break;
                            case NRadio.RadioPLAYLIST:
                                // Playlists use the radio's own title. This branch leaves
                                // setSwipable untouched, and selecting the top bar title lets a
                                // marquee-ellipsized TextView scroll.
                                final String countLabel = ModelFacade.getPlayer().getRadioTitle()
                                        + prefix + adapter
                                        .getCount()
                                        + suffix;
                                setTitle(countLabel);
                                mTopBarTitle.setSelected(true);
                                break;
                            case NRadio.RadioCACHE:
                                mListView.setSwipable(true);
                                setTitle(getString(R.string.read_player_title_cache) + prefix + adapter
                                        .getCount()
                                        + suffix);
                                break;
                        }
                    }
                });
        // Redraws the rows each time the playing index changes.
        ModelFacade.getPlayer().observeIndex().compose(bindToLifecycle())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        adapter.notifyDataSetChanged();
                    }
                });

        // Only the first index places the list, one row above the playing track: index 5 selects
        // row 4, and index 0 stays at 0 through Math.max. Later index changes do not scroll.
        ModelFacade.getPlayer().observeIndex().take(1).compose(bindToLifecycle())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        mListView.setSelection(Math.max(0, integer - 1));
                    }
                });

    }

    /**
     * Builds one delete item per row, with the delete colour as background, a width of 120 dp
     * converted to pixels, and a white title at size 24. It calls getActivity and getResources, so
     * menus must be created while the fragment is attached.
     */
    class DeleteMenuCreator implements MenuCreator {

        @Override
        public void create(SwipeMenu menu) {
            // create "delete" item
            SwipeMenuItem openItem = new SwipeMenuItem(
                    getActivity());
            // set item background
            openItem.setBackground(new ColorDrawable(getResources().getColor(R.color.common_swipe_list_view_delete)));
            // set item width
            openItem.setWidth(DensityUtils.dpToPx(getActivity(), 120));
            // set item title
            openItem.setTitle(getString(R.string.read_player_menu_delete));
            // set item title font color
            openItem.setTitleColor(Color.WHITE);
            // set item title fontsize
            openItem.setTitleSize(24);
            // add to menu
            menu.addMenuItem(openItem);
        }
    }
}

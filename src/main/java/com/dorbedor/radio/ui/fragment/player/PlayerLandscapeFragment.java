/*
 * Drives the landscape player screen, keeping a cover pager, radio labels, a progress bar and a
 * play-mode icon in step with the shared player from ModelFacade. onViewCreated builds the cover
 * adapter and the refresh layout. onStart wires progress-bar taps and drags to play, pause and
 * seek, and subscribes to the player's radio type, playlist, index, status, duration, buffer,
 * position and mode streams to update the views. User swipes flow the other way: onPageSelected
 * compares the landed page with the one recorded at drag start and flags next or previous.
 * onPageScrollStateChanged then makes the player call once the pager settles.
 */
package com.dorbedor.radio.ui.fragment.player;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorbedor.radio.R;
import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.models.core.MusicPlayer;
import com.dorbedor.radio.models.datacollection.collect.MusicCollection;
import com.dorbedor.radio.models.model.NMusic;
import com.dorbedor.radio.models.model.NRadio;
import com.dorbedor.radio.ui.adapter.PlayerMusicCoverAdapter;
import com.dorbedor.radio.ui.fragment.BaseFragment;
import com.dorbedor.radio.ui.widget.PlayerProgressBar;
import com.dorbedor.radio.ui.widget.horizontalrefresh.HorizontalRefreshLayout;
import com.dorbedor.radio.ui.widget.horizontalrefresh.HorizontalRefreshCallback;
import com.dorbedor.radio.ui.widget.horizontalrefresh.HorizontalRefreshItem;
import com.dorbedor.radio.ui.widget.horizontalrefresh.RefreshFooterItem;
import com.dorbedor.radio.umengstatistics.event.MusicianEvent;
import com.dorbedor.radio.umengstatistics.event.PlayerPageEvent;
import com.dorbedor.radio.umengstatistics.event.RadioMusicListEvent;
import com.dorbedor.radio.umengstatistics.UmengManager;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func2;

/**
 * 横屏播放器
 */
public class PlayerLandscapeFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

    /**
     * Pager pages map to playlist positions only through coverAdapter.toRealPosition.
     */
    @BindView(R.id.music_cover)
    protected ViewPager mVPMusicCover;

    @BindView(R.id.horizontal_refresh)
    protected HorizontalRefreshLayout mHRefreshLayout;

    @BindView(R.id.radio_name_en)
    protected TextView mRadioNameEn;
    @BindView(R.id.radio_name_zh)
    protected TextView mRadioNameZh;
    @BindView(R.id.seek_bar)
    protected LinearLayout mSeekBarParent;
    @BindView(R.id.player_play_mode_ic)
    protected ImageView mPlayModeIc;

    protected ViewGroup parentView;

    /**
     * Taken from the first child of mSeekBarParent in onViewCreated, so it is null before that.
     */
    protected PlayerProgressBar progressBar;
    protected PlayerMusicCoverAdapter coverAdapter;
    /**
     * 使用{@link PlayerMusicCoverAdapter#toRealPosition(int)}转换
     */
    protected int currentPosition = 0;
    /**
     * True from the start of a user drag until the pager goes idle; page selections outside that
     * window only update currentPosition.
     */
    protected boolean pageScrolling = false;
    /**
     * Set by onPageSelected during a drag and consumed in onPageScrollStateChanged at idle, so the
     * track change waits until the swipe animation ends.
     */
    protected boolean pendingNextTrack = false;
    protected boolean pendingPreviousTrack = false;

    @Override
    protected boolean isGestureEnabled() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_player_page_landscape;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The pager is handed to the adapter as well, and this fragment listens for its page
        // changes below.
        coverAdapter = new PlayerMusicCoverAdapter(getActivity().getLayoutInflater(), parentView, mVPMusicCover, 2, null, null);
        mVPMusicCover.setAdapter(coverAdapter);
        mVPMusicCover.addOnPageChangeListener(this);
        // Assumes the layout keeps the PlayerProgressBar as child 0 of the seek_bar container; any
        // other first child makes this cast throw ClassCastException.
        progressBar = (PlayerProgressBar) mSeekBarParent.getChildAt(0);

        // 横向刷新布局
        mHRefreshLayout.setRefreshCallback(new HorizontalRefreshCallback() {

            // Both edges finish the refresh at once, so a horizontal pull at either end springs
            // back without loading anything.
            @Override
            public void onLeftRefresh() {
                mHRefreshLayout.finishRefresh();
            }

            @Override
            public void onRightRefresh() {
                mHRefreshLayout.finishRefresh();
            }
        });
        mHRefreshLayout.setRefreshMode(0);
        mHRefreshLayout.setRefreshItem(new HorizontalRefreshItem(0, R.string.fragment_player_page_first), 0);
        mHRefreshLayout.setRefreshItem(new RefreshFooterItem(), 1);
    }

    @OnClick(value = R.id.player_play_mode)
    public void switchPlayType(View view) {
        // The mode is cycled before logging, so the play mode read below is the new one and is
        // used to index value2s.
        ModelFacade.getPlayer().cyclePlayMode();
        // 切换结果事件
        UmengManager.trackEventWithKeys(RadioMusicListEvent.eventId[1], MusicianEvent.class, 
        		new String[]{RadioMusicListEvent.getRadioListString(ModelFacade.getPlayer().getRadioType()),
        		RadioMusicListEvent.value2s[ModelFacade.getPlayer().getPlayMode()],
        		RadioMusicListEvent.getRadioString(ModelFacade.getPlayer().getRadioType())});
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Snapshot the real position when a drag begins; onPageSelected compares the landed page
        // against it.
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            currentPosition = coverAdapter.toRealPosition(mVPMusicCover.getCurrentItem());
            pageScrolling = true;
        }
        if (pageScrolling && state == ViewPager.SCROLL_STATE_IDLE) {
            pageScrolling = false;
        }

        // Each flag is cleared before its player call, so a later idle state does not skip a
        // second time.
        if (state == ViewPager.SCROLL_STATE_IDLE && pendingNextTrack) {
            pendingNextTrack = false;
            ModelFacade.getPlayer().playNext();
            UmengManager.trackEventWithKeys(PlayerPageEvent.eventId[4], PlayerPageEvent.class, new String[]{PlayerPageEvent.getRadioString(ModelFacade.getPlayer().getRadioType())});
        } else if (state == ViewPager.SCROLL_STATE_IDLE && pendingPreviousTrack) {
            pendingPreviousTrack = false;
            ModelFacade.getPlayer().playPrevious();
            UmengManager.trackEventWithKeys(PlayerPageEvent.eventId[3], PlayerPageEvent.class, new String[]{PlayerPageEvent.getRadioString(ModelFacade.getPlayer().getRadioType())});
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The modulo tests cover looping lists: with count 5 and currentPosition 4, landing on
        // real position 0 gives (4+1+5)%5 = 0, a next; from 0, landing on 4 gives (0-1+5)%5 = 4, a
        // previous.
        int count = coverAdapter.getMusicCount();
        int realPosition = coverAdapter.toRealPosition(position);
        if (pageScrolling) {
            // 滑到下一页
            if (realPosition == currentPosition + 1 || (currentPosition + 1 + count) % count == realPosition) {
                pendingNextTrack = true;
            }
            // 滑到上一页
            if (realPosition == currentPosition - 1 || (currentPosition - 1 + count) % count == realPosition) {
                pendingPreviousTrack = true;
            }
            // Recorded even when neither test matches, for example after a jump of several pages,
            // so the next comparison starts from the landed page.
            currentPosition = realPosition;
        } else {
            // 不做滑动
            currentPosition = realPosition;
        }
    }

    @Override
    public void onStart() {
        // All listeners and subscriptions below are attached on every start, and each stream is
        // composed with bindToLifecycle.
        super.onStart();

        // 进度条点击事件
        progressBar.setThumbOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on the thumb do nothing while no track is loaded.
                if (ModelFacade.getPlayer().getCurrentMusic() != null) {
                    // 播放暂停切换事件
                    ModelFacade.getPlayer().togglePlayPause();
                    // Play status is read after the toggle, so it reflects the new state. Status 0
                    // logs event 6 and records playAtSecond. Any other status logs event 7 and
                    // records pauseAtSecond.
                    UmengManager.trackEventWithKeys(PlayerPageEvent.eventId[ModelFacade.getPlayer().getPlayStatus() == 0 ? 6 : 7],
                    		PlayerPageEvent.class, new String[]{PlayerPageEvent.getRadioString(ModelFacade.getPlayer().getRadioType())});

                    // Divided by 1000 with integer division, so a position of 61999 reports second
                    // 61.
                    int currentTime = ModelFacade.getPlayer().getPosition();

                    if (ModelFacade.getPlayer().getPlayStatus() == 0) {
                        MusicCollection.playAtSecond(currentTime / 1000);
                    } else {
                        MusicCollection.pauseAtSecond(currentTime / 1000);
                    }
                }
            }
        });

        // 进度条滑动事件
        progressBar.setSeekBarChangeListener(new PlayerProgressBar.SeekBarChangeListener() {

            @Override
            public void onDragStart(int progress) {
                // A pause is recorded at the drag start only while status is 0; onDragEnd records
                // the matching play at the seek target.
                if (ModelFacade.getPlayer().getPlayStatus() == 0) {
                    MusicCollection.pauseAtSecond(progress / 1000);
                }
            }

            @Override
            public void onDragEnd(int seekTo) {
                // Seek first, then read the status, so any play record uses the target second.
                ModelFacade.getPlayer().setCurrentTime(seekTo);
                // 拖动进度条事件
                UmengManager.trackEventWithKeys(PlayerPageEvent.eventId[8],
                		PlayerPageEvent.class, new String[]{PlayerPageEvent.getRadioString(ModelFacade.getPlayer().getRadioType())});

                if (ModelFacade.getPlayer().getPlayStatus() == 0) {
                    MusicCollection.playAtSecond(seekTo / 1000);
                }
            }
        });

        // 不同的Radio修改UI
        ModelFacade.getPlayer().observeRadioType().compose(bindToLifecycle()).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer radioType) {
                // Seven radio types turn looping on for the cover pager, while GENE and HOT turn
                // it off. A type with no case leaves the previous labels and loop mode in place.
                switch (radioType) {
                    case NRadio.RadioLATEST:// 新歌电台
                        mRadioNameEn.setText(R.string.radio_new_name_en_player);
                        mRadioNameZh.setText(R.string.radio_new_name_zh_player);
                        coverAdapter.setLoopMode(true);
                        break;
                    case NRadio.RadioGENE:
                        mRadioNameEn.setText(R.string.radio_gene_name_en_player);
                        mRadioNameZh.setText(R.string.radio_gene_name_zh_player);
                        coverAdapter.setLoopMode(false);
                        break;
                    case NRadio.RadioLIKE:// 收藏电台
                        mRadioNameEn.setText(R.string.radio_favor_name_en_player);
                        mRadioNameZh.setText(R.string.radio_favor_name_zh_player);
                        coverAdapter.setLoopMode(true);
                        break;
                    case NRadio.RadioNOW:
                        mRadioNameEn.setText(R.string.radio_now_name_en_player);
                        mRadioNameZh.setText(R.string.radio_now_name_zh_player);
                        coverAdapter.setLoopMode(true);
                        break;
                    case NRadio.RadioFM:// fm电台
                        mRadioNameEn.setText(R.string.radio_fm_name_en_player);
                        mRadioNameZh.setText(R.string.radio_fm_name_zh_player);
                        coverAdapter.setLoopMode(true);
                        break;
                    case NRadio.RadioING:
                        mRadioNameEn.setText(R.string.radio_ing_name_en_player);
                        mRadioNameZh.setText(R.string.radio_ing_name_zh_player);
                        coverAdapter.setLoopMode(true);
                        break;
                    case NRadio.RadioPLAYLIST:// 推荐电台
                        mRadioNameEn.setText(R.string.radio_recommend_name_en_player);
                        mRadioNameZh.setText(R.string.radio_recommend_name_zh_player);
                        coverAdapter.setLoopMode(true);
                        break;
                    case NRadio.RadioCACHE:// 离线电台
                        mRadioNameEn.setText(R.string.radio_offline_name_en_player);
                        mRadioNameZh.setText(R.string.radio_offline_name_zh_player);
                        coverAdapter.setLoopMode(true);
                        break;
                    case NRadio.RadioHOT:// 热点电台
                        mRadioNameEn.setText(R.string.radio_hot_name_en_player);
                        mRadioNameZh.setText(R.string.radio_hot_name_zh_detail);
                        coverAdapter.setLoopMode(false);
                        break;
                }
            }
        });

        // 当播放列表发生改变时更新封面VP
        ModelFacade.getPlayer().observePlaylist(false).compose(bindToLifecycle()).subscribe(new Action1<List<NMusic>>() {
            @Override
            public void call(List<NMusic> nMusics) {
                // Replaces the adapter's list on each playlist emission; the index stream below
                // combines with the same playlist so the selection is recomputed against it.
                coverAdapter.setMusicList(nMusics);
            }
        });

        // 当前播放位置改变
        Observable.combineLatest(ModelFacade.getPlayer().observeIndex(), ModelFacade.getPlayer().observePlaylist(false), new Func2<Integer, List<NMusic>, Integer>() {
            @Override
            public Integer call(Integer position, List<NMusic> playList) {
                // In play mode 2, which shows the shuffle icon, the cover follows the current
                // track's place in the shuffled list instead of the emitted index. indexOf yields
                // -1 if that track is not in the list.
                if (ModelFacade.getPlayer().getPlayMode() == MusicPlayer.MODE_SHUFFLE) {
                    return playList.indexOf(ModelFacade.getPlayer().getCurrentMusic());
                }
                return position;
            }
        }).compose(bindToLifecycle()).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer currentPlaying) {
                // mVPMusicCover is nulled by the view binder's unbind, so a late emission skips
                // the update.
                if (mVPMusicCover != null) {
                    coverAdapter.setCurrentItem(currentPlaying);
                }
            }
        });

        // 播放状态改变
        ModelFacade.getPlayer().observePlayStatus().compose(bindToLifecycle()).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer aBoolean) {// 播放状态改变
                // Statuses 0 and 4 each get their own progress-bar state, and every other status
                // shares state 1.
                switch (aBoolean) {
                    case 0:
                        progressBar.toggle(0);
                        break;
                    case 4:
                        progressBar.toggle(2);
                        break;
                    default:
                        progressBar.toggle(1);
                        break;
                }
            }
        });

        // 时长改变
        ModelFacade.getPlayer().observeDuration().compose(bindToLifecycle()).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer duration) {// 持续时间改变
                // A new duration is pushed to the progress bar on each emission.
                progressBar.setDurationTime(duration);
            }
        });

        // 当缓冲进度改变
        ModelFacade.getPlayer().observeBuffer().compose(bindToLifecycle()).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer percent) {
                // The buffer value is passed straight through to the progress bar.
                progressBar.setCacheProgress(percent);
            }
        });

        // 当前进度改变
        ModelFacade.getPlayer().observePosition().compose(bindToLifecycle()).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer currentPosition) {
                // The parameter shadows the currentPosition field, so this update never touches
                // the page position used for swipe detection.
                progressBar.setProgress(currentPosition);
            }
        });
        // 播放模式发生改变
        ModelFacade.getPlayer().observeMode().compose(bindToLifecycle()).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer loop) {
            	// Values other than 0, 1 and 2 leave the icon unchanged.
            	if (loop == 0) {
                    mPlayModeIc.setImageResource(R.drawable.ic_common_playmode_repeat);
                } else if (loop == 2) {
                    mPlayModeIc.setImageResource(R.drawable.ic_common_playmode_shuffle);
                } else if (loop == 1) {
                    mPlayModeIc.setImageResource(R.drawable.ic_common_playmode_repeatone);
                }
            }
        });
    }
}

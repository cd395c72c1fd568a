/*
 * Supplies the pages of a ViewPager that shows one song per page: its cover, title and artist,
 * inflated from a portrait or a landscape layout. Each instantiateItem call creates a PageHolder
 * and records it in pageHolders with its pager position. It then binds the song found through
 * toRealPosition and returns the page view, which is the key that isViewFromObject compares.
 * destroyItem removes the matching holder. With loop mode on, a LoopPageMapper takes over the page
 * count, the position mapping and current-item changes.
 */
package com.dorbedor.radio.ui.adapter;

import android.content.res.Configuration;
import android.support.annotation.Nullable;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.dorbedor.radio.R;
import com.dorbedor.radio.models.model.NMusic;
import com.dorbedor.radio.models.utils.DensityUtils;
import com.dorbedor.radio.ui.util.ImageHelper;
import com.dorbedor.radio.ui.util.LoopPageMapper;
import com.dorbedor.radio.ui.widget.ParallaxTransformer;

import java.util.ArrayList;
import java.util.List;

public class PlayerMusicCoverAdapter extends PagerAdapter {
    private LayoutInflater inflater;
    private ViewGroup container;
    private ViewPager viewPager;
    private List<NMusic> musicList;
    private LoopPageMapper loopHelper;
    private final GestureDetectorCompat gestureDetector;

    /**
     * Holders of the pages created so far, each tagged with the pager position it was made for;
     * getCurrentCoverView and destroyItem search this list by that position.
     */
    private ArrayList<PageHolder> pageHolders = new ArrayList<>();

    private int orientation = Configuration.ORIENTATION_PORTRAIT;
    private boolean loopEnabled = false;
    private View.OnClickListener musicianClickListener;

    public PlayerMusicCoverAdapter(LayoutInflater inflater, ViewGroup container,
                                   ViewPager viewPager, int orientation, GestureDetectorCompat gestureDetector, View.OnClickListener musicianClickListener) {
        this.inflater = inflater;
        this.container = container;
        this.viewPager = viewPager;
        this.orientation = orientation;
        this.musicianClickListener = musicianClickListener;
        this.gestureDetector = gestureDetector;
        // Only portrait gets the parallax page transformer; a later setOrientation changes which
        // layout createPage inflates but neither adds nor removes the transformer.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏 增加动画
            ParallaxTransformer transformer = new ParallaxTransformer();
            viewPager.setPageTransformer(true, transformer);
        }

    }

    /**
     * Inflates the layout for the current orientation without attaching it to the container, so
     * that instantiateItem can add it itself.
     */
    private PageHolder createPage(int position) {
        PageHolder holder = null;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            holder = new PageHolder(inflater.inflate(R.layout.player_portrait_music_cover, container, false), position, gestureDetector);
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            holder = new PageHolder(inflater.inflate(R.layout.player_landscape_music_cover, container, false), position, gestureDetector);
        }
        pageHolders.add(holder);
        return holder;
    }

    @Override
    public int getCount() {
        // Without a list there are zero pages; in loop mode the count comes from
        // LoopPageMapper.getCount for the list size, otherwise it equals the song count.
        return musicList == null ? 0 : loopEnabled ? loopHelper.getCount(musicList.size()) : getMusicCount();
    }

    /**
     * Returns true only when the mode actually changes. Turning loop on creates a LoopPageMapper
     * for this pager and adapter, and turning it off unbinds and drops it; either way all pages
     * are then rebuilt.
     */
    public boolean setLoopMode(boolean loop) {
        if (loopEnabled == loop) return false;
        loopEnabled = loop;
        if (loopHelper == null) {
            loopHelper = new LoopPageMapper(viewPager, this);
        } else {
            loopHelper.unbind();
            loopHelper = null;
        }
        notifyDataSetChanged();
        return true;
    }

    public int getMusicCount() {
        return musicList == null ? 0 : musicList.size();
    }

    /**
     * Maps a pager position to an index in musicList; without loop mode both are the same.
     */
    public int toRealPosition(int position) {
        return loopEnabled ? loopHelper.toRealPosition(position, getMusicCount()) : position;
    }

    /**
     * In loop mode the position goes through LoopPageMapper.setCurrentItem instead of straight to
     * the pager.
     */
    public void setCurrentItem(int position) {
        if (loopEnabled) {
            loopHelper.setCurrentItem(position);
        } else {
            viewPager.setCurrentItem(position);
        }

    }

    /**
     * Copies the given list, so later changes to the caller's list do not reach the pages; a null
     * list instead clears the existing copy in place.
     */
    public void setMusicList(List<NMusic> list) {
        if (list == null) {
            if (musicList != null) musicList.clear();
        } else {
            // With loop on and exactly two songs the copy holds them twice, e.g. [A, B] becomes
            // [A, B, A, B], so loop mode works from four entries instead of two.
            if (loopEnabled && list.size() == 2) {
                musicList = new ArrayList<>(4);
                musicList.addAll(list);
                musicList.addAll(list);
            } else {
                musicList = new ArrayList<>(list.size());
                musicList.addAll(list);
            }
        }
        // A single song turns loop mode off; if that changed the mode, setLoopMode has already
        // called notifyDataSetChanged, so returning here avoids a second call.
        if (musicList != null && musicList.size() == 1) {
            // 只有1首歌的时候，不需要loop
            if (setLoopMode(false)) return;
        }
        notifyDataSetChanged();
    }


    /**
     * Finds the holder created for the pager's current position and returns its cover view, or
     * null when no holder with that position is kept.
     */
    public ImageView getCurrentCoverView() {
        int currentItem = viewPager.getCurrentItem();
        for (PageHolder holder : pageHolders) {
            if (holder.position == currentItem) {
                return holder.mIvCover;
            }
        }
        return null;
    }


    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as gone makes the pager destroy and re-create all pages on each
        // notifyDataSetChanged, so a new list or loop mode always shows.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The holder keeps the raw pager position, while the song is read at the mapped index.
        PageHolder pageHolder = createPage(position);
        NMusic music = musicList.get(toRealPosition(position));

        // Passes the cover, media name and author nick, so music.author must be non-null here.
        pageHolder.bind(music.getCover(), music.mediaName, music.author.nick, music);
        // The page was inflated unattached, so it is normally added here; the check avoids adding
        // a view that already has a parent.
        if (pageHolder.itemRoot.getParent() == null) {
            container.addView(pageHolder.itemRoot);
        }
        return pageHolder.itemRoot;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view and the first holder with a matching position; breaking right after the
        // removal stops iteration over the list that was just changed.
        for (PageHolder holder : pageHolders) {
            if (holder.position == position) {
                container.removeView((View) object);
                pageHolders.remove(holder);
                break;
            }
        }
    }


    /**
     * Holds the views of one cover page, filled by view binding, plus the page root and the pager
     * position it was created for.
     */
    class PageHolder {
        @BindView(R.id.cover)
        ImageView mIvCover;
        @Nullable
        @BindView(R.id.musician_name_area)
        View mMusicianNameArea;
        @BindView(R.id.music_name)
        TextView mTvMusicName;
        @BindView(R.id.musician_name)
        TextView mTvMusicianName;
        @Nullable
        @BindView(R.id.blur_bottom)
        ImageView mBlur;

        public ViewGroup itemRoot;

        public int position;

        private GestureDetectorCompat gestureDetector;

        PageHolder(View item, int position, GestureDetectorCompat gestureDetector) {
            itemRoot = (ViewGroup) item;
            this.position = position;
            this.gestureDetector = gestureDetector;
            ButterKnife.bind(this, item);
        }

        /**
         * The cover is reloaded only when its URL differs from the one stored as the image view's
         * tag, so rebinding the same song skips the image load. An empty cover leaves the current
         * image and tag as they are.
         */
        void bind(String cover, String musicName, String musicianName, NMusic music) {
            if (!TextUtils.isEmpty(cover)) {
                String tag = (String) mIvCover.getTag();
                if (tag == null || (!cover.equals(tag))) {
                    ImageHelper.loadMusicCoverBlur(music, mIvCover, mBlur);
                    mIvCover.setTag(cover);
                }
            }

            if (TextUtils.isEmpty(musicName)) {
                mTvMusicName.setVisibility(View.INVISIBLE);
            } else {
                mTvMusicName.setText(musicName);
                mTvMusicName.setVisibility(View.VISIBLE);
            }
            mTvMusicName.setSelected(true);
            if (TextUtils.isEmpty(musicianName)) {
                mTvMusicianName.setVisibility(View.INVISIBLE);
            } else {
                mTvMusicianName.setText(musicianName);
                mTvMusicianName.setVisibility(View.VISIBLE);
            }
            // Posted so it runs after layout, when the musician name's width is known; the
            // clickable area is then set to that width plus 32dp. Layouts without the area skip
            // this.
            mTvMusicianName.post(new Runnable() {
                @Override
                public void run() {
                    if (mMusicianNameArea != null) {
                        ViewGroup.LayoutParams layoutParams = mMusicianNameArea.getLayoutParams();
                        layoutParams.width = mTvMusicianName.getWidth() + DensityUtils.dp2px(mMusicianNameArea.getContext(), 32);
                        mMusicianNameArea.setLayoutParams(layoutParams);
                    }
                }
            });

            // Every touch on the cover goes to the shared gesture detector and is reported as
            // consumed, so the cover view gets no further handling of the event.
            if (gestureDetector != null) {
                mIvCover.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        gestureDetector.onTouchEvent(event);
                        return true;
                    }
                });
            }
        }


        /**
         * Click handler for the optional name area; it forwards to the listener given to the
         * adapter, if there is one.
         */
        @Optional
        @OnClick(R.id.musician_name_area)
        protected void onMusicianAreaClick(View view) {
            if (musicianClickListener != null) {
                musicianClickListener.onClick(view);
            }
        }
    }

}

/*
 * Supplies the pages of a cyclic cover pager on the player screen, where each page shows a cover
 * image, a track name and an artist name for one pager position. A small pool of CoverHolder views
 * is kept: instantiateItem hands out a free holder (position -1), and destroyItem frees it again.
 * setPlayingMusics records the data for the positions left of, at and right of the pager's current
 * item. Each bind pass pushes that data into whichever holders sit at those positions, so
 * setPageCount, setPlayingMusics and instantiateItem each leave the visible pages consistent
 * whichever runs first.
 */
package com.dorbedor.radio.adapters;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.CyclePullToRefreshViewPager;
import com.handmark.pulltorefresh.library.internal.CyclePagerAdapter;
import com.dorbedor.radio.DorbedorApplication;
import com.dorbedor.radio.R;
import com.dorbedor.radio.activitys.BaseActivity;
import com.dorbedor.radio.activitys.MusicianActivity;
import com.dorbedor.radio.helper.ImageLoadHelper;
import com.dorbedor.radio.models.AccountManager;
import com.dorbedor.radio.models.model.NMusic;
import com.dorbedor.radio.umengstatistics.EventTracker;
import com.dorbedor.radio.umengstatistics.event.PlayerPageEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

public class PlayerMusicCoverAdapter extends CyclePagerAdapter {
    private LayoutInflater inflater = null;
    private ViewGroup container;
    private android.view.View.OnClickListener clickListener;
    private CyclePullToRefreshViewPager viewPager;

    private int pageCount = 1;
    /**
     * Pool of page views; a holder whose position is -1 is free for reuse by instantiateItem.
     */
    private ArrayList<CoverHolder> holders = new ArrayList<CoverHolder>();
    /**
     * Cached data for the page left of the current one; the position stays -1 until
     * setPlayingMusics first computes it.
     */
    private int leftPosition = -1;
    private String leftCover = "";
    private String leftMusicName = "";
    private String leftMusicianName = "";
    private int currentPosition = 0;
    private String currentCover = "";
    private String currentMusicName = "";
    private String currentMusicianName = "";
    private int rightPosition = -1;
    private String rightCover = "";
    private String rightMusicName = "";
    private String rightMusicianName = "";
    private GestureDetector gestureDetector;

    public PlayerMusicCoverAdapter(LayoutInflater inflater, ViewGroup container, CyclePullToRefreshViewPager viewPager,
            android.view.View.OnClickListener clickListener) {
        this.inflater = inflater;
        this.container = container;
        this.viewPager = viewPager;
        this.clickListener = clickListener;
        // Three holders are created up front, one each for the left, current and right pages, and
        // all are marked free.
        for (int i = 0; i < 3; i++) {
            createHolder(-1);
        }
    }

    private CoverHolder createHolder(int position) {
        CoverHolder result = new CoverHolder();
        result.position = position;
        // Inflated without attaching; instantiateItem adds the root to the pager container only
        // when it has no parent yet.
        result.root = (RelativeLayout) inflater.inflate(R.layout.player_music_cover, container, false);
        result.cover = (ImageView) result.root.findViewById(R.id.cover);
        result.musicName = (TextView) result.root.findViewById(R.id.music_name);
        result.musicianName = (TextView) result.root.findViewById(R.id.musician_name);
        result.musicianNameArea = result.root.findViewById(R.id.musician_name_area);
        this.holders.add(result);
        result.cover.setImageResource(R.drawable.bg_loading);
        result.musicName.setSelected(true);
        if (clickListener != null) {
            result.cover.setOnClickListener(clickListener);
        }
        result.musicianNameArea.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Records the tap, with the user's account state as the event value, before
                // opening the artist screen.
                EventTracker.onEvent(PlayerPageEvent.eventId[5], PlayerPageEvent.class,
                        new String[]{PlayerPageEvent.value1s[AccountManager.getInstance().getUserState()]});
                Intent intent = new Intent(DorbedorApplication.getContext(), MusicianActivity.class);
                intent.putExtra("uid", "");
                intent.putExtra("music_cover", "");
                intent.putExtra("nick", "");
                intent.putExtra("finish_direction", 0);
                // The container's context both starts the activity and is cast to BaseActivity to
                // set the slide-up enter animation, so a context of another type throws
                // ClassCastException here.
                container.getContext().startActivity(intent);
                ((BaseActivity) container.getContext()).overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.stay_still);
                // One-shot timer: 500 ms later it pops the hosting activity's fragment back stack
                // on the timer thread, prints any exception, and cancel in finally ends the
                // timer's thread.
                final Timer timer = new Timer();
                timer.schedule(new TimerTask() {

                    @Override
                    public void run() {
                        try {
                            ((Activity) container.getContext()).getFragmentManager().popBackStack();
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            timer.cancel();
                        }
                    }
                }, 500);
            }
        });
        return result;
    }

    /**
     * Writes the data only if the holder sits at position; callers pass every holder with each of
     * the three positions, so a holder matching none is left untouched. The cover URL is kept in
     * the view tag so the same URL isn't reloaded on each bind, and an empty cover restores the
     * loading image and clears the tag. Empty names are hidden with INVISIBLE, which keeps their
     * layout space.
     */
    private void bindHolder(CoverHolder holder, int position, String cover, String musicName, String nick) {
        if (position == holder.position) {
            if (!TextUtils.isEmpty(cover)) {
                String tmp = (String) holder.cover.getTag();
                if (tmp == null || !cover.equals(tmp)) {
                    ImageLoadHelper.loadImage(cover, holder.cover);
                    holder.cover.setTag(cover);
                }
            } else {
                holder.cover.setImageResource(R.drawable.bg_loading);
                holder.cover.setTag(null);
            }
            if (TextUtils.isEmpty(musicName)) {
                holder.musicName.setVisibility(View.INVISIBLE);
            } else {
                holder.musicName.setText(musicName);
                holder.musicName.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(nick)) {
                holder.musicianName.setVisibility(View.INVISIBLE);
            } else {
                holder.musicianName.setText(nick);
                holder.musicianName.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getCount() {
        // setPageCount already clamps to at least 1; this guard also keeps the count at 1 if
        // pageCount is ever 0 or less.
        return pageCount > 0 ? pageCount : 1;
    }

    /**
     * Counts below 1 become 1; the cached left, current and right data is then rebound so existing
     * holders keep showing it.
     */
    public void setPageCount(int count) {
        this.pageCount = count < 1 ? 1 : count;
        notifyDataSetChanged();
        for (CoverHolder holder : holders) {
            bindHolder(holder, leftPosition, leftCover, leftMusicName, leftMusicianName);
            bindHolder(holder, currentPosition, currentCover, currentMusicName, currentMusicianName);
            bindHolder(holder, rightPosition, rightCover, rightMusicName, rightMusicianName);
        }
    }

    /**
     * A null music clears its slot to empty strings, which bindHolder shows as the loading image
     * with hidden names. Positions come from the pager's current item, so the pager must already
     * be on the page for the current track.
     */
    public void setPlayingMusics(NMusic left, NMusic current, NMusic right) {
        currentPosition = viewPager.getCurrentItem();
        if (current != null) {
            currentCover = current.getCover();
            currentMusicName = current.mediaName;
            currentMusicianName = current.author.nick;
        } else {
            currentCover = "";
            currentMusicName = "";
            currentMusicianName = "";
        }
        // Wraps the left of position 0 to the last page: with pageCount 5 and current 0, ((-1 % 5)
        // + 5) % 5 = 4; adding pageCount brings Java's negative remainder back into range.
        leftPosition = ((currentPosition - 1) % pageCount + pageCount) % pageCount;
        if (left != null) {
            leftCover = left.getCover();
            leftMusicName = left.mediaName;
            leftMusicianName = left.author.nick;
        } else {
            leftCover = "";
            leftMusicName = "";
            leftMusicianName = "";
        }
        // Wraps the right of the last page to 0: with pageCount 5 and current 4, (4 + 1) % 5 = 0.
        // With pageCount 1, left, current and right are all 0, so the right data, bound last in
        // the loop below, is what the single page shows.
        rightPosition = (currentPosition + 1) % pageCount;
        if (rightPosition == pageCount) {
            rightPosition = -1;
        }
        if (right != null) {
            rightCover = right.getCover();
            rightMusicName = right.mediaName;
            rightMusicianName = right.author.nick;
        } else {
            rightCover = "";
            rightMusicName = "";
            rightMusicianName = "";
        }
        for (CoverHolder holder : holders) {
            bindHolder(holder, leftPosition, leftCover, leftMusicName, leftMusicianName);
            bindHolder(holder, currentPosition, currentCover, currentMusicName, currentMusicianName);
            bindHolder(holder, rightPosition, rightCover, rightMusicName, rightMusicianName);
        }
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDoubleTap(MotionEvent e) {

            return super.onDoubleTap(e);

        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return super.onSingleTapConfirmed(e);
        }

    }

    @Override
    public int getItemPosition(Object object) {
        // -2 (POSITION_NONE): pages are always rebuilt on data change
        return -2;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the holder's root view as the page key, so identity comparison
        // is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Takes the first free holder and resets it to the loading state, so nothing from its
        // previous position shows before the rebind below.
        CoverHolder holder = null;
        for (CoverHolder h : holders) {
            if (h.position == -1) {
                holder = h;
                h.position = position;
                h.cover.setImageResource(R.drawable.bg_loading);
                h.cover.setTag(null);
                h.musicName.setVisibility(View.INVISIBLE);
                h.musicianName.setVisibility(View.INVISIBLE);
                break;
            }
        }
        // When no holder is free the pool grows; createHolder adds the new holder to holders
        // itself.
        if (holder == null) {
            holder = createHolder(position);
        }
        // Rebinds every holder so the new page picks up data that was set before it existed.
        for (CoverHolder h : holders) {
            bindHolder(h, leftPosition, leftCover, leftMusicName, leftMusicianName);
            bindHolder(h, currentPosition, currentCover, currentMusicName, currentMusicianName);
            bindHolder(h, rightPosition, rightCover, rightMusicName, rightMusicianName);
        }
        // A reused holder whose view was never removed still has a parent, and adding a view that
        // already has a parent throws IllegalStateException.
        if (holder.root.getParent() == null) {
            container.addView(holder.root);
        }
        return holder.root;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Frees only the first holder at this position and detaches its view; the holder stays in
        // the pool for instantiateItem to reuse.
        for (CoverHolder holder : holders) {
            if (holder.position == position) {
                container.removeView(holder.root);
                holder.position = -1;
                break;
            }
        }
    }

    /**
     * position is the pager position the views are shown at, or -1 when the holder is free.
     */
    private class CoverHolder {
        public RelativeLayout root;
        public ImageView cover;
        public TextView musicName;
        public TextView musicianName;
        public int position;
        public View musicianNameArea;
    }
}

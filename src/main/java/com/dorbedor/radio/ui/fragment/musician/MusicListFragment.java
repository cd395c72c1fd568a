/*
 * Lists one musician's tracks with paging, under a header row showing the total count. The paging
 * base class calls requestPage with a page number. Refreshed pages reset the adapter's total and
 * list, while appended pages extend the list. The adapter puts the header at position 0 and tracks
 * after it. Tapping the header plays every loaded track; tapping a row plays that track alone and
 * redraws the old and new playing rows.
 */
package com.dorbedor.radio.ui.fragment.musician;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorbedor.radio.R;
import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.models.model.NMusic;
import com.dorbedor.radio.models.model.NMusicList;
import com.dorbedor.radio.models.model.NObjectList;
import com.dorbedor.radio.models.model.NUser;
import com.dorbedor.radio.router.annotation.BundleField;
import com.dorbedor.radio.router.annotation.RouteTarget;
import com.dorbedor.radio.ui.adapter.MattersItemUtil;
import com.dorbedor.radio.ui.adapter.MusicItemUtil;
import com.dorbedor.radio.ui.fragment.BaseFragment;
import com.dorbedor.radio.ui.fragment.BaseListPagingFragment;
import com.dorbedor.radio.ui.widget.pullrefreshload.DividerDecoration;

import java.util.Collections;

import rx.Observable;

@RouteTarget(name = "MusicListWithPaging")
public class MusicListFragment extends BaseListPagingFragment {

    @BundleField
    NUser user;


    @Override
    protected Observable<NMusicList> requestPage(int page) {
        // Requires user to be set through the route before the first page is requested; its uid
        // selects the musician.
        return ModelFacade.getMusicSettings().getMusicianMusicPage(user.uid, page);
    }

    @Override
    protected void onPageRefreshed(NObjectList newData, int successfulPage) {
        // The cast holds because requestPage only produces NMusicList pages.
        refreshMusicList((NMusicList) newData, successfulPage);
    }

    @Override
    protected void onPageAppended(NObjectList moreData, int successfulPage) {
        loadMoreMusicList((NMusicList) moreData, successfulPage);
    }

    @Override
    protected void onLoadError(Throwable error, @Nullable String msg) {

    }

    @Override
    protected boolean shouldShowMusicTip() {
        return true;
    }

    @Override
    protected RecyclerView.Adapter createAdapter(BaseFragment fragment) {
        return createMusicListAdapter(fragment);
    }

    protected MusicListAdapter createMusicListAdapter(BaseFragment fragment) {
        return new MusicListAdapter(fragment);
    }

    /**
     * Only a refresh updates the total count; appended pages keep it.
     */
    protected void refreshMusicList(NMusicList resp, int successfulPage) {
        ((MusicListAdapter) adapter).setTotalCount(resp.total_count);
        ((MusicListAdapter) adapter).onRefresh(resp.music_list);
    }

    protected void loadMoreMusicList(NMusicList resp, int successfulPage) {
        ((MusicListAdapter) adapter).onLoadMore(resp.music_list);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.widget_common_recycler_list;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The title is formatted with the musician's nick, so user must be non-null here as well.
        setTitle(getString(R.string.local_radio_title_musician, user.nick));
        recyclerView.addItemDecoration(new DividerDecoration(getContext(), 1));
    }

    static class MusicListAdapter extends PagingAdapter<NMusic,RecyclerView.ViewHolder> {


        /**
         * Adapter position of the row last seen playing; -1 while unknown.
         */
        private int playingPosition = -1;

        public MusicListAdapter(BaseFragment fragment) {
            super(fragment);
        }

        public static final int TYPE_ITEM = 1;
        public static final int TYPE_HEADER = 2;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_HEADER) {
                return MattersItemUtil.createTotalHolder(parent);
            }
            return MusicItemUtil.create(LayoutInflater.from(parent.getContext()), parent);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            // Position 0 is always the header, even when no tracks are loaded.
            if (position == 0) {
                ((MattersItemUtil.TotalCountHolder) holder).bindTotHolder(fragment.getString(R.string.local_radio_title_count, totalCount));
                ((MattersItemUtil.TotalCountHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Queues every loaded track, then redraws all rows because any of them may
                        // now show as playing.
                        fragment.handlePlayerEvent(ModelFacade.getPlayer().playMusics(items), v);
                        notifyDataSetChanged();
                    }
                });
                return;
            }
            // Rows are shifted by the header, so adapter position 3 shows items.get(2).
            final NMusic music = items.get(position-1);
            // A non-negative result from bindMusic is recorded as the playing row; a negative one
            // leaves the earlier value.
            int cPlayingPosition = ((MusicItemUtil.MusicHolder) holder).bindMusic(music, fragment);
            if (cPlayingPosition >= 0) {
                playingPosition = cPlayingPosition;
            }

            ((MusicItemUtil.MusicHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fragment.handlePlayerEvent(ModelFacade.getPlayer().playMusics(Collections.singletonList(music)), v);
                    // Uses the holder's current adapter position because the position captured at
                    // bind time can be stale after the list changes.
                    notifyPlayingChanged(holder.getAdapterPosition());
                }
            });

            ((MusicItemUtil.MusicHolder) holder).musicianName.setText(items.get(position - 1).genre_text);
        }

        /**
         * Redraws the new row and, if one is known, the previous one. For example, tapping row 4
         * while row 2 is playing redraws 4 and then 2.
         */
        private void notifyPlayingChanged(int newPlayingPosition) {
            notifyItemChanged(newPlayingPosition);
            if (playingPosition != -1) {
                notifyItemChanged(playingPosition);
            }
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_HEADER;
            }
            return TYPE_ITEM;
        }

        @Override
        public int getItemCount() {
            // One extra slot for the header, so an empty list still has a count of 1.
            return items.size() + 1;
        }
    }

}

/*
 * Shows a sample of up to four songs from the latest radio on the home pager and lets the user
 * play it all, play one song, or reshuffle the sample. The latest-radio music list is observed
 * once at start and again on each shuffle tap. Every emission goes through pickRandomSongs, which
 * picks the songs and swaps them into the MusicAdapter. When the list is long enough, a reshuffle
 * avoids the songs already shown by reading the adapter's current list before replacing it.
 */
package com.dorbedor.radio.ui.fragment.radio.pages;

import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorbedor.radio.R;
import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.models.model.NMusic;
import com.dorbedor.radio.models.model.NRadio;
import com.dorbedor.radio.models.utils.DensityUtils;
import com.dorbedor.radio.models.utils.SimpleSubscriber;
import com.dorbedor.radio.ui.fragment.radio.NewMainFragment;
import com.dorbedor.radio.ui.util.ImageHelper;
import com.dorbedor.radio.ui.util.KeyboardUtils;
import com.dorbedor.radio.umengstatistics.UmengManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import rx.Subscription;

public class NewPage extends RadioPage {

    /**
     * Kept as fields rather than locals because pickRandomSongs, called outside initViews, needs
     * the adapter and the shuffle button.
     */
    private RecyclerView list;
    private MusicAdapter adapter;
    private ImageButton fab;
    private View shuffleButton;

    @Override
    int getLayoutId() {
        return R.layout.page_radio_new;
    }

    @Override
    public void initViews() {
        fab = (ImageButton) rootView.findViewById(R.id.fab);
        list = (RecyclerView) rootView.findViewById(R.id.new_list);
        shuffleButton = rootView.findViewById(R.id.random);
        list.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        list.setLayoutManager(new LinearLayoutManager(rootView.getContext()));
        // Starts empty; the first observed list fills it through pickRandomSongs.
        adapter = new MusicAdapter(null);
        list.setAdapter(adapter);

        Subscription listSubscription = ModelFacade.getMusicSettings().observeRadioMusics(NRadio.RadioLATEST).subscribe(new SimpleSubscriber<List<NMusic>>() {
            @Override
            public void onNext(List<NMusic> musics) {
                super.onNext(musics);
                pickRandomSongs(musics);
            }
        });

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengManager.simpleEvent("home_new_playall");
                fragment.handlePlayerEvent(ModelFacade.getPlayer().playRadio(NRadio.RadioLATEST), v);
                Fragment parent = fragment.getParentFragment();
                if(parent != null && parent instanceof NewMainFragment){
                    ((NewMainFragment)parent).hideMusicTip(v);
                }
            }
        });

        shuffleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap opens a fresh subscription to the same music stream and keeps it in
                // subscriptions, so detachFragment also ends every refresh started this way.
                Subscription refreshSubscription = ModelFacade.getMusicSettings().observeRadioMusics(NRadio.RadioLATEST).subscribe(new SimpleSubscriber<List<NMusic>>() {
                    @Override
                    public void onNext(List<NMusic> musics) {
                        super.onNext(musics);
                        pickRandomSongs(musics);
                    }
                });
                subscriptions.add(refreshSubscription);
            }
        });
        subscriptions.add(listSubscription);
    }

    private void pickRandomSongs(List<NMusic> musics) {
        if (musics.size() <= 4) {
            // 如果总歌曲数小于等于4，肯定总是显示当前所有歌了
            adapter.replaceSongs(musics);
            return;
        }
        // oldSongs is the adapter's live list, not a copy; it is read only while picking, and
        // replaceSongs clears it afterwards, so the picking must finish first.
        final List<NMusic> oldSongs = adapter.getSongs();
        Random r = new Random();
        // The set drops repeats, so drawing continues until four distinct songs, by NMusic's
        // equality, are held; with 6 songs a repeated draw simply loops again.
        final Set<NMusic> selectedMusics = new HashSet<>(4);
        if (musics.size() < 8 || oldSongs.size() == 0) {
            // 小于8个的情况下 直接随机生成
            // 或者之前没有数据，直接随机生成
            while (selectedMusics.size() < 4) {
                NMusic music = musics.get(r.nextInt(musics.size()));
                selectedMusics.add(music);
            }
        } else {
            // 如果大于等于8，则保证生成的歌与之前的无重复
            while (selectedMusics.size() < 4) {
                // With 8 or more distinct songs and at most 4 shown, at least 4 songs lie outside
                // the old set, so the loop can finish; for example, 10 songs minus 4 shown leaves
                // 6 to draw from.
                NMusic music = musics.get(r.nextInt(musics.size()));
                if (!oldSongs.contains(music)) {
                    selectedMusics.add(music);
                }
            }
        }
        // The array is sized 4 to match the set, so it is filled in full; row order follows the
        // HashSet's iteration order, not the order drawn.
        NMusic[] musicsArray = selectedMusics.toArray(new NMusic[4]);
        adapter.replaceSongs(Arrays.asList(musicsArray));
        // The shuffle button is made visible only after a random pick; the early return for four
        // or fewer songs leaves it as the layout set it.
        shuffleButton.setVisibility(View.VISIBLE);
    }


    @Override
    public void detachFragment() {
        subscriptions.unsubscribe();
    }

    /**
     * Holds its own list so replaceSongs can compare the old and new sizes and send exact change
     * notifications.
     */
    private class MusicAdapter extends RecyclerView.Adapter<MusicViewHolder> {
        private List<NMusic> songs = new ArrayList<>(4);

        /**
         * Copies the given songs into the internal list; null gives an empty adapter.
         */
        public MusicAdapter(List<NMusic> songs) {
            if (songs != null) {
                this.songs.addAll(songs);
            }
        }

        @Override
        public MusicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            return new MusicViewHolder(inflater.inflate(R.layout.item_radio_new, parent, false));
        }

        @Override
        public void onBindViewHolder(MusicViewHolder holder, int position) {
            holder.bind(songs.get(position));
        }

        @Override
        public int getItemCount() {
            return songs.size();
        }

        /**
         * Swaps in the new songs: the rows both lists hold are changed, the rest inserted or removed.
         */
        void replaceSongs(List<NMusic> songs) {
            // Worked case: going from 4 rows to 3 songs notifies rows 0 to 2 as changed and 1 row
            // removed at index 3; going from 0 to 4 notifies nothing changed and 4 rows inserted
            // at 0.
            final int currentSize = this.songs.size();
            this.songs.clear();
            this.songs.addAll(songs);
            notifyItemRangeChanged(0, Math.min(currentSize, songs.size()));
            if (songs.size() > currentSize) notifyItemRangeInserted(currentSize, songs.size() - currentSize);
            else if (songs.size() < currentSize) notifyItemRangeRemoved(songs.size(), currentSize - songs.size());

        }

        /**
         * Returns the backing list itself, so callers see later replaceSongs changes.
         */
        public List<NMusic> getSongs() {
            return songs;
        }
    }

    private static class MusicViewHolder extends RecyclerView.ViewHolder {
        private final ImageView cover;
        private final TextView musicName;
        private final TextView authorName;

        MusicViewHolder(View itemView) {
            super(itemView);
            cover = (ImageView) itemView.findViewById(R.id.cover);
            musicName = (TextView) itemView.findViewById(R.id.music_name);
            authorName = (TextView) itemView.findViewById(R.id.author_name);

            KeyboardUtils.setBoldText(musicName);
        }

        void bind(final NMusic music) {
            // The cover is drawn with a gray mask at 0.3; author.nick is read without a check, so
            // every bound song must carry an author.
            ImageHelper.loadGrayMask(cover, DensityUtils.getImageUrl(itemView.getContext(), music.big_cover, true), 0, 0.3f);
            musicName.setText(music.mediaName);
            authorName.setText(music.author.nick);
            // A new listener is set on each bind because recycled holders are rebound to other
            // songs; the closure keeps the song bound here.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UmengManager.simpleEvent("home_new_playsingle");
                    // Single songs go through KeyboardUtils.handleAction instead of the fragment's
                    // handlePlayerEvent, with the tapped row as the view.
                    KeyboardUtils.handleAction(ModelFacade.getPlayer().playLatestMusic(music), v);
                }
            });
        }
    }
}

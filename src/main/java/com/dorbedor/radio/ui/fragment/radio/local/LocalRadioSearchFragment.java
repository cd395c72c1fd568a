/*
 * Shows a filterable list of one local radio type's songs (liked or cached), ranked by a fuzzy
 * character match on title and artist nickname as the user types. One subscription stores each new
 * song list in musicList and re-sets the EditText to its own text, which fires a text-change
 * event. That event stream is throttled by 300 ms, scores every song, builds a list sorted by
 * descending score, and hands it to the adapter on the main thread. Player status and index
 * changes only redraw rows so the current-song highlight moves. Row taps play the song or open a
 * more-menu depending on radioType.
 */
package com.dorbedor.radio.ui.fragment.radio.local;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorbedor.radio.R;
import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.models.core.MusicPlayer;
import com.dorbedor.radio.models.model.NMusic;
import com.dorbedor.radio.models.model.NRadio;
import com.dorbedor.radio.router.Routers;
import com.dorbedor.radio.router.annotation.BundleField;
import com.dorbedor.radio.router.annotation.RouteTarget;
import com.dorbedor.radio.ui.adapter.RecyclerPagingAdapter;
import com.dorbedor.radio.ui.fragment.BaseFragment;
import com.dorbedor.radio.ui.fragment.popmenu.MusicMoreNode;
import com.dorbedor.radio.ui.util.KeyboardUtils;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.jakewharton.rxbinding.widget.TextViewAfterTextChangeEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Router name under which SearchMusicListNode opens this fragment; that node's bind overwrites
 * radioType from its bundle.
 */
@RouteTarget(name = "SearchMusicList")
public class LocalRadioSearchFragment extends BaseFragment {

    @BindView(R.id.search_et) EditText mEt;
    @BindView(R.id.recycler_view)
    protected RecyclerView mRecyclerView;

    /**
     * Replaced wholesale on each emission of observeRadioMusics; the filter step reads it off the
     * main thread.
     */
    private List<NMusic> musicList;
    private SearchMusicAdapter searchAdapter;
    @Override protected int getLayoutId() {
        return R.layout.fragment_local_radio_search;
    }

    @Override protected boolean shouldShowMusicTip() {
        return true;
    }

    // 2: liked music list, 50: cached music list
    @BundleField int radioType = 2;

    @Override public int getSwipeEdge() {
        return 4;
    }

    /**
     * Hides the keyboard before leaving, so it is not left open over the previous screen.
     */
    @Override public void back() {
        KeyboardUtils.hideKeyBoard(getActivity(),mEt);
        super.back();
    }

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter is set before any subscription, because setDataList and refreshList both use
        // it.
        searchAdapter = new SearchMusicAdapter(getContext());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(searchAdapter);

        //列表加载事件
        ModelFacade.getMusicSettings().observeRadioMusics(radioType)
            .compose(bindToLifecycle())
            .subscribe(new Action1<List<NMusic>>() {
                @Override public void call(List<NMusic> nMusics) {
                    musicList = nMusics;
                    // setText resets the selection, so the cursor range is saved here and restored
                    // after re-setting the same text; re-setting is what reruns the current query
                    // against the new list.
                    int selectionStart = mEt.getSelectionStart();
                    int selectionEnd = mEt.getSelectionEnd();
                    mEt.setText(mEt.getText());
                    mEt.setSelection(selectionStart,selectionEnd);
                }
            });

        // Only the last change after a 300 ms pause is searched; typing "abc" quickly yields one
        // search for "abc". The map below runs on the throttle's scheduler, hence the later
        // observeOn for the adapter.
        RxTextView.afterTextChangeEvents(mEt)
            .throttleWithTimeout(300, TimeUnit.MILLISECONDS)
            .map(new Func1<TextViewAfterTextChangeEvent, List<ScoredItem<NMusic>>>() {
                @Override public List<ScoredItem<NMusic>> call(TextViewAfterTextChangeEvent event) {
                    //模糊查询
                    List<ScoredItem<NMusic>> results = new ArrayList<>(musicList.size() / 2);
                    String key = event.editable().toString();
                    final int length = musicList.size();
                    // An empty query lists every song with score 0, in the original order and
                    // without sorting.
                    if (TextUtils.isEmpty(key)) {
                        for (int i = 0; i < length; i++) {
                            ScoredItem item = new ScoredItem(musicList.get(i), 0);
                            results.add(item);
                        }
                        return results;
                    }
                    int score;
                    for (int i = 0; i < length; i++) {
                        // A song's score is the better of its title and nickname scores, both
                        // lowercased with the Chinese locale.
                        score = Math.max(fuzzyMatchScore(musicList.get(i).mediaName, key, Locale.CHINESE), fuzzyMatchScore(musicList.get(i).author.nick, key, Locale.CHINESE));
                        // Zero means no query character was found in either field; partial matches
                        // still score and are kept.
                        if (score > 0) {
                            // insertSorted keeps results in descending score as each song is
                            // added.
                            new ScoredItem<>(musicList.get(i), score).insertSorted(results);
                        }

                    }
                    return results;
                }
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Action1<List<ScoredItem<NMusic>>>() {
                @Override public void call(List<ScoredItem<NMusic>> nMusics) {
                    //执行数据动态更新
                    searchAdapter.setDataList(nMusics);
                    searchAdapter.notifyDataSetChanged();
                }
            }, ModelFacade.ignoreErrorAction);


        // Refresh the list when the player reports changes
        ModelFacade.getPlayer().observePlayStatus().compose(bindToLifecycle()).subscribe(new Action1<Integer>() {
            @Override public void call(Integer position) {
                refreshList();
            }
        });
        // Index changes also only redraw, so the highlighted row follows the current song.
        ModelFacade.getPlayer().observeIndex().compose(bindToLifecycle()).subscribe(new Action1<Integer>() {
            @Override public void call(Integer position) {
                refreshList();
            }
        });
        // Any other radioType keeps whatever hint the layout declares.
        if(radioType == NRadio.RadioCACHE)
            mEt.setHint(R.string.local_radio_search_cache);
        else if(radioType == NRadio.RadioLIKE)
            mEt.setHint(R.string.local_radio_search_like);
        KeyboardUtils.showKeyBoard(mEt);
    }

    class SearchMusicAdapter extends RecyclerPagingAdapter<ScoredItem<NMusic>, ViewHolder> {

        private MusicPlayer player;

        public SearchMusicAdapter(Context context) {
            super(context);
            player = ModelFacade.getPlayer();
        }

        @Override public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(inflater.inflate(R.layout.item_local_search_music, parent, false));
        }

        @Override public void onBindViewHolder(ViewHolder holder, int position) {
            final NMusic music = items.get(position).item;
            // Both branches set both the background and the text color, because recycled rows
            // would otherwise keep the previous song's highlight.
            if (music.equals(player.getCurrentMusic())) {
                holder.rootView.setBackgroundResource(R.color.dorbedor);
                holder.musicianName.setTextColor(context.getResources().getColor(R.color.white));
            } else {
                holder.rootView.setBackgroundResource(R.drawable.selector_list_item);
                holder.musicianName.setTextColor(context.getResources().getColor(R.color.music_name_color));
            }

            holder.musicName.setText(music.mediaName);
            holder.musicianName.setText(music.author.nick);

            holder.moreMenu.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    if (radioType == NRadio.RadioCACHE) {
                        Routers.getInstance().open(new MusicMoreNode(music, 3));
                    } else {
                        Routers.getInstance().open(new MusicMoreNode(music, 1));
                    }
                }
            });

            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // A tap passes the song's playLikedMusic result for liked music and its playCachedMusic
                    // result for cached music. Other types ignore the tap.
                    if (radioType == NRadio.RadioLIKE) {
                        handlePlayerEvent(ModelFacade.getPlayer().playLikedMusic(music), v);
                    } else if (radioType == NRadio.RadioCACHE) {
                        handlePlayerEvent(ModelFacade.getPlayer().playCachedMusic(music), v);
                    }
                }
            });
        }
    }

    /**
     * Pairs a song with its match score; equals is not overridden, so two items are equal only if
     * they are the same object.
     */
    class ScoredItem<T> {
        T item;
        int score = 0;

        ScoredItem(T item, int score) {
            this.item = item;
            this.score = score;
        }

        // Inserts this item into a list kept in descending score order
        int insertSorted(List<ScoredItem<T>> list) {
            // Defaults to the end, so an empty list gets the item at index 0 without entering the
            // loop.
            int mResultIndex = list.size();
            int start = 0, end = list.size() - 1;
            while (start <= end) {
                // The unsigned shift keeps the midpoint correct even if start + end overflows int.
                mResultIndex = (start + end) >>> 1;
                ScoredItem<T> item = list.get(mResultIndex);
                // Higher scores belong before this item, so the search moves right. Example: for
                // [9,5,5,2], inserting a 3 passes over 5 at index 1, then 5 at index 2, stops at 2
                // at index 3, and lands at index 3, giving [9,5,5,3,2].
                if (item.score > score) {
                    mResultIndex++;
                    start = mResultIndex;
                } else if (item.score < score) {
                    end = mResultIndex - 1;
                } else if (list.get(mResultIndex).equals(this)) {
                    return mResultIndex;
                } else {
                    // On an equal score from another item, the new item goes at that index.
                    // Inserting 5 into [9,5,5,2] probes index 1 and places it there, ahead of the
                    // existing 5s.
                    break;
                }
            }

            list.add(mResultIndex, this);
            return mResultIndex;
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.music_name) TextView musicName;
        @BindView(R.id.musician_name) TextView musicianName;
        @BindView(R.id.more_menu) FrameLayout moreMenu;
        public FrameLayout rootView;

        ViewHolder(View itemView) {
            super(itemView);
            // The row layout's root must be a FrameLayout, or this cast throws.
            rootView = (FrameLayout) itemView;
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Greedy left-to-right scan. Each query character consumes text until it is found, earning +1,
     * plus +2 when it sits right after the previous match. For "hello", query "he" scores 1 +
     * (1+2) = 4, while "hl" scores 1 + 1 = 2.
     */
    private int fuzzyMatchScore(CharSequence text, CharSequence filter, Locale locale) {
        // A null title or nickname scores 0, so the other field alone decides.
        if (text == null || filter == null) {
            return 0;
        }
        if (locale == null) {
            throw new IllegalArgumentException("Locale must not be null");
        }
        // Ensure lowercase comparison.
        String textString = text.toString().toLowerCase(locale);
        String filterString = filter.toString().toLowerCase(locale);

        int filterLength = filterString.length();

        int score = 0, lastIndex = 0;
        // Starting at MIN_VALUE means the first match can never earn the adjacency bonus.
        int lastMatchIndex = Integer.MIN_VALUE;
        for (int i = 0; i < filterLength; i++) {
            char filterChar = filterString.charAt(i);
            boolean noMatch = true;
            // A query character that is never found consumes the rest of the text, so no later
            // character can match. For "hello", query "xh" scores 0.
            while (lastIndex < textString.length() && noMatch) {
                if (filterChar == textString.charAt(lastIndex)) {
                    score += 1; // 每匹配一个字符增加一个的分数
                    if (lastMatchIndex + 1 == lastIndex) {
                        score += 2; //连续匹配，再加2分数
                    }
                    lastMatchIndex = lastIndex;
                    noMatch = false;
                }
                lastIndex++;
            }
        }
        return score;
    }

    /**
     * Only redraws existing rows; it does not rerun the search.
     */
    private void refreshList(){
        if (searchAdapter != null) {
            searchAdapter.notifyDataSetChanged();
        }
    }
}

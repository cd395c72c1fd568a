/*
 * Lists the songs of the liked radio, lets the user tick them with a select-all header row, and on
 * confirm writes the ticked songs into the playlist passed in through the bundle. onViewCreated
 * sets up the top bar, adds the header, attaches the adapter as both data source and click
 * listener, then loads the liked songs. Which songs are ticked lives only in the ListView's check
 * states, not in the adapter. List positions are offset from adapter positions by the header
 * count, so the click handler, getView and the confirm handler all convert between the two.
 */
package com.dorbedor.radio.ui.fragment.playlist;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorbedor.radio.R;
import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.models.model.NMusic;
import com.dorbedor.radio.models.model.NPlaylist;
import com.dorbedor.radio.models.model.NPlaylistDetail;
import com.dorbedor.radio.models.model.NRadio;
import com.dorbedor.radio.router.annotation.BundleField;
import com.dorbedor.radio.router.annotation.RouteTarget;
import com.dorbedor.radio.ui.adapter.PagingListAdapter;
import com.dorbedor.radio.ui.fragment.BaseFragment;
import com.dorbedor.radio.ui.util.HttpErrorAction;
import com.dorbedor.radio.ui.util.KeyboardUtils;
import com.dorbedor.radio.ui.widget.pullrefreshload.HistogramProgressBar;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

@RouteTarget(name = "ChooseFavorImport")
public class ImportFavorFragment extends BaseFragment {
    public static final String PLAYLIST = "playlist";
    @BundleField
    NPlaylist playlist;

    @BindView(R.id.top_bar_right_option_ic)
    protected ImageView mIVRightIcon;
    @BindView(R.id.top_bar_right_option)
    protected View mTopBarRightSection;
    @BindView(R.id.top_bar_right_text)
    protected TextView mTvTopBarRightText;
    @BindView(R.id.list_view)
    protected ListView mListView;
    @BindView(R.id.loading_pb)
    protected HistogramProgressBar mLoadingPb;

    /**
     * Header text that shows the song count. It is looked up by hand because the header is
     * inflated here and is not part of the bound layout.
     */
    protected TextView mTvPlayTitle;

    private Adapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_import_favor;
    }

    @Override
    protected boolean isGestureEnabled() {
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTopBarRightSection.setVisibility(View.VISIBLE);
        mIVRightIcon.setVisibility(View.GONE);
        mTvTopBarRightText.setVisibility(View.VISIBLE);
        mTvTopBarRightText.setTextColor(this.getResources().getColor(R.color.dorbedor));
        mTvTopBarRightText.setText(R.string.create_playlist_top_right_confirm);

        // The header is added before setAdapter, the order that older ListView versions require
        // for header views.
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.import_favor_sellect_all, null);
        mTvPlayTitle = (TextView) headerView.findViewById(R.id.play_title);
        mListView.addHeaderView(headerView);


        adapter = new Adapter(getActivity());
        mListView.setAdapter(adapter);

        // The adapter doubles as the click listener so it can react to header clicks and refresh
        // the rows after any click.
        mListView.setOnItemClickListener(adapter);

        // Loads the liked songs. The bindToLifecycle compose ties the subscription to the
        // fragment's lifecycle, so results are not delivered to a torn-down view.
        ModelFacade.getMusicSettings().getRadioMusics(NRadio.RadioLIKE).compose(bindToLifecycle()).subscribe(new Action1<List<NMusic>>() {
            @Override
            public void call(List<NMusic> musicList) {
                adapter.setDataList(musicList);
                mLoadingPb.setVisibility(View.GONE);
                // For example, 12 songs gives the left title text, then 12, then the right title
                // text.
                mTvPlayTitle.setText(getString(R.string.import_favor_list_left_title) + musicList.size() + getString(R.string.import_favor_list_right_title));
            }
        }, new HttpErrorAction() {
            @Override
            public void call(Throwable throwable) {
                super.call(throwable);
                showErrorMessage();
            }
        });
        setTitle(R.string.import_favor_title);
    }

    @OnClick(R.id.top_bar_right_option)
    protected void onTopBarRightClick() {
        // The checked count only sets the initial capacity; the loop below decides the contents.
        List<NMusic> musicList = new ArrayList<>(mListView.getCheckedItemCount());
        // Walks adapter positions and tests the matching list position. For example, with one
        // header, songs A, B and C, and list rows 1 and 3 checked, the result is A and C, in list
        // order.
        for (int i = 0; i < adapter.getCount(); i++) {
            if (mListView.isItemChecked(mListView.getHeaderViewsCount() + i)) {
                musicList.add(adapter.getItems().get(i));
            }
        }

        showLoadingDialog();

        // Sends the playlist's existing name and id with the chosen songs. On success the loading
        // dialog closes and the screen goes back. On failure the dialog closes, an error is shown,
        // and the selection stays as it was.
        ModelFacade.getPlaylistRepository().updatePlaylist(playlist.name, null, musicList, playlist.playlist_id, null, null).compose(bindToLifecycle()).subscribe(new Action1<NPlaylistDetail>() {
            @Override
            public void call(NPlaylistDetail resultData) {
                dismissLoading();
                back();
            }
        }, new HttpErrorAction() {
            @Override
            public void call(Throwable throwable) {
                super.call(throwable);
                dismissLoading();
                showErrorMessage();
            }
        });

    }

    /**
     * Paging adapter over the liked songs that also answers list clicks. getView receives adapter
     * positions, while click positions and check states use list positions.
     */
    class Adapter extends PagingListAdapter<NMusic> implements AdapterView.OnItemClickListener {
        public Adapter(Context context) {
            super(context);
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // A click on the header row toggles select-all
            if (position < mListView.getHeaderViewsCount()) {
                // The header row is not a song, so it never stays checked.
                mListView.setItemChecked(position, false);
                // The header is unchecked first so that this count covers songs only. For example,
                // with 5 songs all checked, every row is cleared; with 3 of 5 checked, all 5
                // become checked.
                if (mListView.getCheckedItemCount() == getCount()) {
                    for (int i = 0; i < getCount(); i++) {
                        mListView.setItemChecked(mListView.getHeaderViewsCount() + i, false);
                    }
                } else {
                    for (int i = 0; i < getCount(); i++) {
                        mListView.setItemChecked(mListView.getHeaderViewsCount() + i, true);
                    }
                }

            }
            // Runs for every click, song rows included, so getView repaints each visible row from
            // the current check states.
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Reuses a recycled row together with the holder stored in its tag. A new row gets a
            // holder that is bound once and stored on the row.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = inflater.inflate(R.layout.item_select_music, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
            NMusic musicInfo = getItem(position);

            // Adds the header count because check states are kept by list position. For example,
            // with one header, adapter position 0 is list row 1.
            if (mListView.isItemChecked(mListView.getHeaderViewsCount() + position)) {
                holder.container.setBackgroundResource(R.color.dorbedor);
                holder.checkedFlag.setImageDrawable(KeyboardUtils.getTintedDrawable(R.drawable.ic_common_check_filled, getActivity(), R.color.white));
            } else {
                holder.container.setBackgroundResource(R.color.transparent);
                holder.checkedFlag.setImageResource(R.drawable.dot_w);
            }

            holder.musicName.setText(musicInfo.mediaName);
            holder.musicianName.setText(musicInfo.author.nick);

            return convertView;
        }

        class ViewHolder {
            @BindView(R.id.checked_flag)
            public ImageView checkedFlag;
            @BindView(R.id.music_name)
            public TextView musicName;
            @BindView(R.id.musician_name)
            public TextView musicianName;
            /**
             * The row's root view, cast to FrameLayout, so the item layout's root must be one. Its
             * background marks whether the row is checked.
             */
            public FrameLayout container;

            public ViewHolder(View itemView) {
                container = (FrameLayout) itemView;
                ButterKnife.bind(this, itemView);
            }
        }
    }
}

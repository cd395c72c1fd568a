/*
 * Lists the user's own created playlists, page by page, so that the music passed in the bundle can
 * be added to one of them. requestPage fetches a page of 20. The data arriving in onPageRefreshed
 * and onPageAppended is cast to NPlaylistList and fed to the adapter, and an empty view with a
 * create action is shown when there is no playlist. Tapping a row's image sends
 * addMusicToPlaylist, shows progress and then a success flag, and leaves after 750 ms. The top-bar
 * option and the empty-view button both open the new-playlist screen with the same music.
 */
package com.dorbedor.radio.ui.fragment.playlist;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorbedor.radio.R;
import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.models.model.NMusic;
import com.dorbedor.radio.models.model.NObjectList;
import com.dorbedor.radio.models.model.NPlaylist;
import com.dorbedor.radio.models.model.NPlaylistList;
import com.dorbedor.radio.models.utils.DensityUtils;
import com.dorbedor.radio.router.Routers;
import com.dorbedor.radio.router.annotation.BundleField;
import com.dorbedor.radio.router.annotation.RouteTarget;
import com.dorbedor.radio.ui.fragment.BaseFragment;
import com.dorbedor.radio.ui.fragment.BaseListPagingFragment;
import com.dorbedor.radio.ui.util.HttpErrorAction;
import com.dorbedor.radio.ui.util.ImageHelper;
import com.dorbedor.radio.ui.util.ToastUtils;
import com.dorbedor.radio.umengstatistics.UmengManager;
import com.dorbedor.radio.umengstatistics.event.PlaylistCreateEvent;

import org.apache.commons.collections4.CollectionUtils;

import retrofit2.Response;

import rx.Observable;
import rx.functions.Action1;

/**
 * 将音乐收藏到某个歌单
 */
@RouteTarget(name = "AddMusicToPlaylist", needLogin = true)
public class AddMusicToMyPlaylistFragment extends BaseListPagingFragment {


    /**
     * Adapter over the items list held by PagingAdapter. Every row uses the same ViewHolder
     * layout, so viewType is passed through but never used to choose a layout.
     */
    class PlaylistAdapter extends PagingAdapter<NPlaylist, RecyclerView.ViewHolder> {

        PlaylistAdapter(BaseFragment fragment) {
            super(fragment);
            // Horizontal padding for the name: 4 dp converted to pixels once per adapter, e.g. 12
            // px at a density of 3.
            padding = DensityUtils.dp2px(fragment.getActivity(), 4.0F);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder in this adapter only ever returns this
            // ViewHolder type.
            bindPlaylist((ViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateViewHolder(parent, viewType);
        }

        private int padding = 0;

        public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false, so the RecyclerView, not the inflater, adds the row to
            // parent.
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_playlist,
                    parent, false));
        }

        public void bindPlaylist(final ViewHolder holder, int position) {

            // position indexes straight into items, so it must be below getItemCount().
            final NPlaylist playlist = items.get(position);

            ImageHelper.loadUrlBlurred(
                    DensityUtils.getImageUrl(holder.bgImage.getContext(), playlist.cover, false), holder.bgImage);
            holder.playlistName.setText(playlist.name);

            // The genre label is hidden with GONE, taking no space, when genre_text is null or
            // empty.
            if (TextUtils.isEmpty(playlist.genre_text)) {
                holder.geneLabel.setVisibility(View.GONE);
            } else {
                holder.geneLabel.setVisibility(View.VISIBLE);
                holder.geneLabel.setText(playlist.genre_text);
            }

            // Holders are reused for other rows, so the name's padding and drawables and all three
            // status views are reset on every bind. The loading view is set visible, while the
            // mask and the success flag start hidden.
            holder.playlistName.setPadding(padding, 0, padding, 0);
            holder.playlistName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            holder.addingFlag.setVisibility(View.GONE);
            holder.addingLoading.setVisibility(View.VISIBLE);
            holder.addSuccessFlag.setVisibility(View.GONE);

            // A new listener is made on each bind and captures this row's holder and playlist, so
            // a tap adds to the playlist shown at bind time.
            holder.bgImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports index 12 of PlaylistCreateEvent before the request is sent.
                    UmengManager.trackEventByIndex(12, PlaylistCreateEvent.class);

                    // Showing the mask marks the row as busy while the request runs.
                    holder.addingFlag.setVisibility(View.VISIBLE);
                    // bindToLifecycle ties the request to the fragment's lifecycle. The response
                    // body is not inspected: any emitted Response is treated as success.
                    ModelFacade.getPlaylistRepository().addMusicToPlaylist(playlist.playlist_id, music)
                            .compose(AddMusicToMyPlaylistFragment.this.bindToLifecycle())
                            .subscribe(new Action1<Response>() {
                                @Override
                                public void call(Response response) {
                                    // On success the spinner is swapped for the success flag, and
                                    // back() runs 750 ms later so the flag stays visible for a
                                    // moment.
                                    holder.addingLoading.setVisibility(View.GONE);
                                    holder.addSuccessFlag.setVisibility(View.VISIBLE);
                                    holder.addSuccessFlag.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            back();
                                        }
                                    }, 750);
                                }
                            }, new HttpErrorAction() {
                                @Override
                                public void call(Throwable e) {
                                    // The base HttpErrorAction handles the error first. Then the
                                    // mask is hidden, so the row can be tapped again.
                                    super.call(e);
                                    holder.addingFlag.setVisibility(View.GONE);
                                    showErrorMessage();
                                }
                            });
                }
            });

        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }


    /**
     * Row views, filled in by the ButterKnife binding in the constructor.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.bg_image)
        ImageView bgImage;
        @BindView(R.id.playlist_name)
        TextView playlistName;
        @BindView(R.id.gene_label)
        TextView geneLabel;
        @BindView(R.id.mask)
        View addingFlag;
        @BindView(R.id.loading_pb)
        View addingLoading;
        @BindView(R.id.success_flag)
        TextView addSuccessFlag;
        public Drawable placeholder;

        public ViewHolder(View itemView) {
            super(itemView);
            // Binds this holder's fields to the views under itemView once, when the holder is
            // created.
            ButterKnife.bind(this, itemView);
        }
    }

    public static final int FLAG_ADD = 1 << 1;
    public static final int FLAG_REMOVE = 1 << 2;
    public static final int FLAG_UNUSED = 1 << 3;


    @BundleField
    NMusic music;

    public static final String MUSIC_KEY = "music";

    @BindView(R.id.top_bar_right_option)
    protected View mTopBarRightSection;

    @BindView(R.id.top_bar_right_option_ic)
    protected ImageView mIVRightIcon;

    @BindView(R.id.top_bar_right_text)
    protected TextView mTvTopBarRightText;

    /**
     * Page size sent with every getMyCreatedPlaylists request.
     */
    private final static int PAGE_SIZE = 20;

    /**
     * Opens the new-playlist screen with the same music, instead of picking an existing playlist.
     */
    @OnClick(R.id.top_bar_right_option)
    protected void onTopBarRightClick() {
        Routers.getInstance().open(new AddMusicToNewPlaylistNode(music));
    }

    /**
     * The cast expects the page data to be the NPlaylistList that requestPage produces.
     */
    @Override
    protected void onPageRefreshed(NObjectList data, int page) {
        refreshPlaylists((NPlaylistList) data, page);
    }

    @Override
    protected void onPageAppended(NObjectList data, int page) {
        appendPlaylists((NPlaylistList) data, page);
    }

    @Override
    protected RecyclerView.Adapter createAdapter(BaseFragment fragment) {
        // Delegates to newAdapter so that subclasses can supply a different PlaylistAdapter.
        return newAdapter(fragment);
    }

    @Override
    protected Observable<NPlaylistList> requestPage(int page) {
        // Requests the given page of the user's created playlists, PAGE_SIZE items at a time.
        return ModelFacade.getPlaylistRepository().getMyCreatedPlaylists(page, PAGE_SIZE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_add_music_to_playlist;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(R.string.add_music_to_playlist_title);
        // The right option shows text only: the icon is hidden and a label is set in the dorbedor
        // color.
        mTopBarRightSection.setVisibility(View.VISIBLE);
        mIVRightIcon.setVisibility(View.GONE);

        mTvTopBarRightText.setVisibility(View.VISIBLE);
        mTvTopBarRightText.setTextColor(getResources().getColor(R.color.dorbedor));
        mTvTopBarRightText.setText(R.string.add_music_to_playlist_right_title);
    }

    protected PlaylistAdapter newAdapter(BaseFragment fragment) {
        return new PlaylistAdapter(fragment);
    }

    protected void refreshPlaylists(NPlaylistList data, int page) {
        // The cast matches the adapter that createAdapter makes through newAdapter.
        PlaylistAdapter playlistAdapter = (PlaylistAdapter) adapter;
        playlistAdapter.onRefresh(data.playlist_list);
        // When the first page holds no playlist, an empty view is shown whose button opens
        // playlist creation with the music.
        if (CollectionUtils.isEmpty(data.playlist_list)) {
            leeLayout.showEmptyResWithAction(R.string.playlist_my_create_no_flag, R.string.playlist_create_playlist, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Routers.getInstance().open(new AddMusicToNewPlaylistNode(music));
                    UmengManager.trackEventByIndex(11, PlaylistCreateEvent.class);

                }
            });
        }
    }

    /**
     * An empty appended page after earlier rows leaves the list as it is, e.g. page 2 coming back
     * empty with 20 rows already loaded. The empty view appears only when the total count is also
     * 0.
     */
    protected void appendPlaylists(NPlaylistList data, int page) {
        PlaylistAdapter playlistAdapter = (PlaylistAdapter) adapter;
        playlistAdapter.onLoadMore(data.playlist_list);
        // The same empty view as on refresh, shown here when the list still holds no playlist.
        if (CollectionUtils.isEmpty(data.playlist_list) && playlistAdapter.getItemCount() == 0) {
            leeLayout.showEmptyResWithAction(R.string.playlist_my_create_no_flag, R.string.playlist_create_playlist, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Routers.getInstance().open(new AddMusicToNewPlaylistNode(music));
                    UmengManager.trackEventByIndex(11, PlaylistCreateEvent.class);
                }
            });
        }
    }

    @Override
    protected void onLoadError(Throwable error, @Nullable String tag) {
        // Every load error, whatever its tag, shows the same no-network toast.
        ToastUtils.showNoNetToast();
    }

}

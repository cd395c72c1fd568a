/*
 * Shows a musician's profile page: a zooming header with a section bar of share, play-all,
 * offline-cache and follow buttons, above a list whose first row is a profile header and whose
 * other rows are the musician's tracks. onCreateView keeps the inflater, and onViewCreated builds
 * the section bar and the list. It then calls bindArguments, which reads uid and nick from the
 * arguments and starts loadMusicianInfo, whose result fills the header text, the follow icon and
 * the adapter's track list. The click handlers read the fields musicList, musician and subscribed
 * that this load fills, so before it finishes they show a toast or do nothing. The adapter also
 * redraws whenever the player's current track changes, so the row of the playing track stays
 * highlighted.
 */
package com.dorbedor.radio.fragments;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorbedor.radio.DorbedorApplication;
import com.dorbedor.radio.R;
import com.dorbedor.radio.ui.util.ToastUtils;
import com.dorbedor.radio.ui.dialog.DialogHelper;
import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.models.utils.DensityUtils;
import com.dorbedor.radio.models.utils.NetworkHelper;
import com.dorbedor.radio.models.core.MusicPlayer;
import com.dorbedor.radio.models.model.NMusic;
import com.dorbedor.radio.models.model.NMusician;
import com.dorbedor.radio.umengstatistics.UmengManager;
import com.dorbedor.radio.umengstatistics.event.MusicianEvent;
import com.dorbedor.radio.ui.widget.observablescrollview.ObservableListView;
import com.dorbedor.radio.ui.widget.observablescrollview.ZoomHeadView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Response;

import rx.functions.Action1;

public class MusicianFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private ZoomHeadView headView;
    private ObservableListView listView;
    private ArrayList<NMusic> musicList;
    private MusicAdapter adapter;
    private TextView nameView;
    private TextView locationView;
    private TextView styleView;
    private ImageView subscribeFlag;
    private String coverUrl;
    private String nick;
    private int uid;
    private NMusician musician;
    /**
     * Kept from onCreateView so that onViewCreated, which runs after it, can inflate the section
     * bar and the list header row.
     */
    LayoutInflater inflater; // 通用的inflater
    private View headerView;
    /**
     * Set once the musician request ends, whether it succeeds or fails; the delayed check in
     * loadMusicianInfo reads it so the loading indicator is skipped for fast responses.
     */
    private boolean loaded;
    /**
     * Taken from the server's is_subscribe after loading and flipped only by a successful follow
     * or unfollow response; the follow button reads it to choose between following and
     * unfollowing.
     */
    private boolean subscribed = false; // 当前的关注状态

    @Override
    protected boolean hasFloatingButton() {
        return true;
    }

    @Override
    public int getAnimType() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_musician;
    }

    @Override
    public View onCreateView(LayoutInflater infater, ViewGroup container, Bundle savedInstanceState) {
        inflater = infater;
        return super.onCreateView(infater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        headView = (ZoomHeadView) view.findViewById(R.id.zoom_head_view);

        // Inflated without a parent, because it is handed to headView.setSectionLayout below
        // rather than attached here.
        final View sectionView = inflater.inflate(R.layout.widget_musician_section, null); // 中间的一行
        final View shareView = sectionView.findViewById(R.id.musician_share);
        final View playAllView = sectionView.findViewById(R.id.musician_play_all);
        final View downloadView = sectionView.findViewById(R.id.musician_download); // 缓存全部
        final View subscribeView = sectionView.findViewById(R.id.musician_subscribe); // 关注按钮
        subscribeFlag = (ImageView) subscribeView.findViewById(R.id.musician_subscribe_flag); // 关注图标
        downloadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 缓存
                if (musicList != null && musicList.size() != 0) {
                    // caches gets its own copy, so a later clear() of musicList in the load error
                    // handler cannot empty the list it received.
                    NMusic.caches(new ArrayList<>(musicList));
                    ToastUtils.shortShowText(getString(R.string.tip_add_to_offline));
                    UmengManager.trackEventWithKeys(MusicianEvent.eventId[0], MusicianEvent.class);
                } else {
                    // An empty or null list means the load has not finished or has failed, so the
                    // no-network tip is shown instead of caching nothing.
                    ToastUtils.shortShowText(getString(R.string.no_net_tip));
                }
            }
        });
        shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 分享
                if (musician != null) {
                    shareContent(musician);
                }
            }
        });
        playAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 全部播放
                if (musicList != null && musicList.size() != 0) {
                    // The value returned by playMusics is passed, together with the tapped view,
                    // to handleNetworkAction.
                    int newlist = ModelFacade.getPlayer().playMusics(musicList);
                    handleNetworkAction(newlist, playAllView); // 播放列表
                    UmengManager.trackEventWithKeys(MusicianEvent.eventId[2], MusicianEvent.class);
                } else {
                    ToastUtils.shortShowText(getString(R.string.no_net_tip));
                }
            }
        });
        subscribeView.setOnClickListener(new View.OnClickListener() {// 关注
            @Override
            public void onClick(View v) {
                // Connectivity is checked first, so an offline tap neither opens login nor starts
                // a request.
                if (!NetworkHelper.isConnected()) {
                    ToastUtils.shortShowText(getString(R.string.no_net_tip));
                    return;
                }
                // A current user with uid 0 is treated as not logged in, so the login screen opens
                // instead of a follow request being sent.
                if (ModelFacade.getUserManager().getCurrentUser().uid == 0)
                    openLogin();
                else if (subscribed) {
                    // Unfollowing asks for confirmation first; the request is only sent from the
                    // Runnable that the dialog runs.
                    DialogHelper.showUnsubscribeDialog(getActivity(), new Runnable() {
                        @Override
                        public void run() {
                            ModelFacade.getRelationRepository().unfollowUser(musician.author.uid).compose(bindToLifecycle()).// 取消关注
                                    subscribe(new Action1<Response>() {
                                        @Override
                                        public void call(Response response) {
                                            handleResponse(response);
                                        }

                                        public void handleResponse(Response response) {
                                            // The icon and subscribed change only on a 2xx
                                            // status. Any other status or an error leaves the
                                            // state as it was.
                                            if (response.isSuccessful()) {
                                                updateSubscribeFlag(false); // 取消关注了
                                                subscribed = false;
                                                UmengManager.trackEventWithKeys(MusicianEvent.eventId[5], MusicianEvent.class);
                                            }
                                        }
                                    }, new Action1<Throwable>() {
                                        @Override
                                        public void call(Throwable throwable) {
                                            handleError(throwable);
                                        }

                                        public void handleError(Throwable throwable) {
                                        }
                                    });
                        }
                    });
                    return;
                } else if (musician != null) { // 当前尚未关注
                    ModelFacade.getRelationRepository().followUser(musician.author.uid).compose(bindToLifecycle()).// 关注音乐人
                            subscribe(new Action1<Response>() {
                                @Override
                                public void call(Response response) {
                                    handleResponse(response);
                                }

                                public void handleResponse(Response response) {
                                    // As with unfollowing, only a successful status switches the
                                    // icon and the state to followed, and the empty error handler
                                    // below leaves both unchanged.
                                    if (response.isSuccessful()) {
                                        updateSubscribeFlag(true);
                                        subscribed = true;
                                        UmengManager.trackEventWithKeys(MusicianEvent.eventId[4], MusicianEvent.class);
                                    }
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    handleError(throwable);
                                }

                                public void handleError(Throwable throwable) {

                                }
                            });
                }
            }
        });

        headView.setSectionLayout(sectionView);

        // 以下为listView的配置
        listView = new ObservableListView(getActivity());
        Drawable divider = getActivity().getResources().getDrawable(R.drawable.separator); // 默认的分割线
        listView.setDivider(divider);
        listView.setSelector(R.drawable.selector_list_item);
        listView.setScrollViewCallbacks(headView);
        listView.hasDummyHead(true);
        headView.setContentLayout(listView);
        if (DensityUtils.isOverScrollEnabled()) {
            listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        } else {
            listView.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
        }

        // The profile header is not added with addHeaderView; the adapter returns this same view
        // itself as row 0.
        headerView = inflater.inflate(R.layout.item_musician_list_item1, null);
        nameView = (TextView) headerView.findViewById(R.id.musician_head_name); // 音乐人名
        locationView = (TextView) headerView.findViewById(R.id.musician_head_loaction); // 音乐人位置
        styleView = (TextView) headerView.findViewById(R.id.musician_head_style); // 音乐人风格

        // Has to run after listView and the header text views exist, since it sets the nick text
        // and attaches the adapter.
        bindArguments();

        ModelFacade.getPlayer().observeCurrentMusic().compose(bindToLifecycle()).subscribe(new Action1<NMusic>() {
            @Override
            public void call(NMusic music) {
                handleMusic(music);
            }

            public void handleMusic(NMusic music) {
                // Every change of the current track redraws all rows so that getView works out the
                // highlighted row again; adapter is already set, because bindArguments ran
                // earlier.
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void updateSubscribeFlag(boolean isSubscribe) {
        // Does nothing when the icon view does not exist yet; true selects the unsubscribe
        // selector and false selects the subscribe selector.
        if (subscribeFlag != null)
            if (isSubscribe)
                subscribeFlag.setImageResource(R.drawable.selector_musician_unsubscribe); // 切换为关注图标
            else
                subscribeFlag.setImageResource(R.drawable.selector_musician_subscribe); // 切换为未关注图标
    }

    private void bindArguments() {
        Bundle bundle = getArguments();
        // getInt returns 0 when "uid" is missing, and that 0 is then the uid requested from the
        // server.
        uid = bundle.getInt("uid");
        coverUrl = bundle.getString("music_cover");
        nick = bundle.getString("nick");
        // A nick passed in lets the name and cover appear at once; the server response later
        // replaces both.
        if (nick != null) {
            nameView.setText(nick);
            headView.loadHeadImageWithCallback(coverUrl, true, R.drawable.bg_loading, false);
        }

        // On the first binding an empty list is attached, so getCount is 1 and only the header row
        // shows until data arrives.
        if (adapter == null) {
            musicList = new ArrayList<NMusic>();
            adapter = new MusicAdapter(musicList);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

        loadMusicianInfo();// 拉取服务器数据
    }

    private void loadMusicianInfo() {
        // The loading indicator appears only if the request has not completed within 500 ms; a
        // faster result or error has already set loaded.
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!loaded) showLoading("");
            }
        }, 500);

        ModelFacade.getMusicSettings().getMusician(uid).compose(bindToLifecycle()).subscribe(new Action1<NMusician>() {
            @Override
            public void call(NMusician musician) {
                handleMusician(musician);
            }

            public void handleMusician(NMusician musician) {
                // The server's follow state replaces the local one, and the icon is updated to
                // match.
                subscribed = musician.is_subscribe;// 新拉取的关注数据
                updateSubscribeFlag(subscribed);
                nameView.setText(musician.author.nick);

                headView.loadHeadImageWithCallback(DensityUtils.getImageUrl(DorbedorApplication.getAppContext(),
                        musician.author.big_cover), true, R.drawable.bg_loading, false);
                MusicianFragment.this.musician = musician;
                locationView.setText(musician.author.location);
                styleView.setText(musician.author.genre_text);// 风格
                // musicList now points to the server's list, the same list handed to the adapter,
                // so the click handlers index exactly the rows that are shown.
                musicList = musician.music_list;
                adapter.setMusics(musicList); // 更新歌曲列表
                // Row clicks are enabled only after a successful load, so tapping rows does
                // nothing before the tracks exist.
                listView.setOnItemClickListener(MusicianFragment.this);
                hideLoading();
                loaded = true;
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                handleError(throwable);
            }

            public void handleError(Throwable throwable) {
                ToastUtils.shortShowText(getString(R.string.no_net_tip));
                // Clearing the list the adapter shares leaves only the header row, and the
                // location and style labels are blanked.
                if (musicList != null) {
                    musicList.clear();
                    adapter.notifyDataSetChanged(); // 更新列表为空
                }
                locationView.setText("");
                styleView.setText("");
                hideLoading();
                loaded = true;
            }
        });
    }

    @Override
    protected void onResumeHook() {

    }

    /**
     * Example: 205 seconds gives 3 minutes and 25 seconds, so "03:25"; %02d only pads, so 6000
     * gives "100:00".
     */
    public String formatTime(int time) { // 格式化为 分:秒
        long minutes = time / 60;
        long seconds = time % 60;
        return String.format("%02d:%02d", minutes, seconds);
    }

    /**
     * Holds one track row's views and is stored as that row's tag, so a recycled row skips the
     * findViewById calls.
     */
    static class ViewHolder {
        TextView nameText;
        TextView lengthText;
        TextView genreText;
        View currentTip;
        View rootView;
    }

    private class MusicAdapter extends BaseAdapter {
        private ArrayList<NMusic> musics;
        private MusicPlayer player; // 播放器

        public MusicAdapter(ArrayList<NMusic> musics) {
            this.musics = musics;
            player = ModelFacade.getPlayer();
        }

        public void setMusics(ArrayList<NMusic> musics) {
            this.musics = musics;
            notifyDataSetChanged();
            listView.requestLayout();
        }

        @Override
        public int getCount() {// 加了1个item用来显示列表头
            // One row more than the tracks, for the header at position 0; an empty list still
            // gives 1.
            return musics.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            if (position == 0) {
                return null;
            } else {
                // Positions shift by one: position 1 returns musics.get(0).
                return musics.get(position - 1);
            }
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; onItemClick works from position, not id.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int index = position - 1;
            // 第0行为列表头
            if (index == -1) {
                // Tag "1" marks the header, so if it comes back as convertView the check below
                // inflates a new row instead of casting the tag to ViewHolder.
                headerView.setTag("1"); // 防止被复用
                return headerView;
            }
            // A row is "playing" when its track equals the player's current music.
            boolean isPlaying = musics.get(index).equals(player.getCurrentMusic());
            ViewHolder holder;
            // A recycled track row carries a ViewHolder tag; the header carries the string "1".
            if (convertView == null || convertView.getTag().toString().equals("1")) {
                // 第二個條件是爲防止複用出headView
                convertView = View.inflate(getActivity(), R.layout.item_musician_list, null);
                holder = new ViewHolder();
                convertView.setTag(holder);
                TextView tv_number = (TextView) convertView.findViewById(R.id.musician_item_name); // 歌曲名稱
                TextView tv_lenght = (TextView) convertView.findViewById(R.id.musician_item_lenght); // 歌曲時間長度
                View currentPlaying = convertView.findViewById(R.id.musician_item_current_tip); // 當前正在播放指示
                TextView tv_genre = (TextView) convertView.findViewById(R.id.musician_item_genre); // 歌曲流派
                View rootView = convertView.findViewById(R.id.item_root);
                holder.nameText = tv_number;
                holder.lengthText = tv_lenght;
                holder.currentTip = currentPlaying;
                holder.genreText = tv_genre;
                holder.rootView = rootView;
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.nameText.setText((musics.get(index)).mediaName);
            holder.lengthText.setText(formatTime((musics.get(index)).length));
            holder.genreText.setText((musics.get(index)).genre_text);

            // The playing row gets the app colour background with white genre text; every other
            // row resets both, because recycled views keep their old colours.
            if (isPlaying) {
                holder.rootView.setBackgroundResource(R.color.dorbedor);
                holder.genreText.setTextColor(getResources().getColor(R.color.white));
            } else {
                holder.rootView.setBackgroundResource(R.color.transparent); // 透明背景
                holder.genreText.setTextColor(getResources().getColor(R.color.music_name_color)); // 字體原色
            }
            if (musics.get(index).isInCache()) {
                // setCompoundDrawables ignores the drawable's own size, so bounds of 16 dp are set
                // explicitly; the white check icon is used on the highlighted row.
                Drawable iconDrawable = getResources().getDrawable(
                        isPlaying ? R.drawable.ic_check_circle_w100 : R.drawable.ic_check_circle_b100);
                iconDrawable.setBounds(0, 0, DensityUtils.dpToPx(getActivity(), 16),
                        DensityUtils.dpToPx(getActivity(), 16));
                holder.genreText.setCompoundDrawables(iconDrawable, null, null, null);
            } else {
                holder.genreText.setCompoundDrawables(null, null, null, null);
            }

            // On the playing row the current-track indicator takes the place of the duration text.
            holder.currentTip.setVisibility(isPlaying ? View.VISIBLE : View.INVISIBLE);
            holder.lengthText.setVisibility(isPlaying ? View.INVISIBLE : View.VISIBLE);


            return convertView;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
        // Position 0 is the header row, so i is -1 there and the tap is ignored.
        int i = position - 1; // 可能是-1
        // Tapping the track that is already current does nothing; any other track is played on its
        // own as a one-item list.
        if (i != -1 && !musicList.get(i).equals(ModelFacade.getPlayer().getCurrentMusic())) {
            final NMusic music = musicList.get(i);
            // 单独播放这首歌
            List<NMusic> list = Arrays.asList(music);
            int newlist = ModelFacade.getPlayer().playMusics(list); // 播放列表
            handleNetworkAction(newlist, view);
            UmengManager.trackEventWithKeys(MusicianEvent.eventId[3], MusicianEvent.class);
        }
    }
}

/*
 * Shows the user's messages in three swipeable tabs, each a pull-to-refresh list, and lets the
 * user reply to, delete, like, comment on or play the music attached to a message. The radio group
 * and the ViewPager drive each other through onCheckedChanged and onPageSelected. Each page's
 * PagerViewHolder keeps its own paging counters, load flag and list adapter. loadPage fetches one
 * page of messages for a tab from the message model and either replaces or extends that adapter's
 * list, and pull-down, retry, posted replies and deletions all lead back into it. Replies come
 * back as "im_comment" broadcasts and are posted with the comment and media ids saved when the
 * reply button was tapped.
 */
package com.dorbedor.radio.ui.fragment.message;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.BindView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.internal.HistogramProgressBar;
import com.dorbedor.radio.DorbedorApplication;
import com.dorbedor.radio.R;
import com.dorbedor.radio.models.AppModels;
import com.dorbedor.radio.models.image.DisplayUtil;
import com.dorbedor.radio.models.model.NMessage;
import com.dorbedor.radio.models.model.NMessageListResponse;
import com.dorbedor.radio.models.model.NMusic;
import com.dorbedor.radio.models.model.NMusicCommentList;
import com.dorbedor.radio.models.model.NNewMessageCount;
import com.dorbedor.radio.ui.animation.AnimationListenerAdapter;
import com.dorbedor.radio.ui.dialog.ConfirmDialogHelper;
import com.dorbedor.radio.ui.fragment.BaseFragment;
import com.dorbedor.radio.ui.util.DialogUtils;
import com.dorbedor.radio.ui.util.ImageLoader;
import com.dorbedor.radio.ui.util.ToastUtils;
import com.dorbedor.radio.umengstatistics.UmengStatistics;
import com.dorbedor.radio.umengstatistics.event.ListOptionEvent;
import com.dorbedor.radio.umengstatistics.event.MyMessageEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.client.Response;

import rx.android.content.ContentObservable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Acts as the single listener for page changes, tab checks, list row clicks and pull-to-refresh on
 * every page, so each of those callbacks first looks up the holder of the page the ViewPager
 * currently shows.
 */
public class MessageFragment extends BaseFragment implements ViewPager.OnPageChangeListener, AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener, PullToRefreshBase.OnRefreshListener2<ListView> {
    @Override
    public int getFragmentType() {
        return 1;
    }


    /**
     * Views and paging state for one tab, built in MessagePagerAdapter.instantiateItem and kept in
     * its holders map under the tab index, which also becomes tabType.
     */
    static class PagerViewHolder {

        @BindView(R.id.total_count)
        TextView totalCount;

        @BindView(R.id.total_count_view)
        FrameLayout totalCountView;

        @BindView(R.id.message_list)
        PullToRefreshListView messageList;

        @BindView(R.id.no_net_retry)
        View noNetRetry;

        @BindView(R.id.retry)
        Button retry;

        @BindView(R.id.loading_pb)
        HistogramProgressBar loadingPb;

        @BindView(R.id.empty_text)
        TextView emptyText;

        @BindView(R.id.empty_view)
        LinearLayout emptyView;

        PagerViewHolder(View view, MessageListAdapter adapter, int type, View.OnClickListener listener) {
            ButterKnife.bind(this, view);
            this.adapter = adapter;
            this.messageList.setAdapter(adapter);
            this.tabType = type;
            // page 0 and totalPages -1 mean nothing is loaded yet; a refreshing loadPage sets page
            // to 1 before the first request, while a load-more from here would step 0 to 1.
            this.page = 0;
            this.totalPages = -1;
            this.retry.setOnClickListener(listener);
        }

        MessageListAdapter adapter;
        /**
         * hasLoaded turns true only after a response with rows (or a later page); onPageSelected
         * starts a fresh load whenever it is false, so a tab whose first page came back empty
         * reloads each time it is selected.
         */
        boolean hasLoaded;
        int page;
        int totalPages;
        int tabType;
        int totalCommentCount;

        // state: 2 = empty, 4 = no network, 8 = loading
        public void setState(int state) {
            // Every indicator is first reset to the plain loading look, so each case only turns on
            // what differs; a state other than 2, 4 or 8 keeps this look without changing the
            // list's empty view.
            noNetRetry.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            emptyText.setText(R.string.common_loading_waiting);
            emptyText.setVisibility(View.GONE);
            loadingPb.setVisibility(View.VISIBLE);
            switch (state) {
                case 2:
                    emptyText.setVisibility(View.VISIBLE);
                    // Tab 0 gets the subscription-empty text; tabs 1 and 2 share the comment-empty
                    // text.
                    if (tabType == 0) {
                        emptyText.setText(R.string.fragment_message_subscribe_null);
                    } else {
                        emptyText.setText(R.string.fragment_music_comment_null);
                    }
                    loadingPb.setVisibility(View.GONE);
                    messageList.setEmptyView(emptyView);
                    break;
                case 4:
                    // The retry panel becomes the list's empty view, so it only appears while the
                    // adapter has no rows; a failed load over existing rows shows a toast instead,
                    // see onLoadError.
                    messageList.setEmptyView(noNetRetry);
                    break;
                case 8:
                    messageList.setEmptyView(emptyView);
                    break;
            }
        }
    }

    @BindView(R.id.message_tag)
    RadioGroup mTag;

    @BindView(R.id.message_radiob0)
    RadioButton mSubscribeTag;

    @BindView(R.id.message_radiob1)
    RadioButton mReceiveTag;

    @BindView(R.id.message_radiob2)
    RadioButton mSendTag;

    @BindView(R.id.viewpager_message_list)
    ViewPager mViewPager;
    private MessagePagerAdapter pagerAdapter;
    /**
     * Index of the last selected tab, also used to pick the statistics value for list and message
     * events.
     */
    private int currentTab = 1;

    /**
     * Set by a row's reply button and read when the comment text comes back through the
     * "im_comment" broadcast; -1 until the first reply tap.
     */
    private int replyCommentId = -1;
    private int replyMediaId = -1;

    private PopupWindow morePopup;
    /**
     * List position whose more popup is open, so a second tap on that row's more button is
     * ignored; it goes back to -1 200 ms after the popup is dismissed.
     */
    private int moreItemPosition = -1;


    @Override
    protected boolean shouldShowTitleBar() {
        return true;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_my_message;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(getString(R.string.fragment_message_title));
        pagerAdapter = new MessagePagerAdapter();
        mViewPager.setAdapter(pagerAdapter);
        // A limit of 3 with only three pages keeps every page alive once created, so getHolder
        // finds a holder and its loaded list for any tab after swiping away.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.addOnPageChangeListener(this);
        mTag.setOnCheckedChangeListener(this);

        // The comment input dialog's text arrives as a broadcast with this action, carrying
        // "comment_type" and "content" extras.
        final IntentFilter filter = new IntentFilter("im_comment");
        rx.android.c.b.b(lifecycle(), ContentObservable.fromBroadcast(getActivity(), filter)).f(new Action1<Intent>() {
            @Override
            public void call(final Intent intent) {

                // A uid of 0 is treated as not signed in, so the login dialog is shown instead of
                // posting anything.
                if (AppModels.getUserModel().getUser().uid == 0) {
                    DialogUtils.showLoginDialog(getFragmentManager());
                } else if (intent.getIntExtra("comment_type", -1) == 1) {
                    final String message = intent.getStringExtra("content");
                    if (!TextUtils.isEmpty(message)) {
                        postComment(replyCommentId, replyMediaId, message, mViewPager.getCurrentItem());
                    }
                }
            }
        });

        rx.android.c.b.b(lifecycle(), AppModels.getMessageModel().observeNewMessageCount())
                .f(new Action1<NNewMessageCount>() {
                    @Override
                    public void call(NNewMessageCount count) {
                        // A zero count strips the badge drawable from the matching tab button; a
                        // nonzero count leaves the button as it is.
                        if (count.new_rec_count == 0) {
                            mReceiveTag.setCompoundDrawables(null, null, null, null);
                        }
                        if (count.new_music_count == 0) {
                            mSubscribeTag.setCompoundDrawables(null, null, null, null);
                        }
                    }
                });
        // Starts the delayed setup that subscribes to the player and selects the first tab.
        refreshHeaderData();
    }

    @Override
    public void onDestroyView() {
        // The popup is dismissed here so it does not outlive the view, and the position guard is
        // reset for the next view.
        if (morePopup != null) {
            morePopup.dismiss();
            morePopup = null;
        }
        moreItemPosition = -1;
        super.onDestroyView();
    }

    /**
     * Sends a reply through the message model; status 0 shows the success toast and reloads the
     * given tab from page 1, while any other status or an error shows the network toast.
     */
    private void postComment(final int commentId, final int mediaId, final String message, final int tab) {
        rx.android.c.b.b(lifecycle(), AppModels.getMessageModel().replyComment(commentId, mediaId, message))
                .a(AndroidSchedulers.mainThread())
                .b(new Action1<NMusicCommentList.MusicComment>() {
                    @Override
                    public void call(NMusicCommentList.MusicComment comment) {
                        onCommentPosted(comment);
                    }

                    public void onCommentPosted(NMusicCommentList.MusicComment comment) {
                        if (comment.status == 0) {
                            ToastUtils.show(R.string.fragment_topic_detail_comment_success);
                            loadPage(tab, true);
                        } else {
                            ToastUtils.show(R.string.no_net_tip);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        onError(e);
                    }

                    public void onError(Throwable e) {
                        ToastUtils.show(R.string.no_net_tip);
                    }
                });
    }

    static class ListViewHolder {

        @BindView(R.id.item_message_head_pic)
        ImageView messageHeadPic;

        @BindView(R.id.item_message_name)
        TextView messageName;

        @BindView(R.id.item_message_body)
        TextView messageBody;

        @BindView(R.id.item_message_src)
        View messageSrc;

        @BindView(R.id.item_message_src_thumb)
        ImageView messageSrcThumb;

        @BindView(R.id.item_message_src_title)
        TextView messageSrcTitle;

        @BindView(R.id.item_message_src_play_icon)
        ImageView messageSrcPlayIcon;

        @BindView(R.id.item_message_time)
        TextView messageTime;

        @BindView(R.id.item_message_reply)
        LinearLayout messageReply;

        @BindView(R.id.item_message_more)
        LinearLayout messageMore;

        ListViewHolder(View view) {
            ButterKnife.bind(this, view);
        }


    }

    /**
     * Row adapter for one tab; tabType decides which row controls appear: tab 0 shows the more
     * button and a clickable avatar, the other tabs show a reply button.
     */
    private class MessageListAdapter extends BaseAdapter {
        private List<NMessage> messages = new ArrayList<>();
        private int tabType = -1;

        public MessageListAdapter(int tab) {
            this.tabType = tab;
        }

        @Override
        public int getCount() {
            return messages.size();
        }

        public List<NMessage> getMessages() {
            return messages;
        }

        @Override
        public Object getItem(int position) {
            return getMessage(position);
        }

        public NMessage getMessage(int position) {
            return messages.get(position);
        }


        @Override
        public long getItemId(int position) {
            // Every row reports id 0; the click handlers work from the row position instead.
            return 0;
        }

        /**
         * clear replaces the list, otherwise the new rows are added to the end; for example 20
         * rows from page 1 followed by 20 from page 2 with clear false gives 40 rows.
         */
        public void updateMessages(List<NMessage> messages, boolean clear) {
            if (clear) {
                this.messages.clear();
                this.messages.addAll(messages);
            } else {
                this.messages.addAll(messages);
            }
            notifyDataSetChanged();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ListViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.item_message_list, null);
                holder = new ListViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ListViewHolder) convertView.getTag();
            }
            // Rows are recycled, so the media block is hidden first and shown again only for a
            // comment_type 1 message with a media id other than 0; without this a reused row would
            // keep the previous message's media.
            holder.messageSrc.setVisibility(View.GONE);
            holder.messageBody.setText(messages.get(position).content);
            holder.messageName.setText(messages.get(position).nick);
            // pub_time is turned into a string before formatTime gets it.
            holder.messageTime.setText(MusicCommentFragment.formatTime("" + messages.get(position).pub_time));
            if (messages.get(position).comment_type == 1) {
                if (messages.get(position).media_info != null &&
                        messages.get(position).media_info.mid != 0) {
                    holder.messageSrcTitle.setText(messages.get(position).media_info.mediaName + "\n by " + messages.get(position).media_info.author.nick);
                    ImageLoader.display(messages.get(position).media_info.getCover(), holder.messageSrcThumb);
                    holder.messageSrc.setVisibility(View.VISIBLE);
                    // The play icon is tagged with this row's media id.
                    holder.messageSrcPlayIcon.setTag(messages.get(position).media_info.mid);
                    // The icon is chosen only while the player has a current music, and it becomes
                    // the stop icon only for the row whose media equals that music.
                    if (AppModels.getPlayerModel().getCurrentMusic() != null) {
                        // play states 0 and 4 show the stop icon
                        holder.messageSrcPlayIcon.setImageResource((AppModels.getPlayerModel().getCurrentMusic().equals(messages.get(position).media_info)) &&
                                (AppModels.getPlayerModel().getPlayState() == 0 || AppModels.getPlayerModel().getPlayState() == 4) ?
                                R.drawable.ic_class_music_stop : R.drawable.ic_class_music);
                    }
                }
            }
            ImageLoader.displayWithDefault(DisplayUtil.getAvatarUrl(DorbedorApplication.getInstance(), messages.get(position).avatar, true), holder.messageHeadPic, R.drawable.default_avatar);
            // On tabs 1 and 2 the reply button hides when the message's media id is 0, since
            // replyComment needs that id.
            if (tabType == 0) {
                holder.messageReply.setVisibility(View.GONE);
            } else {
                holder.messageReply.setVisibility(View.VISIBLE);
                holder.messageReply.setVisibility(messages.get(position).media_info.mid == 0 ? View.GONE : View.VISIBLE);
            }
            holder.messageMore.setVisibility(tabType == 0 ? View.VISIBLE : View.GONE);

            // Listeners are attached again on each bind so the captured position matches the
            // message now shown in a recycled row.
            holder.messageReply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both ids are stored before the input dialog opens, because the typed text
                    // comes back later through the "im_comment" broadcast and postComment reads
                    // them then.
                    replyMediaId = messages.get(position).media_info.mid;
                    if (replyMediaId != 0) {
                        replyCommentId = messages.get(position).cid;
                        final String nick = messages.get(position).nick;
                        DialogUtils.showCommentInput(
                                getFragmentManager(),
                                getString(R.string.fragment_message_reply) + " " + nick,
                                1
                        );
                        final String[] value2s = MyMessageEvent.value1s;
                        // The statistics value is picked by this adapter's tab.
                        UmengStatistics.onEvent(MyMessageEvent.eventId[4], MyMessageEvent.class, value2s[tabType]);
                    }
                }
            });
            holder.messageMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the row whose popup is already open does nothing.
                    if (position == moreItemPosition) {
                        return;
                    }
                    showMorePopup(v, position);

                }
            });
            // The avatar opens the author of the message's media, and only rows on tab 0 get this
            // listener.
            if (tabType == 0) {
                holder.messageHeadPic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (tabType == 0) {
                            DialogUtils.showUserPage(getActivity(), messages.get(position).media_info.author, 0, false);
                        }
                    }
                });
            }

            holder.messageSrc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If this row's media is the one playing, the tap toggles it: play state 0
                    // pauses, any other state plays; otherwise a one-item playlist of this media
                    // is prepared, started from this view and logged.
                    if (AppModels.getPlayerModel().getPlayingMusic() != null
                            && AppModels.getPlayerModel().getPlayingMusic().mid == messages.get(position).media_info.mid) {
                        if (AppModels.getPlayerModel().getPlayState() == 0) {
                            AppModels.getPlayerModel().pause();
                        } else {
                            AppModels.getPlayerModel().play();
                        }
                    } else {
                        playFromView(
                                AppModels.getPlayerModel().preparePlaylist(Collections.singletonList(messages.get(position).media_info)),
                                v
                        );
                        final String[] value1s = MyMessageEvent.value1s;
                        UmengStatistics.onEvent(MyMessageEvent.eventId[0], MyMessageEvent.class, value1s[tabType]);
                    }
                }
            });
            return convertView;
        }
    }

    /**
     * Fixed three-page adapter; each page inflates its layout, gets a holder with a fresh row
     * adapter for that tab, and a retry button that reloads that page from page 1.
     */
    private class MessagePagerAdapter extends PagerAdapter {
        private Map<Integer, PagerViewHolder> holders = new HashMap<>();

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the page view itself, so a page matches only its own view.
            return o instanceof View && view == ((View) o);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View tab = LayoutInflater.from(getActivity()).inflate(R.layout.item_my_message_view_pager, container, false);
            container.addView(tab);
            PagerViewHolder holder = new PagerViewHolder(tab, new MessageListAdapter(position), position, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadPage(position, true);
                }
            });
            holders.put(position, holder);
            // BOTH enables pull-down to refresh and pull-up to load more.
            holder.messageList.setMode(PullToRefreshBase.Mode.BOTH);
            // totalCountView is taken out of its inflated parent by removing child 0, so the
            // layout must keep it as that parent's first child before it can become a list header.
            if (holder.totalCountView.getParent() != null) {
                ((ViewGroup) holder.totalCountView.getParent()).removeViewAt(0);
            }
            // Width -1 is MATCH_PARENT; a list header needs AbsListView.LayoutParams, here with
            // the top bar height.
            holder.totalCountView.setLayoutParams(new AbsListView.LayoutParams(-1, getResources().getDimensionPixelOffset(R.dimen.top_bar_height)));
            // This header is one of the header rows that onItemClick skips before reaching the
            // first message.
            holder.messageList.getInnerListView().addHeaderView(holder.totalCountView);
            holder.messageList.setOnRefreshListener(MessageFragment.this);
            holder.messageList.setOnItemClickListener(MessageFragment.this);
            holder.messageList.setShowViewWhileRefreshing(true);

            return tab;
        }

        public PagerViewHolder getHolder(int pos) {
            return holders.get(pos);
        }
    }

    /**
     * Each button routes through onPageSelected so the pager follows the tabs; the call back from
     * onPageSelected's setChecked changes nothing, because re-checking the already checked button
     * does not change the group.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.message_radiob0:
                UmengStatistics.onEvent(MyMessageEvent.eventId[7], MyMessageEvent.class);
                onPageSelected(0);
                break;
            case R.id.message_radiob1:
                UmengStatistics.onEvent(MyMessageEvent.eventId[8], MyMessageEvent.class);
                onPageSelected(1);
                break;
            case R.id.message_radiob2:
                UmengStatistics.onEvent(MyMessageEvent.eventId[9], MyMessageEvent.class);
                onPageSelected(2);
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Runs both when the user swipes and from onCheckedChanged, so the pager only moves when
        // it is not already on this page.
        if (mViewPager.getCurrentItem() != position) {
            mViewPager.setCurrentItem(position, true);
        }
        switch (position) {
            case 0:
                mSubscribeTag.setChecked(true);
                break;
            case 1:
                mReceiveTag.setChecked(true);
                break;
            case 2:
                mSendTag.setChecked(true);
                break;
        }
        currentTab = position;
        // The holder exists because every page is kept alive by the offscreen limit.
        PagerViewHolder holder = pagerAdapter.getHolder(position);
        final ListView inner = holder.messageList.getInnerListView();
        // ListScrollHelper is bound to the list now on screen, with no extra views.
        ListScrollHelper.bind(inner, new View[0]);
        holder.adapter.notifyDataSetChanged();
        // Only the first visit, or a visit after an empty first page, starts a load.
        if (!holder.hasLoaded) {
            loadPage(mViewPager.getCurrentItem(), true);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down resets paging, logs the refresh for the current tab and reloads page 1,
        // replacing the list.
        int pos = mViewPager.getCurrentItem();
        PagerViewHolder holder = pagerAdapter.getHolder(pos);
        holder.page = 1;
        holder.totalPages = -1;
        UmengStatistics.onEvent(
                ListOptionEvent.eventId[1],
                ListOptionEvent.class,
                ListOptionEvent.value1s[currentTab]
        );
        loadPage(pos, true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-up logs a load-more and lets loadPage step to the next page and add its rows to the
        // end.
        int pos = mViewPager.getCurrentItem();
        UmengStatistics.onEvent(
                ListOptionEvent.eventId[0],
                ListOptionEvent.class,
                ListOptionEvent.value1s[currentTab]
        );
        loadPage(pos, false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // Positions 0 and 1 are header rows, and only tab 2 rows respond, with a confirm dialog
        // before deleting; for example position 2 deletes the adapter's message 0.
        if (position <= 1) return;
        final PagerViewHolder holder = pagerAdapter.getHolder(mViewPager.getCurrentItem());
        if (holder.tabType != 2) return;
        UmengStatistics.onEvent(MyMessageEvent.eventId[1], MyMessageEvent.class, MyMessageEvent.value1s[currentTab]);
        ConfirmDialogHelper.showConfirmDialog(getActivity(), new Runnable() {
            @Override
            public void run() {
                final String[] value2s = MyMessageEvent.value1s;
                UmengStatistics.onEvent(MyMessageEvent.eventId[2], MyMessageEvent.class, value2s[currentTab]);
                // the list has two header rows before the first message
                rx.android.c.b.b(lifecycle(), AppModels.getMessageModel().deleteComment(holder.adapter.getMessage(position - 2).cid))
                        .a(AndroidSchedulers.mainThread())
                        .b(new Action1<Response>() {
                            @Override
                            public void call(Response res) {

                                onDeleted(res);
                            }

                            public void onDeleted(Response res) {
                                // Success is judged by the HTTP reason phrase "OK", compared
                                // without case; on success the tab reloads through the same path
                                // as a pull-down.
                                if (res.getReason().equalsIgnoreCase("OK")) {
                                    ToastUtils.show(R.string.fragment_topic_delete_comment_success);
                                    onPullDownToRefresh(holder.messageList);
                                } else {
                                    ToastUtils.show(R.string.no_net_tip);
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable e) {
                                onDeleteError(e);
                            }

                            public void onDeleteError(Throwable e) {
                                ToastUtils.showText(getString(R.string.no_net_tip));
                            }
                        });
            }
        });
    }

    /**
     * After 300 ms, and only if the view still exists, subscribes to player music and play-state
     * changes so the current tab's rows rebind and their play icons follow the player, then checks
     * the first tab.
     */
    private void refreshHeaderData() {
        getView().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getView() == null) {
                    return;
                }

                rx.android.c.b.b(lifecycle(), AppModels.getPlayerModel().observeMusic())
                        .f(new Action1<NMusic>() {
                            @Override
                            public void call(NMusic value) {
                                onMusicChanged(value);
                            }

                            public void onMusicChanged(NMusic newMusic) {
                                if (pagerAdapter == null || pagerAdapter.getCount() == 0) {
                                    return;
                                }
                                // Rebinding the current tab's rows updates the play and stop icons
                                // for the new music.
                                MessageListAdapter adapter = pagerAdapter.getHolder(mViewPager.getCurrentItem()).adapter;
                                adapter.notifyDataSetChanged();
                            }
                        });
                rx.android.c.b.b(lifecycle(), AppModels.getPlayerModel().observePlayState())
                        .f(new Action1<Integer>() {
                            @Override
                            public void call(Integer value) {
                                onCountChanged(value);
                            }

                            public void onCountChanged(Integer c) {
                                if (pagerAdapter == null || pagerAdapter.getCount() == 0) {
                                    return;
                                }
                                MessageListAdapter adapter = pagerAdapter.getHolder(mViewPager.getCurrentItem()).adapter;
                                adapter.notifyDataSetChanged();
                            }
                        });
                // Checking this button fires onCheckedChanged, which selects page 0 and loads it
                // if it has not loaded yet; this is where the first load happens.
                mSubscribeTag.setChecked(true);
            }
        }, 300);
    }


    /**
     * Loads one page for a tab; refresh clears the new message count and resets paging to page 1,
     * otherwise the page steps up by one. For example, page 2 with refresh false requests page 3,
     * and a failure steps it back to 2.
     */
    private void loadPage(final int tab, final boolean refresh) {
        if (refresh) {
            AppModels.getMessageModel().clearNewMessageCount();
        }

        final PagerViewHolder holder = pagerAdapter.getHolder(tab);
        // The loading state is shown before the request goes out.
        holder.setState(8);

        if (refresh) {
            holder.totalCommentCount = 0;
            holder.totalPages = -1;
            holder.page = 1;
        } else {
            holder.page++;
        }

        rx.android.c.b.b(lifecycle(), AppModels.getMessageModel().getMessageList(holder.page, tab))
                .a(AndroidSchedulers.mainThread())
                .b(new Action1<NMessageListResponse>() {
                    @Override
                    public void call(NMessageListResponse response) {
                        onLoaded(response);
                    }

                    public void onLoaded(NMessageListResponse res) {
                        holder.messageList.onRefreshComplete();
                        // The count fills the "XX" placeholder in the header text, and the header
                        // hides when the count is 0.
                        holder.totalCommentCount = res.comment_list_detail.total_comment_count;
                        holder.totalCount.setText(getString(R.string.fragment_message_receive_count).replace("XX", "" + holder.totalCommentCount));
                        holder.totalCountView.setVisibility(holder.totalCommentCount == 0 ? View.GONE : View.VISIBLE);
                        // Both pull directions are turned on again with each response.
                        holder.messageList.setMode(PullToRefreshBase.Mode.BOTH);
                        // An empty first page clears the list, shows the empty state and leaves
                        // hasLoaded false so the tab reloads next time it is selected; an empty
                        // later page falls through and adds nothing.
                        if (res.comment_list_detail.comment_list.size() == 0 && holder.page == 1) {
                            holder.adapter.updateMessages(res.comment_list_detail.comment_list, true);
                            holder.setState(2);
                            holder.hasLoaded = false;
                            return;
                        }
                        holder.totalPages = res.comment_list_detail.total_page;
                        // The page number is taken from the response, so the next load-more
                        // continues from the page the server reports.
                        holder.page = res.comment_list_detail.page;
                        holder.adapter.updateMessages(res.comment_list_detail.comment_list, holder.page == 1);
                        // Reaching the last page switches the list to its no-more status; for
                        // example page 3 of 3.
                        if (holder.page == holder.totalPages) {
                            holder.messageList.setStatusToNoMore();
                        }
                        holder.hasLoaded = true;

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        onLoadError(e);
                    }

                    public void onLoadError(Throwable e) {
                        holder.messageList.onRefreshComplete();
                        // A failed load-more undoes its page step, so pulling up again requests
                        // the same page.
                        if (!refresh) {
                            holder.page--;
                        }
                        holder.setState(4);
                        // With rows already on screen a toast reports the failure; with no rows
                        // the retry panel from state 4 shows instead.
                        if (holder.adapter.getMessages().size() != 0) {
                            ToastUtils.show(R.string.no_net_tip);
                        }
                    }
                });

    }

    /**
     * Only tab 0 rows show the more button, so the message is read from page 0's adapter at the
     * row's adapter position.
     */
    private void showMorePopup(View v, final int position) {
        UmengStatistics.onEvent(MyMessageEvent.eventId[3], MyMessageEvent.class, MyMessageEvent.value1s[0]);
        final MessageListAdapter adapter = pagerAdapter.getHolder(0).adapter;
        final View popupView = LayoutInflater.from(getActivity()).inflate(R.layout.widget_message_more, null);
        // The popup opens showing the current like state of the message's media.
        if (adapter.getMessage(position).media_info.isInLike()) {
            ImageView iv = (ImageView) popupView.findViewById(R.id.favor_iv);
            iv.setImageResource(R.drawable.ic_like_active);
            ((TextView) popupView.findViewById(R.id.favorit_tv)).setText(R.string.common_cancel);
        }
        popupView.findViewById(R.id.favor).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the like on the media, logs it and swaps the label and icon, then grows
                // the icon to 1.2 times over 200 ms and dismisses the popup when the animation
                // ends.
                if (adapter.getMessage(position).media_info.isInLike()) {
                    adapter.getMessage(position).media_info.unLike();
                    final String[] s = MyMessageEvent.value1s;
                    UmengStatistics.onEvent(MyMessageEvent.eventId[6], MyMessageEvent.class, s[0]);
                    ((TextView) popupView.findViewById(R.id.favorit_tv)).setText(R.string.common_collect);
                    ((ImageView) popupView.findViewById(R.id.favor_iv)).setImageResource(R.drawable.selector_comment_like);
                } else {
                    adapter.getMessage(position).media_info.like();
                    final String[] s1 = MyMessageEvent.value1s;
                    UmengStatistics.onEvent(MyMessageEvent.eventId[5], MyMessageEvent.class, s1[0]);
                    ((TextView) popupView.findViewById(R.id.favorit_tv)).setText(R.string.common_cancel);
                    ((ImageView) popupView.findViewById(R.id.favor_iv)).setImageResource(R.drawable.ic_like_active);
                }
                ScaleAnimation anim = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f, 0.5f, 0.5f);
                anim.setDuration(200);
                popupView.findViewById(R.id.favor_iv).startAnimation(anim);
                anim.setAnimationListener(new AnimationListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (morePopup != null) {
                            morePopup.dismiss();
                        }
                    }
                });


            }
        });
        // Opens the comment list for the message's media, logs it and closes the popup.
        popupView.findViewById(R.id.comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.showMusicComments(getFragmentManager(), adapter.getMessage(position).media_info);
                final String[] s2 = MyMessageEvent.value1s;
                UmengStatistics.onEvent(MyMessageEvent.eventId[4], MyMessageEvent.class, s2[0]);
                if (morePopup != null) {
                    morePopup.dismiss();
                }
            }
        });

        // The popup takes no focus but can be touched outside, and it gets a black background.
        morePopup = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        morePopup.setOutsideTouchable(true);
        morePopup.setFocusable(false);
        morePopup.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.black)));
        morePopup.setAnimationStyle(R.style.more_popup_style);
        // Shown 150 dp to the left of the more button and raised by the button's height plus 2
        // pixels, so it sits over the button's row.
        morePopup.showAsDropDown(v, -DisplayUtil.dpToPx(getActivity(), 150), -v.getHeight() - 2);
        morePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The position is cleared only 200 ms later, so a tap on the same more button that
                // also dismisses the popup does not reopen it.
                getView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        moreItemPosition = -1;
                    }
                }, 200);
            }
        });
        // The position is recorded once the popup is showing, arming the guard in the more
        // button's click handler.
        moreItemPosition = position;
    }
}

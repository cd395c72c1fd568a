/*
 * Builds and fills the RecyclerView rows of a list of NComment items: a row with a source card, a
 * nine-picture row, a row for a forwarded like, and a count header row. Factory methods inflate
 * each layout and wrap it in a holder. Each holder's bind fills the views from one comment:
 * BaseHolder handles the author header, and the subclasses add their own content. Taps are passed
 * to a MatterActionListener, whose fragment implementation opens screens through the router or
 * hands music to the player. Two static helpers format a show's start time and artist list for the
 * show cards, sharing a static Calendar and StringBuilder.
 */
package com.dorbedor.radio.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorbedor.radio.R;
import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.models.model.NComment;
import com.dorbedor.radio.models.model.NMusic;
import com.dorbedor.radio.models.model.NPlaylist;
import com.dorbedor.radio.models.model.NShow;
import com.dorbedor.radio.models.model.NTopicShortCut;
import com.dorbedor.radio.models.model.NUser;
import com.dorbedor.radio.models.utils.DensityUtils;
import com.dorbedor.radio.router.Routers;
import com.dorbedor.radio.ui.activity.MusicianNode;
import com.dorbedor.radio.ui.activity.PlaylistDetailNode;
import com.dorbedor.radio.ui.activity.RadioDetailNode;
import com.dorbedor.radio.ui.activity.ShowDetailNode;
import com.dorbedor.radio.ui.fragment.BaseFragment;
import com.dorbedor.radio.ui.fragment.musician.GalleryNode;
import com.dorbedor.radio.ui.util.ImageHelper;
import com.dorbedor.radio.ui.util.KeyboardUtils;
import com.dorbedor.radio.ui.widget.CircleImageView;
import com.dorbedor.radio.ui.widget.NineImageView;

import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;

/**
 * 私信类型视图整合工具
 */
public class MattersItemUtil {

    /**
     * Both are static and reused by every call to formatShowTime and joinArtistNames rather than
     * allocated per call. Each call resets its state (setTimeInMillis, setLength(0)) before use,
     * and results leave as new Strings.
     */
    private static Calendar calendar = Calendar.getInstance();
    private static StringBuilder nickBuilder = new StringBuilder();

    /**
     * 时间显示格式: 年/月/日 星期 时:分
     */
    public static String formatShowTime(NShow item) {
        // Returns null when the show has no times; otherwise only the first entry is used. Entries
        // are multiplied by 1000, so they are taken as seconds, while the Calendar needs
        // milliseconds.
        if (item.time.size() == 0)
            return null;
        calendar.setTimeInMillis(item.time.get(0) * 1000);
        // Calendar.MONTH is zero-based, hence the +1. Hour and minute are padded to two digits, so
        // 9 and 5 print as 09:05, while year, month and day are not padded. The weekday name is
        // always in simplified Chinese, whatever the device locale, and the hour follows the
        // shared Calendar's default time zone.
        return String.format("%1$d/%2$d/%3$d %4$s %5$02d:%6$02d",
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH),
                calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.SIMPLIFIED_CHINESE),
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE));
    }

    /**
     * Joins artist nicknames with '/' in list order. The loop stops at the first artist whose nick
     * is null or empty, so nicks ["A", "", "C"] give "A" and the rest are dropped. ["A", "B"]
     * builds "A/B/", the trailing slash is removed, and the result is "A/B". An empty list, or one
     * whose first nick is empty, gives an empty string.
     */
    public static String joinArtistNames(NShow item) {
        nickBuilder.setLength(0);
        for (NUser artist : item.artist_list) {
            if (TextUtils.isEmpty(artist.nick))
                break;
            nickBuilder.append(artist.nick);
            nickBuilder.append("/");
        }
        // Guarded because the builder is empty when no nick was appended, and deleteCharAt(-1)
        // would throw.
        if (nickBuilder.length() > 0)
            nickBuilder.deleteCharAt(nickBuilder.length() - 1); // 删除多余的'/'
        return nickBuilder.toString();
    }

    public static RecyclerView.ViewHolder createMatterHolder(ViewGroup parent, int viewType, MatterActionListener actionListener) {
        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is false: the parent is passed only so the layout root gets fitting layout
        // params, and RecyclerView attaches the view itself.
        return new MatterHolder(inflater.inflate(R.layout.item_matter_list, parent, false), viewType, actionListener);
    }

    public static RecyclerView.ViewHolder createTotalHolder(ViewGroup parent) {
        // The count row is built in code instead of inflated. It is a full-width TextView whose
        // height comes from a dimension resource, with horizontal padding only, vertically centred
        // white 16sp text and no click handling.
        TextView tv = new TextView(parent.getContext());
        tv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                parent.getContext().getResources().getDimensionPixelSize(R.dimen.item_list_1_no_pic_height)));
        tv.setPadding(parent.getContext().getResources().getDimensionPixelSize(R.dimen.common_margin), 0,
                parent.getContext().getResources().getDimensionPixelSize(R.dimen.common_margin), 0);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(16);
        tv.setClickable(false);
        tv.setBackgroundColor(ContextCompat.getColor(parent.getContext(), R.color.common_bg_color));
        return new TotalCountHolder(tv);
    }

    public static RecyclerView.ViewHolder createPicMatterHolder(ViewGroup parent, int viewType, MatterActionListener actionListener) {
        // Same inflation as createMatterHolder but through LayoutInflater.from; the caller's
        // viewType is kept and decides whether the avatar is clickable.
        return new PicMatterHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_matter_9pic_list, parent, false), viewType, actionListener);
    }

    /**
     * 转发了赞
     */
    public static RecyclerView.ViewHolder createForwardLikeHolder(ViewGroup parent, MatterActionListener actionListener) {
        // viewType is fixed to 0, the only value for which BaseHolder.bind attaches the avatar
        // click listener.
        return new ForwardLikeHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_matter_forward_like_list, parent, false), 0, actionListener);
    }

    /**
     * Receives the navigation and playback actions triggered from the rows; the holders only pick
     * which one to call and pass the bound comment's data.
     */
    public interface MatterActionListener {
        void onGotoMusician(NUser user);

        void onGotoPlaylist(NPlaylist playlist);

        void onGotoShow(NShow show);

        void onPlayMusic(NMusic music, View view);

        void onGotoTopic(NTopicShortCut topic);

        /**
         * pos is the index of the tapped image in the comment's picture list, as passed on from
         * NineImageView's click callback.
         */
        void onGotoGallery(NComment item, int pos);

        void onTotalClick();
    }

    /**
     * Opens screens through the Routers singleton; the fragment is held only so that playback
     * results go through its handlePlayerEvent.
     */
    public static class FragmentMatterActionListener implements MatterActionListener {

        private final BaseFragment fragment;

        public FragmentMatterActionListener(BaseFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onGotoMusician(NUser user) {
            Routers.getInstance().open(new MusicianNode(false, null, user, 0));
        }

        @Override
        public void onGotoPlaylist(NPlaylist playlist) {
            Routers.getInstance().open(new PlaylistDetailNode(playlist, false, 0));
        }

        @Override
        public void onGotoShow(NShow show) {
            Routers.getInstance().open(new ShowDetailNode(show, 0));
        }


        @Override
        public void onPlayMusic(NMusic music, View view) {
            // Starts playback of a one-song list and lets the fragment react to the player's
            // result together with the tapped view.
            fragment.handlePlayerEvent(ModelFacade.getPlayer().playMusics(Collections.singletonList(music)), view);
        }

        @Override
        public void onGotoTopic(NTopicShortCut topic) {
            // The topic's type string is converted to the int code RadioDetailNode takes, along
            // with the topic id.
            Routers.getInstance().open(new
                    RadioDetailNode(topic.typeStringToInt(), topic.topic_id, true, true));
        }

        @Override
        public void onGotoGallery(NComment item, int pos) {
            Routers.getInstance().open(new GalleryNode(item, pos, null, null));
        }

        @Override
        public void onTotalClick() {
            // Do nothing
        }
    }

    /**
     * Header row whose root view is the TextView itself, so tv and itemView are the same object.
     */
    public static class TotalCountHolder extends RecyclerView.ViewHolder {

        TextView tv; // 就是一个总数显示item
        public TotalCountHolder(TextView itemView) { // TextView本身item的根布局了
            super(itemView);
            tv = itemView;
        }

        public void bindTotHolder(int count) {
            // The resource string is used as a format pattern that receives count as its only
            // argument.
            tv.setText(String.format(itemView.getContext().getString(R.string.fragment_message_receive_count), count));
        }

        /**
         * Overload for callers that supply the full header text instead of a count.
         */
        public void bindTotHolder(String text) {
            tv.setText(text);
        }
    }

    /**
     * Shared header part of every comment row: avatar, musician badge, name, body, time, a more
     * button and a reply area. viewType is fixed at construction; when it is non-zero, the avatar
     * gets no click listener.
     */
    public static class BaseHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_message_head_pic) public CircleImageView headPic; // 评论人头像
        @BindView(R.id.musician_flag) public ImageView musicianFlag;    // 音乐人标志,独立的标志
        @BindView(R.id.item_message_name) public TextView messageName;   // 评论用户名称
        @BindView(R.id.item_message_body) public TextView messageBody;    //评论用户的评论
        @BindView(R.id.item_message_time) public TextView time;
        @BindView(R.id.item_message_more) public ImageView more;
        @BindView(R.id.item_message_reply) public LinearLayout reply;
        protected MatterActionListener listener;

        protected int viewType;

        public BaseHolder(View itemView, int viewType, MatterActionListener listener) {
            super(itemView);
            this.viewType = viewType;
            this.listener = listener;
            // ButterKnife.bind looks up the binder for the runtime class of this holder, so
            // subclass @BindView fields are filled here too, before the subclass constructor body
            // runs.
            ButterKnife.bind(this, itemView);
        }

        /**
         * Fills the header views from item on each call, so a recycled holder shows the new item's
         * data. The time text comes from CommentItemUtil.formatTime, and the avatar is loaded from
         * the user's cover URL with default_avatar as the resource argument.
         */
        public void bind(final NComment item) {
            messageBody.setText(item.content);
            messageName.setText(item.user.nick);
            time.setText(CommentItemUtil.formatTime(item.timestamp));
            ImageHelper.loadUrlOrRes(DensityUtils.getImageUrl(KeyboardUtils.getAppContext(), item.user.cover, true), headPic, R.drawable.default_avatar);
            musicianFlag.setVisibility(item.user.is_musician ? View.VISIBLE : View.GONE);
            // opAsMore and opAsComment each control one view independently: the more button and
            // the reply area.
            more.setVisibility(item.opAsMore() ? View.VISIBLE : View.GONE);
            reply.setVisibility(item.opAsComment() ? View.VISIBLE : View.GONE);
            // 如果更多和评论都不在显示的状态,就连下面的回复区域也隐藏
            if (item.opAsNull()) {
                // opAsNull forces the reply area hidden even if opAsComment showed it above.
                reply.setVisibility(View.GONE);
                reply.setVisibility(View.GONE);
            }
            // Only rows built with viewType 0 get an avatar tap handler; for others the method
            // ends here, after all header views are filled.
            if (viewType != 0)
                return;
            headPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap navigates only for musicians; tapping another user's avatar does
                    // nothing.
                    if (viewType == 0 && item.user.is_musician) {
                        listener.onGotoMusician(item.user);
                    }
                }
            });
        }
    }

    /**
     * Row for a forwarded item: the header describes the forwarding comment, while the author,
     * text and source card below come from the embedded comment_info.
     */
    public static class ForwardLikeHolder extends BaseHolder { //转发赞的卡片布局

        @BindView(R.id.item_message_src_title_tip) public TextView playListTip;
        @BindView(R.id.forward_like_author_name) public TextView forwardAuthorName;
        @BindView(R.id.forward_like_content) public TextView forwardContent;

        @BindView(R.id.item_message_src_sub_title) public TextView messageSrcSubTitle;
        @BindView(R.id.item_message_src) public View messageSrc;
        @BindView(R.id.item_message_src_thumb) public ImageView messageSrcThumb;
        @BindView(R.id.item_message_src_title) public TextView messageSrcTitle;
        @BindView(R.id.item_message_src_by) public TextView messageSrcBy;
        @BindView(R.id.item_message_src_play_icon) public ImageView messageSrcPlayIcon;

        /**
         * Tip text as inflated from the layout, saved so the playlist case can restore it after a
         * topic case on the same recycled holder replaced it with the topic type.
         */
        private final CharSequence playListTipText;

        public ForwardLikeHolder(View itemView, int viewType, MatterActionListener listener) {
            super(itemView, viewType, listener);
            // playListTip is already bound here, because the base constructor's ButterKnife.bind
            // resolved this subclass's binder.
            playListTipText = playListTip.getText();
        }

        @Override
        public void bind(final NComment item) {
            super.bind(item);
            // The card is filled from the forwarded comment, not from item; comment_info must be
            // set for this row type.
            NComment forwardItem = item.comment_info;
            assert forwardItem != null;
            // The card's height is changed through its existing layout params object rather than
            // by setting new params.
            ViewGroup.LayoutParams params = messageSrc.getLayoutParams();
            final Context context = messageSrc.getContext();
            forwardAuthorName.setText(forwardItem.user.nick); // 被转发内容的作者
            forwardContent.setText(forwardItem.content); // 被转发的内容
            // At most one branch runs, chosen by the forwarded comment's type. Each branch sets
            // height, texts, thumbnail, tag and the visibility of icon, tip and subtitle, and
            // re-anchors the byline, so values left by a previous item are overwritten.
            if (forwardItem.isMusicType()) {
                // Music, playlist and topic cards are 64dp tall; the show card uses 96dp to fit
                // the extra subtitle line.
                params.height = DensityUtils.dp2px(KeyboardUtils.getAppContext(), 64);
                messageSrcTitle.setText(forwardItem.music_info.mediaName); // 歌名
                messageSrcBy.setText(context.getString(R.string.fragment_track_by, forwardItem.music_info.author.nick)); // 歌手昵称
                ImageHelper.loadUrlBlurred(DensityUtils.getImageUrl(KeyboardUtils.getAppContext(),
                        forwardItem.music_info.big_cover, true), messageSrcThumb);
                messageSrc.setVisibility(View.VISIBLE);
                messageSrcPlayIcon.setVisibility(View.VISIBLE);
                playListTip.setVisibility(View.GONE);
                // The tag holds the id of the shown song; every card branch stores its own item's
                // id here.
                messageSrcPlayIcon.setTag(forwardItem.music_info.mid);
                // The stop icon appears only when the player's loaded music equals this song and
                // the play status is 0 or 4; any other loaded music or status gets the play icon.
                // If nothing is loaded, the icon image is left as it was.
                if (ModelFacade.getPlayer().getLoadedMusic() != null) {
                    messageSrcPlayIcon.setImageResource(ModelFacade.getPlayer().getLoadedMusic().equals(forwardItem.music_info)
                            && (ModelFacade.getPlayer().getPlayStatus() == 0 ||
                            ModelFacade.getPlayer().getPlayStatus() == 4
                    ) ? R.drawable.ic_class_music_stop : R.drawable.ic_class_music);
                }
                // The subtitle is hidden and the byline re-anchored below the title; addRule
                // replaces any BELOW anchor a previous show item set.
                messageSrcSubTitle.setVisibility(View.GONE);
                ((RelativeLayout.LayoutParams) messageSrcBy.getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.item_message_src_title);
            } else if (forwardItem.isPlayListType() || forwardItem.isFavPlayListType()) {
                params.height = DensityUtils.dp2px(KeyboardUtils.getAppContext(), 64);
                messageSrcTitle.setText(forwardItem.playlist_info.name);
                messageSrcBy.setText(context.getString(R.string.fragment_track_by, forwardItem.playlist_info.user.nick));
                ImageHelper.loadUrlBlurred(DensityUtils.getImageUrl(KeyboardUtils.getAppContext(),
                        forwardItem.playlist_info.cover, true), messageSrcThumb);
                messageSrc.setVisibility(View.VISIBLE);
                messageSrcPlayIcon.setTag(forwardItem.playlist_info.playlist_id);
                messageSrcPlayIcon.setVisibility(View.INVISIBLE);
                playListTip.setVisibility(View.VISIBLE);
                // Restores the layout's own tip text, which a topic item bound earlier may have
                // replaced.
                playListTip.setText(playListTipText);
                messageSrcSubTitle.setVisibility(View.GONE);
                ((RelativeLayout.LayoutParams) messageSrcBy
                        .getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.item_message_src_title);
            } else if (forwardItem.isShowType()) {
                params.height = DensityUtils.dp2px(KeyboardUtils.getAppContext(), 96);
                messageSrcTitle.setText(forwardItem.activity_info.title);
                // The byline lists the show's artists joined by '/', and the subtitle shows its
                // formatted start time.
                messageSrcBy.setText(MattersItemUtil.joinArtistNames(forwardItem.activity_info));
                // Shows without a cover get the default avatar drawable instead of a blurred
                // image.
                if (!TextUtils.isEmpty(forwardItem.activity_info.cover))
                    ImageHelper.loadUrlBlurred(DensityUtils.getImageUrl(KeyboardUtils.getAppContext(),
                            forwardItem.activity_info.cover, true), messageSrcThumb);
                else
                    messageSrcThumb.setImageResource(R.drawable.default_avatar);
                messageSrc.setVisibility(View.VISIBLE);
                messageSrcPlayIcon.setTag(forwardItem.activity_info.aid);
                messageSrcPlayIcon.setVisibility(View.INVISIBLE);
                playListTip.setVisibility(View.GONE);
                messageSrcSubTitle.setVisibility(View.VISIBLE);
                messageSrcSubTitle.setText(MattersItemUtil.formatShowTime(forwardItem.activity_info));
                ((RelativeLayout.LayoutParams) messageSrcBy
                        .getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.item_message_src_sub_title);
            } else if (forwardItem.isTopicType()) {
                params.height = DensityUtils.dp2px(KeyboardUtils.getAppContext(), 64);
                messageSrcTitle.setText(forwardItem.topic_info.title);
                messageSrcBy.setText(forwardItem.topic_info.date);
                ImageHelper.loadUrlBlurred(DensityUtils.getImageUrl(KeyboardUtils.getAppContext(),
                        forwardItem.topic_info.big_cover, true), messageSrcThumb);
                messageSrc.setVisibility(View.VISIBLE);
                messageSrcPlayIcon.setTag(forwardItem.topic_info.topic_id);
                messageSrcPlayIcon.setVisibility(View.INVISIBLE);
                playListTip.setVisibility(View.VISIBLE);
                // For topics the tip shows the topic type in upper case, using the default
                // locale's case rules.
                playListTip.setText(forwardItem.topic_info.type.toUpperCase());
                messageSrcSubTitle.setVisibility(View.GONE);
                ((RelativeLayout.LayoutParams) messageSrcBy
                        .getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.item_message_src_title);
            } else if (forwardItem.isTextType()) {
                // 纯文本不显示来源卡片
                messageSrc.setVisibility(View.GONE);
            }

            // The click handler is replaced on every bind and reads the forwarded comment's type
            // at tap time. For music it compares song ids with the player's current music: for the
            // same song, status 0 pauses and any other status plays; a different or missing
            // current song is handed to the listener. Playlist, show and topic cards open their
            // pages; other types do nothing.
            messageSrc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (forwardItem.isMusicType()) {
                        if (ModelFacade.getPlayer().getCurrentMusic() != null && ModelFacade.getPlayer().getCurrentMusic().mid == forwardItem.music_info.mid) {
                            if (ModelFacade.getPlayer().getPlayStatus() == 0)
                                ModelFacade.getPlayer().pause();
                            else
                                ModelFacade.getPlayer().play();
                        } else
                            listener.onPlayMusic(forwardItem.music_info, v);
                    } else if (forwardItem.isPlayListType() || forwardItem.isFavPlayListType()) {
                        listener.onGotoPlaylist(forwardItem.playlist_info);
                    } else if (forwardItem.isShowType()) {
                        listener.onGotoShow(forwardItem.activity_info);
                    } else if (forwardItem.isTopicType()) {
                        listener.onGotoTopic(forwardItem.topic_info);
                    }
                }
            });
        }
    }

    /**
     * Row whose own comment carries the source card; unlike ForwardLikeHolder, the card data comes
     * from item itself.
     */
    public static class MatterHolder extends BaseHolder { // 动态消息中的播放器布局

        @BindView(R.id.item_message_src) public View messageSrc; //下面的所有都算是简单播放器
        @BindView(R.id.item_message_src_thumb) public ImageView messageSrcThumb;
        @BindView(R.id.item_message_src_title) public TextView messageSrcTitle;
        @BindView(R.id.item_message_src_by) public TextView messageSrcBy;
        @BindView(R.id.item_message_src_play_icon) public ImageView messageSrcPlayIcon;
        @BindView(R.id.item_message_src_title_tip) public TextView playListTip;
        @BindView(R.id.item_message_src_sub_title) public TextView messageSrcSubTitle;

        /**
         * Saved layout text of the tip, restored in the playlist case after a topic item overwrote
         * it.
         */
        private final CharSequence playListTipText;

        public MatterHolder(View itemView, int viewType, MatterActionListener listener) {
            super(itemView, viewType, listener);
            ButterKnife.bind(this, itemView);
            playListTipText = playListTip.getText();
        }

        @Override
        public void bind(final NComment item) {
            super.bind(item);
            ViewGroup.LayoutParams params = messageSrc.getLayoutParams();
            final Context context = messageSrc.getContext();
            // The card starts hidden and only a matching type branch shows it, so text items and
            // unmatched types get no card.
            messageSrc.setVisibility(View.GONE);
            if (item.isMusicType()) {
                params.height = DensityUtils.dp2px(KeyboardUtils.getAppContext(), 64);
                messageSrcTitle.setText(item.music_info.mediaName); // 歌名
                messageSrcBy.setText(context.getString(R.string.fragment_track_by, item.music_info.author.nick)); // 歌手昵称
                ImageHelper.loadUrlBlurred(DensityUtils.getImageUrl(KeyboardUtils.getAppContext(),
                        item.music_info.big_cover, true), messageSrcThumb);
                messageSrc.setVisibility(View.VISIBLE);
                messageSrcPlayIcon.setVisibility(View.VISIBLE);
                playListTip.setVisibility(View.GONE);
                messageSrcPlayIcon.setTag(item.music_info.mid);
                // Same icon rule as the forward card: stop only when the loaded music equals this
                // song and the status is 0 or 4.
                if (ModelFacade.getPlayer().getLoadedMusic() != null) {
                    messageSrcPlayIcon.setImageResource(ModelFacade.getPlayer().getLoadedMusic().equals(item.music_info)
                            && (ModelFacade.getPlayer().getPlayStatus() == 0 ||
                            ModelFacade.getPlayer().getPlayStatus() == 4
                    ) ? R.drawable.ic_class_music_stop : R.drawable.ic_class_music);
                }
                messageSrcSubTitle.setVisibility(View.GONE);
                ((RelativeLayout.LayoutParams) messageSrcBy.getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.item_message_src_title);
            } else if (item.isPlayListType() || item.isFavPlayListType()) {
                params.height = DensityUtils.dp2px(KeyboardUtils.getAppContext(), 64);
                messageSrcTitle.setText(item.playlist_info.name);
                messageSrcBy.setText(context.getString(R.string.fragment_track_by, item.playlist_info.user.nick));
                ImageHelper.loadUrlBlurred(DensityUtils.getImageUrl(KeyboardUtils.getAppContext(),
                        item.playlist_info.cover, true), messageSrcThumb);
                messageSrc.setVisibility(View.VISIBLE);
                messageSrcPlayIcon.setTag(item.playlist_info.playlist_id);
                messageSrcPlayIcon.setVisibility(View.INVISIBLE);
                playListTip.setVisibility(View.VISIBLE);
                playListTip.setText(playListTipText);
                messageSrcSubTitle.setVisibility(View.GONE);
                ((RelativeLayout.LayoutParams) messageSrcBy
                        .getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.item_message_src_title);
            } else if (item.isShowType()) {
                // Taller card for shows, whose subtitle holds the formatted start time;
                // formatShowTime returns null when the show has no times, and the subtitle then
                // shows empty text.
                params.height = DensityUtils.dp2px(KeyboardUtils.getAppContext(), 96);
                messageSrcTitle.setText(item.activity_info.title);
                messageSrcBy.setText(MattersItemUtil.joinArtistNames(item.activity_info));
                if (!TextUtils.isEmpty(item.activity_info.cover))
                    ImageHelper.loadUrlBlurred(DensityUtils.getImageUrl(KeyboardUtils.getAppContext(),
                            item.activity_info.cover, true), messageSrcThumb);
                else
                    messageSrcThumb.setImageResource(R.drawable.default_avatar);
                messageSrc.setVisibility(View.VISIBLE);
                messageSrcPlayIcon.setTag(item.activity_info.aid);
                messageSrcPlayIcon.setVisibility(View.INVISIBLE);
                playListTip.setVisibility(View.GONE);
                messageSrcSubTitle.setVisibility(View.VISIBLE);
                messageSrcSubTitle.setText(MattersItemUtil.formatShowTime(item.activity_info));
                ((RelativeLayout.LayoutParams) messageSrcBy
                        .getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.item_message_src_sub_title);
            } else if (item.isTopicType()) {
                params.height = DensityUtils.dp2px(KeyboardUtils.getAppContext(), 64);
                messageSrcTitle.setText(item.topic_info.title);
                messageSrcBy.setText(item.topic_info.date);
                ImageHelper.loadUrlBlurred(DensityUtils.getImageUrl(KeyboardUtils.getAppContext(),
                        item.topic_info.big_cover, true), messageSrcThumb);
                messageSrc.setVisibility(View.VISIBLE);
                messageSrcPlayIcon.setTag(item.topic_info.topic_id);
                messageSrcPlayIcon.setVisibility(View.INVISIBLE);
                playListTip.setVisibility(View.VISIBLE);
                playListTip.setText(item.topic_info.type.toUpperCase());
                messageSrcSubTitle.setVisibility(View.GONE);
                ((RelativeLayout.LayoutParams) messageSrcBy
                        .getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.item_message_src_title);
            } else if (item.isTextType()) {
            }
            /**
             * 一个动态消息默认有点击事件的
             */
            messageSrc.setOnClickListener(new View.OnClickListener() {
                // Taps follow the same rules as the forward card. For the same song, the tap
                // toggles pause and play; otherwise the listener is asked to play it. Playlists,
                // shows and topics open their pages.
                @Override
                public void onClick(View v) {
                    if (item.isMusicType()) {
                        if (ModelFacade.getPlayer().getCurrentMusic() != null && ModelFacade.getPlayer().getCurrentMusic().mid == item.music_info.mid) {
                            if (ModelFacade.getPlayer().getPlayStatus() == 0)
                                ModelFacade.getPlayer().pause();
                            else
                                ModelFacade.getPlayer().play();
                        } else
                            listener.onPlayMusic(item.music_info, v);
                    } else if (item.isPlayListType() || item.isFavPlayListType()) {
                        listener.onGotoPlaylist(item.playlist_info);
                    } else if (item.isShowType()) {
                        listener.onGotoShow(item.activity_info);
                    } else if (item.isTopicType()) {
                        listener.onGotoTopic(item.topic_info);
                    }
                }
            });
        }
    }

    /**
     * Row that shows the comment's pictures in a nine-image grid below the header.
     */
    public static class PicMatterHolder extends BaseHolder {

        @BindView(R.id.item_nine_image) public NineImageView nineImage; //九宫格图片

        public PicMatterHolder(View itemView, int viewType, MatterActionListener listener) {
            super(itemView, viewType, listener);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bind(final NComment item) {
            super.bind(item);
            // One URL per picture, sized by how many pictures the comment has: a single picture
            // asks for size 0, exactly four for size 1, and any other count for size 2, so three
            // pictures each get size 2. An empty list gives an empty array.
            String[] images = new String[item.pic_list.size()];
            for (int i = 0; i < item.pic_list.size(); i++) {
                // 按图片数量选择尺寸
                images[i] = DensityUtils.getSizedImageUrl(item.pic_list.get(i),
                        item.pic_list.size() == 1 ? 0 :
                                item.pic_list.size() == 4 ? 1 : 2);
            }
            //初始化url中的所有图
            nineImage.setImages(images);
            // Replaced on each bind, so a recycled grid opens the gallery for the current item at
            // the tapped index.
            nineImage.setImageClickListener(new NineImageView.ImageClickListener() {
                @Override
                public void onImageClick(int position) {
                    listener.onGotoGallery(item, position);
                }
            });
        }

    }

}

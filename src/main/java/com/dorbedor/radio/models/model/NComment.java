/*
 * Models a single reply whose kind is given by comment_type, and that kind decides which attached
 * object (music, playlist, topic, show, comment or picture list) applies. Each isXxxType check
 * needs the matching type string and, for most kinds, a non-null attachment. These checks feed the
 * opAs methods, which sort replies into posts, plain comments and invalid ones. They also feed the
 * can methods, which read a count or a like or favour state from the matching attachment and
 * return null when none applies. Equality uses only cid and comment_type.
 */
package com.dorbedor.radio.models.model;

import com.dorbedor.radio.models.ModelFacade;

import java.util.ArrayList;

/**
 * 某个回复的内容
 */
public class NComment extends NObject {

    public static final String COMMENT_TYPE_MUSIC = "music";
    public static final String COMMENT_TYPE_PLAYLIST = "playlist";
    public static final String COMMENT_TYPE_SHOW = "activity";
    public static final String COMMENT_TYPE_FAV_PLAYLIST = "fav_playlist";
    public static final String COMMENT_TYPE_ING = "ing";
    public static final String COMMENT_TYPE_FM = "fm";
    public static final String COMMENT_TYPE_NOW = "now";
    public static final String COMMENT_TYPE_TEXT = "text";
    public static final String COMMENT_TYPE_PICTURE = "picture";
    public static final String COMMENT_TYPE_LAUD = "laud";
    public static final String COMMENT_TYPE_NESTED = "post";

    /**
     * 回复id
     */
    public final int cid;
    /**
     * 回复内容
     */
    public final String content = null;
    /**
     * 回复内容发布时间
     */
    public final int timestamp;
    /**
     * 回复的是一首歌
     */
    public final NMusic music_info;
    /**
     * 回复了一个表单
     */
    public final NPlaylist playlist_info;
    /**
     * 点赞的回复对象
     */
    public final NComment comment_info;
    /**
     * 回复的是一个社区话题
     */
    public final NTopicShortCut topic_info;
    /**
     * 回复的是一个作品
     */
    public final NShow activity_info;
    /**
     * 回复的图片列表
     */
    public final ArrayList<String> pic_list;
    /**
     * comment_type:
     * 表单(playlist)-playlist_info
     * 作品(activity)-activity_info
     * 音乐(music)-music_info
     * 社区话题(now ing fm)-topic_info
     * 文字(text)
     * 图片(picture)-pic_list
     * 收藏的表单(fav_playlist)-playlist_info
     * 赞了一次(laud)-comment_info
     * 嵌套回复(post)
     */
    public final String comment_type;
    /**
     * 是否对点赞的内容进行了赞
     */
    public boolean is_laud;
    /**
     * 赞多少次（针对评论）
     */
    public int laud_count;
    /**
     * 当前回复的回复数
     */
    public final int comment_count;
    /**
     * 该消息是否为帖子
     */
    public final boolean is_post;
    /**
     * 帖子id
     */
    public final int post_id;

    /**
     * These defaults describe a text reply with no id, no post and no attachments, so isInvalid
     * reports this instance as invalid.
     */
    public NComment() {
        cid = 0;
        timestamp = 0;
        music_info = null;
        playlist_info = null;
        activity_info = null;
        topic_info = null;
        post_id = 0;
        user = null;
        pic_list = null;
        comment_info = null;
        comment_type = COMMENT_TYPE_TEXT;
        comment_count = 0;
        is_laud = false;
        laud_count = 0;
        is_post = false;
    }

    /**
     * 回复的用户
     */
    public final NUser user;

    public boolean isMusicType() {
        return music_info != null && comment_type.equals(COMMENT_TYPE_MUSIC);
    }

    public boolean isPlayListType() {
        return playlist_info != null && comment_type.equals(COMMENT_TYPE_PLAYLIST);
    }

    public boolean isShowType() {
        return activity_info != null && comment_type.equals(COMMENT_TYPE_SHOW);
    }

    public boolean isFavPlayListType() {
        return playlist_info != null && comment_type.equals(COMMENT_TYPE_FAV_PLAYLIST);
    }

    /**
     * Three type strings, ing, fm and now, all count as a topic reply, and each of them needs
     * topic_info.
     */
    public boolean isTopicType() {
        return topic_info != null && (comment_type.equals(COMMENT_TYPE_ING) || comment_type.equals(COMMENT_TYPE_FM) || comment_type.equals(COMMENT_TYPE_NOW));
    }

    /**
     * An empty picture list does not count as a picture reply, even when the type is picture.
     */
    public boolean isPictureType() {
        return pic_list != null && pic_list.size() != 0 && comment_type.equals(COMMENT_TYPE_PICTURE);
    }

    public boolean isLaudType() {
        return comment_info != null && comment_type.equals(COMMENT_TYPE_LAUD);
    }

    /**
     * The text and nested checks need no attachment, but comment_type must be non-null or equals
     * throws.
     */
    public boolean isTextType() {
        return comment_type.equals(COMMENT_TYPE_TEXT);
    }

    public boolean isNestedType() {
        return comment_type.equals(COMMENT_TYPE_NESTED);
    }

    private boolean isAPost() {
        return is_post || post_id > 0;
    }

    /**
     * A reply is valid only if it is a post or has a positive cid, and it also carries some
     * attachment or is of text type. Example: cid 5, type picture and a non-null but empty
     * pic_list is valid here, even though isPictureType is false.
     */
    private boolean isInvalid() {
        return (isAPost() || cid > 0) && (music_info != null || playlist_info != null || topic_info != null || activity_info != null || comment_info != null || pic_list != null || isTextType()) ? false : true;
    }

    /**
     * 对该回复进行更多操作, 即分享/点赞/下载
     */
    public boolean opAsMore() {
        // Only posts that are valid and are not a like get the share, like and download actions.
        return isAPost() && (!isInvalid()) && (!isLaudType());
    }

    /**
     * Non-post valid replies qualify unless their user equals the current user obtained from
     * ModelFacade's user manager.
     */
    public boolean opAsComment() {
        return (!isAPost()) && (!isInvalid()) && (!(ModelFacade.getUserManager().getCurrentUser().equals(user)));
    }

    public boolean opAsNull() {
        return isInvalid();
    }

    /**
     * 是否可以对回复的内容进行回复
     */
    public Integer canComment() {
        // Checks kinds in order, music first, then either playlist kind, then text or picture, and
        // returns the first matching count. Any other kind, such as show, topic or laud, returns
        // null.
        if (isMusicType()) {
            return music_info.total_comment_count;
        } else if (isPlayListType() || isFavPlayListType()) {
            return playlist_info.total_comment_count;
        } else if (isTextType() || isPictureType()) {
            return comment_count;
        }
        return null;
    }

    /**
     * 是否可以对回复的内容进行点赞
     */
    public Boolean canLike() {
        // Returns null for non-music replies; otherwise it returns the music delegate's answer on
        // whether the track is in the like list.
        return isMusicType() ? music_info.isInLike() : null;
    }

    /**
     * 是否可以对回复的内容进行收藏
     */
    public Boolean canFavor() {

        // The playlist kinds are checked first and read is_favoured; only a show reply reads
        // activity_info.favoured, and every other kind returns null.
        if (isPlayListType() || isFavPlayListType() || isShowType()) {
            return isPlayListType() || isFavPlayListType() ? playlist_info.is_favoured : isShowType() ? activity_info.favoured : null;
        }

        return null;
    }

    @Override
    public boolean equals(Object o) {
        boolean equal;
        if (this == o) equal = true;
        else if (o == null || getClass() != o.getClass()) equal = false;
        else {
            NComment comment = (NComment) o;
            // Two replies with the same cid but different types are not equal, and this reply's
            // comment_type must be non-null.
            equal = cid == comment.cid && comment_type.equals(comment.comment_type);
        }
        return equal;
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal replies hash alike; for
        // example, cid 3 with a null type gives 93.
        return 31 * cid + (comment_type != null ? comment_type.hashCode() : 0);
    }
}

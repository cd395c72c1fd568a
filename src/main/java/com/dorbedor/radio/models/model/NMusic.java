/*
 * A track record stored in the music table through ORMLite and built either through its Builder or
 * through the no-arg constructor. Its own data sits in fields set once at construction. Every
 * action or query beyond that data goes to the NMusicDelegate returned by ModelManager, covering
 * likes, caching, downloads, play URL, cache progress and recent tracks. Instance methods wrap the
 * single track in a one-element list wherever the delegate takes lists. Equality and hash use mid
 * alone, which is also the table's id column.
 */
package com.dorbedor.radio.models.model;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.dorbedor.radio.models.cache.ModelManager;
import com.dorbedor.radio.models.utils.DensityUtils;

import java.util.Collections;
import java.util.List;

/**
 * 某个音乐的信息
 */
@DatabaseTable(tableName = "music")
public class NMusic extends NObject {

    public static final int DownloadedHQ = 1;
    public static final int DownloadedNormal = 0;
    public static final int NotDownloaded = -1;

    /**
     * like(), unLike() and hate() pass these codes as the type argument of likeMusics; Like is 0,
     * UnLike 1 and Hate 2.
     */
    public final static int UnLike = 1;

    public final static int Like = 0;
    public final static int Hate = 2;

    /**
     * caches() and cache() pass Cache, while unCaches() and unCache() pass UnCache, as the type
     * argument of cacheMusics.
     */
    public static final int Cache = 0;
    public static final int UnCache = 1;

    /**
     * 音乐的id
     */
    @DatabaseField(id = true)
    public final int mid;
    /**
     * 音乐名称
     */
    @DatabaseField()
    public final String mediaName;
    /**
     * 音乐类型详细
     */
    @DatabaseField()
    public final String genre_text;
    /**
     * 音乐时长
     */
    @DatabaseField()
    public final int length;
    /**
     * 音乐大小
     */
    @DatabaseField()
    public final float size;
    /**
     * 音乐播放链接
     */
    @DatabaseField()
    public final String url;
    /**
     * 音乐普通品质播放链接
     */
    @DatabaseField()
    public final String normal_url;
    /**
     * 封面链接
     */
    @DatabaseField()
    public final String big_cover;
    /**
     * 歌词
     */
    @DatabaseField()
    public final String lyrics;

    /**
     * 是纯音乐吗
     */
    @DatabaseField()
    public final boolean is_instrumental;

    /**
     * 这首音乐的评论总数
     */
    @DatabaseField()
    public final int total_comment_count;

    /**
     * 该音乐的价格
     */
    @DatabaseField()
    public final int price;
    /**
     * 音乐创建人的信息
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    public NUser author = null;
    /**
     * 分享信息
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    public NShare share = null;
    /**
     * Stored as a column, but isInLike asks the delegate and never reads this field. Builder-made
     * tracks keep it at its false initializer.
     */
    @DatabaseField
    private boolean is_like = false;

    /**
     * The static batch forms pass the caller's list straight to the delegate, whereas the instance
     * forms below wrap this single track in a singleton list.
     */
    public static void downloadHQs(List<NMusic> mList) {
        ModelManager.getMusicDelegate().downloadHQMusics(mList);
    }


    public static void caches(List<NMusic> mList) {
        ModelManager.getMusicDelegate().cacheMusics(Cache, mList);
    }

    public static void unCaches(List<NMusic> mList) {
        ModelManager.getMusicDelegate().cacheMusics(UnCache, mList);
    }


    /**
     * Copies every builder field except is_like. Any builder field left unset arrives as null or
     * 0, unlike the no-arg constructor, which uses empty strings.
     */
    private NMusic(Builder builder) {
        share = builder.share;
        mid = builder.mid;
        mediaName = builder.mediaName;
        genre_text = builder.genre_text;
        length = builder.length;
        size = builder.size;
        url = builder.url;
        normal_url = builder.normal_url;
        big_cover = builder.big_cover;
        is_instrumental = builder.is_instrumental;
        lyrics = builder.lyrics;
        total_comment_count = builder.total_comment_count;
        price = builder.price;
        author = builder.author;
    }

    /**
     * The answer comes from the delegate's records, not from the stored is_like column.
     */
    public boolean isInLike() {
        return ModelManager.getMusicDelegate().musicIsInLike(this);
    }

    /**
     * Returns the delegate's boolean result for the Like code, whereas hate() discards its result.
     */
    public boolean like() {
        return ModelManager.getMusicDelegate().likeMusics(Like, Collections.singletonList(this));
    }

    public boolean unLike() {
        return ModelManager.getMusicDelegate().likeMusics(UnLike, Collections.singletonList(this));
    }

    public void hate() {
        ModelManager.getMusicDelegate().likeMusics(Hate, Collections.singletonList(this));
    }

    public boolean isInCache() {
        return ModelManager.getMusicDelegate().musicIsInCache(this);
    }

    public void downloadHQ() {
        ModelManager.getMusicDelegate().downloadHQMusics(Collections.singletonList(this));
    }

    public void cache() {
        ModelManager.getMusicDelegate().cacheMusics(Cache, Collections.singletonList(this));
    }

    public void unCache() {
        ModelManager.getMusicDelegate().cacheMusics(UnCache, Collections.singletonList(this));
    }


    public void recent() {
        ModelManager.getMusicDelegate().recentMusic(this);
    }

    public static void clearRecent() {
        ModelManager.getMusicDelegate().clearRecentMusics();
    }


    public boolean isDownloaded() {
        return ModelManager.getMusicDelegate().musicIsDownloaded(this);
    }

    public int getDownloadedType() {
        return ModelManager.getMusicDelegate().getMusicDownloadedType(this);
    }

    public String getPlayUrl() {
        return ModelManager.getMusicDelegate().getMusicPlayUrl(this);
    }

    /**
     * Returns the delegate's int value as it stands.
     */
    public int cacheProgress() {
        return ModelManager.getMusicDelegate().getMusicCacheProgress(this);
    }

    /**
     * Builds the cover URL by passing big_cover and the app context from ModelManager to
     * DensityUtils.
     */
    public String getCover() {
        return DensityUtils.getImageUrl(ModelManager.getAppContext(), big_cover);
    }


    /**
     * Each setter stores one value and returns the same builder, so calls can be chained before
     * build.
     */
    public static final class Builder {
        private int mid;
        private String mediaName;
        private String genre_text;
        private int length;
        private float size;
        private String url;
        private String normal_url;
        private String big_cover;
        private String lyrics;

        private boolean is_instrumental;

        private int total_comment_count;
        private int price;

        private NUser author;
        private NShare share;

        public Builder() {
        }

        public Builder share(NShare val) {
            share = val;
            return this;
        }

        public Builder mid(int val) {
            mid = val;
            return this;
        }

        public Builder mediaName(String val) {
            mediaName = val;
            return this;
        }

        public Builder genre_text(String val) {
            genre_text = val;
            return this;
        }

        public Builder length(int val) {
            length = val;
            return this;
        }

        public Builder size(float val) {
            size = val;
            return this;
        }

        public Builder url(String val) {
            url = val;
            return this;
        }

        public Builder normal_url(String val) {
            normal_url = val;
            return this;
        }

        public Builder big_cover(String val) {
            big_cover = val;
            return this;
        }

        public Builder is_instrumental(boolean val) {
            is_instrumental = val;
            return this;
        }

        public Builder lyrics(String val) {
            lyrics = val;
            return this;
        }

        public Builder total_comment_count(int val) {
            total_comment_count = val;
            return this;
        }

        public Builder price(int val) {
            price = val;
            return this;
        }

        public Builder author(NUser val) {
            author = val;
            return this;
        }

        /**
         * Each call creates a new NMusic from the builder's current values, so one builder can
         * produce several tracks.
         */
        public NMusic build() {
            return new NMusic(this);
        }
    }

    /**
     * Two tracks are equal whenever their mid matches, even if every other field differs.
     */
    @Override
    public boolean equals(Object o) {
        boolean equal;
        if (this == o) equal = true;
        else if (o == null || getClass() != o.getClass()) equal = false;
        else {
            NMusic nMusic = (NMusic) o;
            equal = mid == nMusic.mid;
        }
        return equal;
    }

    @Override
    public int hashCode() {
        return mid;
    }

    /**
     * ORMLite needs a no-arg constructor to create objects for rows it reads, and this one fills
     * the strings with empty values instead of null.
     */
    public NMusic() {
        mid = 0;
        length = 0;
        size = 0f;
        total_comment_count = 0;
        price = 0;
        mediaName = "";
        genre_text = "";
        url = "";
        normal_url = "";
        big_cover = "";
        lyrics = "";
        is_instrumental = false;
        is_like = false;
    }


    /**
     * Every delegate-backed instance method routes through this contract. For calls on a single
     * track, the list-taking methods receive an immutable singleton list.
     */
    public interface NMusicDelegate {
        boolean musicIsInLike(NMusic music);
        boolean likeMusics(int type, List<NMusic> list);

        boolean musicIsInCache(NMusic music);
        void cacheMusics(int type, List<NMusic> list);

        boolean musicIsDownloaded(NMusic music);
        void downloadHQMusics(List<NMusic> list);
        String getMusicPlayUrl(NMusic music);

        void recentMusic(NMusic music);

        void clearRecentMusics();

        int getMusicDownloadedType(NMusic music);

        int getMusicCacheProgress(NMusic music);
    }


}

package com.dorbedor.radio.models.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 某个音乐创作人的信息
 */
public class NMusician extends NObject {

    /**
     * 该音乐创作人是否被 当前用户 关注
     */
    public boolean is_subscribe = false;
    /**
     * 该音乐创作人 的作品列表
     */
    public final ArrayList<NMusic> music_list;
    /**
     * 相关话题
     */
    public final List<NTopicShortCut>topic_list;
    /**
     * 该音乐创作人 的基本信息
     */
    public final NUser author;
    public final int affect;
    /**
     * 音乐创作人作品的总数
     */
    public final int music_count;
    /**
     * 该音乐创作人的简介
     */
    public final String musician_intro;
    /**
     * 该音乐创作人的百科链接
     */
    public final String musician_baike_url;
    /**
     * 该音乐创作人创建的表单的列表
     */
    public final List<NPlaylist> created_list;
    /**
     * 该音乐创作人的图片
     */
    public final ArrayList<String> musician_photo_list;
    /**
     * 该音乐创作人创建的表单的数量
     */
    public final int created_list_count;
    /**
     * 该音乐创作人收藏的表单的数量
     */
    public final int favour_list_count;
    /**
     * 作品数量
     */
    public final int post_count;

    public final List<NShow> activities;

    /**
     * 用户分享
     */
    public final NShare share = null;
    /**
     * 音乐创作人作品的总时长
     */
    public final int total_music_length;

    /**
     * All references start null and all counts 0; check lists for null before use.
     */
    public NMusician() {
        total_music_length = 0;
        musician_intro = null;
        musician_baike_url = null;
        created_list = null;
        created_list_count = 0;
        favour_list_count = 0;
        topic_list = null;
        activities = null;
        author = null;
        music_list = null;
        musician_photo_list = null;
        affect = 0;
        music_count = 0;
        post_count = 0;
    }

    @Override
    public boolean equals(Object o) {
        // Equal when it is the same instance, or when both authors are non-null and their uid values
        // match; otherwise false whenever either author is null.
        return this == o || (o instanceof NMusician && ((NMusician) o).author != null && (author != null) && ((NMusician) o).author.uid == author.uid);
    }
}

/*
 * Declares playlist operations: create, edit, delete, favor, unfavor and add a song, plus reads of
 * details, comments and paged lists for a user or for recommendations, and a stream of playlist
 * changes. Deleting, favoring, unfavoring and adding a song return Response<Object>, which exposes
 * the HTTP status and headers. It extends Startable and Controllable.
 */
package com.dorbedor.radio.models.core;

import com.dorbedor.radio.models.core.lifecycle.Controllable;
import com.dorbedor.radio.models.core.lifecycle.Startable;
import com.dorbedor.radio.models.model.NComment;
import com.dorbedor.radio.models.model.NCommentList;
import com.dorbedor.radio.models.model.NMusic;
import com.dorbedor.radio.models.model.NPlaylist;
import com.dorbedor.radio.models.model.NPlaylistDetail;
import com.dorbedor.radio.models.model.NPlaylistList;
import com.dorbedor.radio.models.model.NTag;

import java.io.File;
import java.util.List;

import retrofit2.Response;

import rx.Observable;

/**
 * 播放列表数据服务接口定义
 */
public interface PlaylistService extends Startable, Controllable {

    /**
     * Playlist-kind codes 0 to 5 are held in plain ints, so the compiler checks neither range nor
     * meaning wherever an int type is passed.
     */
    int TYPE_ALL = 0;
    int TYPE_CREATED = 1;
    int TYPE_FAVORITE = 2;
    int TYPE_SUBSCRIBED = 3;
    int TYPE_RECOMMENDED = 4;
    int TYPE_HISTORY = 5;

    /**
     * 创建播放列表
     */
    Observable<NPlaylistDetail> createPlaylist(String name, String desc, List<NMusic> musics, Integer cover_id, List<NTag> tags, File image);

    Observable<NPlaylist> observePlaylistChanges();

    Observable<NCommentList> getPlaylistComments(int pid, int mid);

    /**
     * 获取播放列表
     */
    Observable<NPlaylistList> getRecommendPlaylists(int auth, int pageIndex);

    /**
     * rid is boxed so it can be null, unlike the int playlist id pid.
     */
    Observable<NComment> addPlaylistComment(Integer rid, int pid, String text);


    Observable<NPlaylistDetail> getPlaylistDetail(int pid);

    Observable<NPlaylistList> getUserCreatedPlaylists(int userId, int type, int pageIndex);

    Observable<NPlaylistList> getMyCreatedPlaylists(int authorId, int pageIndex);

    Observable<NPlaylistList> getMyFavorPlaylists(int userId, int pageIndex);

    Observable<NPlaylistList> getUserFavorPlaylists(int userId, int type, int pageIndex);

    /**
     * 收藏歌单
     */
    Observable<Response<Object>> favorPlaylist(NPlaylist np);

    /**
     * 删除歌单
     */
    Observable<Response<Object>> deletePlaylist(NPlaylist np);

    Observable<Response<Object>> unfavorPlaylist(NPlaylist np);

    Observable<Response<Object>> addMusicToPlaylist(int playListId, NMusic nMusic);

    Observable<NPlaylistDetail> updatePlaylist(String name, String desc, List<NMusic> musics, Integer cover_id, List<NTag> tags, File image);

}

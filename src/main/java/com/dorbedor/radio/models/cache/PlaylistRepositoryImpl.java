/*
 * Wraps the playlist endpoints of IMAPIClient and delivers results on the main thread. For page-1
 * lists and playlist details, a cached NCache entry, when one exists, is emitted before the
 * network result through concat. The write calls favor, unfavor, create, update and delete tag the
 * playlist with an action_type code (0 favor, 1 unfavor, 2 create, 3 delete, 4 update) and push it
 * through a PublishSubject exposed by observePlaylistChanges. Sign-in and sign-out push an empty
 * playlist with code 5. clearCachedPages removes the two page-1 keys of the "my" lists.
 */
package com.dorbedor.radio.models.cache;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import com.google.gson.Gson;
import com.dorbedor.radio.models.core.IMAPIClient;
import com.dorbedor.radio.models.core.PlaylistService;
import com.dorbedor.radio.models.database.IMDBHelper;
import com.dorbedor.radio.models.inner.NCache;
import com.dorbedor.radio.models.inner.NMidEntry;
import com.dorbedor.radio.models.inner.NPicUploadResponse;
import com.dorbedor.radio.models.model.NComment;
import com.dorbedor.radio.models.model.NCommentList;
import com.dorbedor.radio.models.model.NMusic;
import com.dorbedor.radio.models.model.NPlaylist;
import com.dorbedor.radio.models.model.NPlaylistDetail;
import com.dorbedor.radio.models.model.NPlaylistList;
import com.dorbedor.radio.models.model.NTag;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

public class PlaylistRepositoryImpl implements PlaylistService {

    private IMAPIClient apiClient;
    private IMDBHelper dbHelper;
    private final Gson gson;
    /**
     * A PublishSubject replays nothing, so subscribers only get changes emitted after they
     * subscribe.
     */
    private rx.subjects.PublishSubject<NPlaylist> playlistSubject;

    public PlaylistRepositoryImpl(IMAPIClient apiClient, Gson gson, IMDBHelper dbHelper) {
        this.apiClient = apiClient;
        this.gson = gson;
        this.dbHelper = dbHelper;
        playlistSubject = rx.subjects.PublishSubject.create();
    }

    @Override
    public Observable<NPlaylistList> getRecommendPlaylists(final int page, final int pageSize) {
        // Only page 1 is cached, under "recommend_1". With a cached entry the subscriber gets two
        // values, the cache first and then the network result; with a null observable it gets only
        // the network result. Later pages always go to the network.
        if (page == 1) {
            Observable<NPlaylistList> observable = NCache.getCacheObservable("recommend_" + page, gson, dbHelper, NPlaylistList.class);
            if (observable != null)
                return Observable.concat(observable, apiClient.getPlaylistList("recommend", page, pageSize).observeOn(AndroidSchedulers.mainThread()));
        }
        return apiClient.getPlaylistList("recommend", page, pageSize).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<NPlaylistList> getMyCreatedPlaylists(final int page, final int pageSize) {
        if (page == 1) {
            // Cached under "my_created_1", one of the two keys that clearCachedPages deletes.
            Observable<NPlaylistList> observable = NCache.getCacheObservable("my_created_" + page, gson, dbHelper, NPlaylistList.class);
            if (observable != null)
                return Observable.concat(observable, apiClient.getPlaylistList("my_created", page, pageSize).observeOn(AndroidSchedulers.mainThread()));
        }
        return apiClient.getPlaylistList("my_created", page, pageSize).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<NPlaylistList> getMyFavorPlaylists(final int page, final int pageSize) {
        if (page == 1) {
            // Cached under "my_favour_1"; the API list type is spelled "my_favour".
            Observable<NPlaylistList> observable = NCache.getCacheObservable("my_favour_" + page, gson, dbHelper, NPlaylistList.class);
            if (observable != null)
                return Observable.concat(observable, apiClient.getPlaylistList("my_favour", page, pageSize).observeOn(AndroidSchedulers.mainThread()));
        }
        return apiClient.getPlaylistList("my_favour", page, pageSize).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<NPlaylistList> getUserCreatedPlaylists(int musicianId, int userId, int pageSize) {
        return apiClient.getMusicianPlaylistList("created", musicianId, userId, pageSize).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<NPlaylistList> getUserFavorPlaylists(int musicianId, int userId, int pageSize) {
        return apiClient.getMusicianPlaylistList("favour", musicianId, userId, pageSize).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<NPlaylistDetail> getPlaylistDetail(int playlistId) {
        // The key has no separator, so playlist 42 uses "playlist_detail42". Every id is cached,
        // not just one page, and clearCachedPages leaves these entries in place.
        Observable<NPlaylistDetail> observable = NCache.getCacheObservable("playlist_detail" + playlistId, gson, dbHelper, NPlaylistDetail.class);
        if (observable != null)
            return Observable.concat(observable, apiClient.getPlaylist(playlistId).observeOn(AndroidSchedulers.mainThread()));
        return apiClient.getPlaylist(playlistId).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Response<Object>> unfavorPlaylist(final NPlaylist playlist) {
        // doOnNext comes after observeOn, so the caller's playlist is changed and announced on the
        // main thread. It runs for each Response emitted, whatever its HTTP status.
        return apiClient.favourPlaylist("unfavour", playlist.playlist_id)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<Response>() {
                    @Override
                    public void call(Response s) {
                        playlist.action_type = 1;
                        playlist.is_favoured = false;
                        playlistSubject.onNext(playlist);
                    }
                });
    }

    @Override
    public Observable<Response<Object>> favorPlaylist(final NPlaylist playlist) {
        return apiClient.favourPlaylist("favour", playlist.playlist_id)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<Response>() {
                    @Override
                    public void call(Response nBasicObjectList) {
                        // Mirrors unfavorPlaylist, setting action_type 0 and is_favoured true on
                        // the caller's object.
                        playlist.action_type = 0;
                        playlist.is_favoured = true;
                        playlistSubject.onNext(playlist);
                    }
                });
    }

    @Override
    public Observable<NComment> addPlaylistComment(Integer commentId, int playlistId, String content) {
        return apiClient.addOrReplyPlaylistComment(commentId, playlistId, content).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<NCommentList> getPlaylistComments(int playlistId, int offset) {
        // The page size is fixed at 20, and the offset is passed through as given.
        return apiClient.getPlaylistCommentList(playlistId, offset, 20).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * @param title:       标题
     * @param description: 文字描述
     * @param musics:      列表电台 nullable
     * @param cover:       图片 nullable
     */
    @Override
    public Observable<NPlaylistDetail> createPlaylist(final String title, final String description,
                                  final List<NMusic> musics, final Integer categoryId, List<NTag> tags,
                                  final File cover) {
        // A null musics list sends null, while an empty one sends "[]". Tags are sent as null when
        // the list is null or empty.
        final List<NMidEntry> midEntries = new ArrayList<NMidEntry>();

        if (musics != null)
            for (NMusic music : musics) {
                midEntries.add(new NMidEntry(music.mid));
            }

        final ArrayList<Integer> tagIds = new ArrayList<Integer>();
        if (tags != null) {
            for (NTag tag : tags) {
                tagIds.add(tag.tag_id);
            }
        }

        if (cover != null) {
            // With a cover, the image is uploaded first and its pic_id feeds createPlaylist
            // through flatMap; if the upload fails, the error ends the stream and no playlist is
            // created.
            return uploadImage(cover).flatMap(new Func1<NPicUploadResponse, Observable<NPlaylistDetail>>() {
                @Override
                public Observable<NPlaylistDetail> call(NPicUploadResponse uploadResponse) {
                    return apiClient.createPlaylist(title, uploadResponse.pic_id, description, musics == null ? null : gson.toJson(midEntries), categoryId, tagIds.size() == 0 ? null : gson.toJson(tagIds));
                }
            })
                    .observeOn(AndroidSchedulers.mainThread())

                    .doOnNext(new Action1<NPlaylistDetail>() {
                        @Override
                        public void call(NPlaylistDetail aVoid) {
                            // The returned detail, not an input object, is tagged with 2 and
                            // published.
                            aVoid.action_type = 2;
                            playlistSubject.onNext(aVoid);
                        }
                    });
        } else {
            return apiClient.createPlaylist(title, null, description, musics == null ? null : gson.toJson(midEntries), categoryId, tagIds.size() == 0 ? null : gson.toJson(tagIds)).observeOn(AndroidSchedulers.mainThread()).doOnNext(new Action1<NPlaylistDetail>() {
                @Override
                public void call(NPlaylistDetail aVoid) {
                    aVoid.action_type = 2;
                    playlistSubject.onNext(aVoid);
                }
            });
        }
    }

    @Override
    public Observable<NPlaylistDetail> updatePlaylist(final String title, final String description,
                                  final List<NMusic> musics, final Integer categoryId, List<NTag> tags,
                                  final File cover) {
        final List<NMidEntry> midEntries = new ArrayList<NMidEntry>();
        if (musics != null)
            for (NMusic music : musics) {
                midEntries.add(new NMidEntry(music.mid));
            }
        // Unlike createPlaylist, an empty tag list is sent as "[]", and only a null list sends
        // null.
        final ArrayList<Integer> tagIds;
        if (tags != null) {
            tagIds = new ArrayList<Integer>();
            for (NTag tag : tags) {
                tagIds.add(tag.tag_id);
            }
        } else
            tagIds = null;
        if (cover != null) {
            return uploadImage(cover)
                    .flatMap(new Func1<NPicUploadResponse, Observable<NPlaylistDetail>>() {
                        @Override
                        public Observable<NPlaylistDetail> call(NPicUploadResponse uploadResponse) {
                            return apiClient.updatePlaylist(title, uploadResponse.pic_id, description, musics == null ? null : gson.toJson(midEntries), categoryId, tagIds == null ? null : gson.toJson(tagIds));
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())

                    .doOnNext(new Action1<NPlaylistDetail>() {
                        @Override
                        public void call(NPlaylistDetail aVoid) {
                            // Updates are published with code 4 on the detail the server returned.
                            aVoid.action_type = 4;
                            playlistSubject.onNext(aVoid);
                        }
                    });
        } else {
            return apiClient.updatePlaylist(title, null, description, musics == null ? null : gson.toJson(midEntries), categoryId, tagIds == null ? null : gson.toJson(tagIds)).observeOn(AndroidSchedulers.mainThread()).doOnNext(new Action1<NPlaylistDetail>() {
                @Override
                public void call(NPlaylistDetail aVoid) {
                    aVoid.action_type = 4;
                    playlistSubject.onNext(aVoid);
                }
            });
        }
    }

    @Override
    public Observable<Response<Object>> addMusicToPlaylist(int playlistId, NMusic music) {
        // Even a single track is sent as a JSON array holding one NMidEntry.
        List<NMidEntry> mids = new ArrayList<NMidEntry>(1);
        mids.add(new NMidEntry(music.mid));
        return apiClient.addMusicToPlaylist(playlistId, gson.toJson(mids)).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Response<Object>> deletePlaylist(final NPlaylist playlist) {
        // On each emitted response, the caller's playlist is tagged 3 and published as deleted.
        return apiClient.deletePlaylist(playlist.playlist_id).observeOn(AndroidSchedulers.mainThread()).doOnNext(new Action1<Response>() {
            @Override
            public void call(Response aVoid) {
                playlist.action_type = 3;
                playlistSubject.onNext(playlist);
            }
        });
    }


    @Override
    public Observable<NPlaylist> observePlaylistChanges() {
        // observeOn puts every change on the main thread, including the sign-in and sign-out
        // events that arrive on the thread calling onSignedIn or onSignedOut.
        return this.playlistSubject.asObservable().observeOn(AndroidSchedulers.mainThread());
    }


    private Observable<NPicUploadResponse> uploadImage(File image) {
        RequestBody image1 = RequestBody.create(MediaType.parse("image/*"), image);
        return apiClient.storeImage(image1);
    }


    @Override
    public void onSignedIn() {
        // Sign-out publishes the same empty playlist with code 5, so subscribers cannot tell
        // sign-in from sign-out by the event alone.
        NPlaylist p = new NPlaylist();
        p.action_type = 5;
        playlistSubject.onNext(p);
    }

    @Override
    public void onSignedOut() {
        NPlaylist p = new NPlaylist();
        p.action_type = 5;
        playlistSubject.onNext(p);
    }

    @Override
    public void refresh() {
    }


    @Override
    public void clearCachedPages() {
        // These keys match the page-1 keys of getMyCreatedPlaylists and getMyFavorPlaylists;
        // "recommend_1" and the detail entries stay in place.
        NCache.deleteCache("my_created_1", dbHelper);
        NCache.deleteCache("my_favour_1", dbHelper);
    }
}

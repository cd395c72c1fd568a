package com.dorbedor.radio.models.cache;

import android.content.Context;

import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.models.core.IMAPIClient;
import com.dorbedor.radio.models.core.UserApi;
import com.dorbedor.radio.models.database.IMDBHelper;
import com.dorbedor.radio.models.inner.NCache;
import com.dorbedor.radio.models.model.NTrackCount;
import com.dorbedor.radio.models.model.NUser;
import com.dorbedor.radio.models.model.NUserList;
import com.dorbedor.radio.models.utils.PreferenceUtils;

import retrofit2.Response;

import rx.h_2;

/**
 * Follow state, relation lists with a cached first page, and recommend-tip timing.
 */
public class RelationRepository implements UserApi {
    private Context context;
    private IMAPIClient apiClient;
    private com.google.gson.f gson;
    private IMDBHelper dbHelper;
    private final rx.j.c<Integer> subscribeCountSubject;

    public RelationRepository(Context context, IMAPIClient apiClient, com.google.gson.f gson, IMDBHelper dbHelper) {
        this.context = context;
        this.apiClient = apiClient;
        this.gson = gson;
        this.dbHelper = dbHelper;
        subscribeCountSubject = rx.j.c.J();
    }

    @Override
    public h_2<Response<Object>> followUser(int uid) {
        return apiClient.subscribe("add", uid).c(new rx.d.c<Response<Object>>() {
            @Override
            public void call(Response<Object> response) {
                // Gson reads untyped JSON numbers as Double, so 12.0 becomes 12. A missing or
                // non-numeric field is swallowed, and the response always passes through.
                try {
                    if (response.body() instanceof com.google.gson.b.h) {
                        subscribeCountSubject.onNext(((Double) ((com.google.gson.b.h) response.body()).get("total_subscribe_count")).intValue());
                    }
                } catch (Exception ignored) {
                }
            }
        }).a(rx.a.b.a_2.a());
    }

    @Override
    public h_2<Response<Object>> unfollowUser(int uid) {
        return apiClient.subscribe("delete", uid).c(new rx.d.c<Response<Object>>() {
            @Override
            public void call(Response<Object> response) {
                try {
                    if (response.body() instanceof com.google.gson.b.h) {
                        subscribeCountSubject.onNext(((Double) ((com.google.gson.b.h) response.body()).get("total_subscribe_count")).intValue());
                    }
                } catch (Exception ignored) {
                }
            }
        }).a(rx.a.b.a_2.a());
    }

    @Override
    public h_2<Response<Object>> setFollowState(int uid, boolean subscribe) {
        return subscribe ? followUser(uid) : unfollowUser(uid);
    }

    @Override
    public h_2<NUserList> fetchFollowers(int nextPage, int nextSize) {
        // Page 1 emits the cached copy, marked isCache, and then the network result. Other pages
        // come from the network only.
        return nextPage == 1 ?
                h_2.b(NCache.getCacheObservable("follow_list_1", gson, dbHelper, NUserList.class).c(new rx.d.c<NUserList>() {
                    @Override
                    public void call(NUserList userList) {
                        userList.isCache = true;
                    }
                }), apiClient.getUserRelationshipUserList("subscribe", nextPage, nextSize).a(rx.a.b.a_2.a())) :
                apiClient.getUserRelationshipUserList("subscribe", nextPage, nextSize).a(rx.a.b.a_2.a());
    }

    @Override
    public h_2<NUserList> fetchFollowing(int nextPage, int nextSize) {
        return nextPage == 1 ?
                h_2.b(NCache.getCacheObservable("fans_list_1", gson, dbHelper, NUserList.class).c(new rx.d.c<NUserList>() {
                    @Override
                    public void call(NUserList userList) {
                        userList.isCache = true;
                    }
                }), apiClient.getUserRelationshipUserList("fans", nextPage, nextSize).a(rx.a.b.a_2.a())) :
                apiClient.getUserRelationshipUserList("fans", nextPage, nextSize).a(rx.a.b.a_2.a());
    }

    @Override
    public h_2<NUserList> fetchUserList() {
        return apiClient.getMusicianRecommendList().a(rx.a.b.a_2.a());
    }

    @Override
    public h_2<NTrackCount> fetchTrackCount() {
        return ModelFacade.getUserManager().observeUser().n(new rx.d.p<NUser, h_2<NTrackCount>>() {
            @Override
            public h_2<NTrackCount> call(NUser user) {
                return apiClient.getUserRelationshipUserCount()
                        .s(new rx.d.p<Throwable, h_2<NTrackCount>>() {
                            @Override
                            public h_2<NTrackCount> call(Throwable throwable) {
                                return h_2.a(NTrackCount.EMPTY);
                            }
                        });
            }
        });
    }

    @Override
    public boolean isFollowing() {
        // True once more than 72 hours (259,200,000 ms) have passed since the record. The default
        // 0 makes it true at first, clearCache restarts the wait, and refresh makes it true again.
        long last = (Long) PreferenceUtils.get("recommand_tip_close_record", 0L);
        long now = System.currentTimeMillis();
        return now - 72 * 60 * 60 * 1000 > last;
    }

    @Override
    public void clearCache() {
        PreferenceUtils.put("recommand_tip_close_record", System.currentTimeMillis());
    }

    @Override
    public void refresh() {
        PreferenceUtils.put("recommand_tip_close_record", 0L);
    }

    @Override
    public h_2<Integer> fetchUnreadCount() {
        return subscribeCountSubject.f().a(rx.a.b.a_2.a());
    }

    @Override
    public void start() {
        // Drops the cached first pages of both lists and the cache_type_recommend entry.
        NCache.deleteCache("fans_list_1", dbHelper);
        NCache.deleteCache("follow_list_1", dbHelper);
        NCache.deleteCache("cache_type_recommend", dbHelper);
    }
}

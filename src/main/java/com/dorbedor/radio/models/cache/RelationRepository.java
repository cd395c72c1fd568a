/*
 * Wraps the user-relationship API: following and unfollowing, paged following and follower lists,
 * recommended users and relationship counts. It also keeps a time-based recommend tip in
 * preferences. Follow changes publish the server's total_subscribe_count to observers of
 * observeFollowingCount. The first page of each list comes from the local cache before the network
 * result, and clearCachedPages deletes those cached pages. Most results are moved to the Android
 * main thread.
 */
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

import rx.Observable;

public class RelationRepository implements UserApi {
    private Context context;
    private IMAPIClient apiClient;
    private com.google.gson.Gson gson;
    private IMDBHelper dbHelper;
    /**
     * A PublishSubject, so only observers already subscribed when a follow change completes get
     * the count; no earlier value is replayed.
     */
    private final rx.subjects.PublishSubject<Integer> subscribeCountSubject;

    public RelationRepository(Context context, IMAPIClient apiClient, com.google.gson.Gson gson, IMDBHelper dbHelper) {
        this.context = context;
        this.apiClient = apiClient;
        this.gson = gson;
        this.dbHelper = dbHelper;
        subscribeCountSubject = rx.subjects.PublishSubject.create();
    }

    @Override
    public Observable<Response<Object>> followUser(int uid) {
        // Gson reads numbers in an untyped map as Double, so the count is cast to Double and
        // truncated to int. A missing key or other type throws inside the try and is ignored, so
        // the response still passes through.
        return apiClient.subscribe("add", uid).doOnNext(new rx.functions.Action1<Response<Object>>() {
            @Override
            public void call(Response<Object> response) {
                try {
                    if (response.body() instanceof com.google.gson.internal.LinkedTreeMap) {
                        subscribeCountSubject.onNext(((Double) ((com.google.gson.internal.LinkedTreeMap) response.body()).get("total_subscribe_count")).intValue());
                    }
                } catch (Exception ignored) {
                }
            }
        }).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Response<Object>> unfollowUser(int uid) {
        // Same count handling as followUser, sent with the delete action.
        return apiClient.subscribe("delete", uid).doOnNext(new rx.functions.Action1<Response<Object>>() {
            @Override
            public void call(Response<Object> response) {
                try {
                    if (response.body() instanceof com.google.gson.internal.LinkedTreeMap) {
                        subscribeCountSubject.onNext(((Double) ((com.google.gson.internal.LinkedTreeMap) response.body()).get("total_subscribe_count")).intValue());
                    }
                } catch (Exception ignored) {
                }
            }
        }).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Response<Object>> setFollowState(int uid, boolean subscribe) {
        return subscribe ? followUser(uid) : unfollowUser(uid);
    }

    @Override
    public Observable<NUserList> fetchFollowing(int page, int pageSize) {
        // Page 1 emits any cached copy first, flagged with isCache, and then the network result
        // through concat, so callers can receive two lists. Later pages come only from the
        // network.
        return page == 1 ?
                Observable.concat(NCache.getCacheObservable("follow_list_1", gson, dbHelper, NUserList.class).doOnNext(new rx.functions.Action1<NUserList>() {
                    @Override
                    public void call(NUserList userList) {
                        userList.isCache = true;
                    }
                }), apiClient.getUserRelationshipUserList("subscribe", page, pageSize).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())) :
                apiClient.getUserRelationshipUserList("subscribe", page, pageSize).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<NUserList> fetchFollowers(int page, int pageSize) {
        return page == 1 ?
                Observable.concat(NCache.getCacheObservable("fans_list_1", gson, dbHelper, NUserList.class).doOnNext(new rx.functions.Action1<NUserList>() {
                    @Override
                    public void call(NUserList userList) {
                        userList.isCache = true;
                    }
                }), apiClient.getUserRelationshipUserList("fans", page, pageSize).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())) :
                apiClient.getUserRelationshipUserList("fans", page, pageSize).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<NUserList> getRecommendUsers() {
        return apiClient.getMusicianRecommendList().observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<NTrackCount> fetchTrackCount() {
        // The counts are requested again on every user emission. A failed request yields
        // NTrackCount.EMPTY instead of an error, so the user stream keeps going.
        return ModelFacade.getUserManager().observeUser().flatMap(new rx.functions.Func1<NUser, Observable<NTrackCount>>() {
            @Override
            public Observable<NTrackCount> call(NUser user) {
                return apiClient.getUserRelationshipUserCount()
                        .onErrorResumeNext(new rx.functions.Func1<Throwable, Observable<NTrackCount>>() {
                            @Override
                            public Observable<NTrackCount> call(Throwable throwable) {
                                return Observable.just(NTrackCount.EMPTY);
                            }
                        });
            }
        });
    }

    @Override
    public boolean isRecommendTipVisible() {
        // True once more than 72 hours (259,200,000 ms) have passed since the record. The default
        // 0 makes it true at first, closeRecommendTip restarts the wait, and resetRecommendTip makes it true again.
        long last = (Long) PreferenceUtils.get("recommand_tip_close_record", 0L);
        long now = System.currentTimeMillis();
        // The hour product is an int but stays well within range before being widened against the
        // long time.
        return now - 72 * 60 * 60 * 1000 > last;
    }

    @Override
    public void closeRecommendTip() {
        PreferenceUtils.put("recommand_tip_close_record", System.currentTimeMillis());
    }

    @Override
    public void resetRecommendTip() {
        PreferenceUtils.put("recommand_tip_close_record", 0L);
    }

    @Override
    public Observable<Integer> observeFollowingCount() {
        return subscribeCountSubject.asObservable().observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    @Override
    public void clearCachedPages() {
        // Deletes the cached first pages read by fetchFollowing and fetchFollowers, plus the
        // cache_type_recommend entry.
        NCache.deleteCache("fans_list_1", dbHelper);
        NCache.deleteCache("follow_list_1", dbHelper);
        NCache.deleteCache("cache_type_recommend", dbHelper);
    }
}

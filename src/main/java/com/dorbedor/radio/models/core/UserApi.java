package com.dorbedor.radio.models.core;

import com.dorbedor.radio.models.core.lifecycle.Startable;
import com.dorbedor.radio.models.model.NTrackCount;
import com.dorbedor.radio.models.model.NUserList;

import retrofit2.Response;

import rx.Observable;

/**
 * Extends Startable, so every implementation must also provide start().
 */
public interface UserApi extends Startable {

    Observable<NUserList> getRecommendUsers();

    Observable<Response<Object>> setFollowState(int userId, boolean isFollowed);

    Observable<NUserList> fetchFollowers(int uid, int start);

    Observable<NTrackCount> fetchTrackCount();

    Observable<Response<Object>> unfollowUser(int userId);

    Observable<NUserList> fetchFollowing(int uid, int start);

    Observable<Response<Object>> followUser(int userId);

    boolean isTrackClosableVisible();

    Observable<Integer> fetchUnreadCount();

    void clearCache();

    void refresh();

}

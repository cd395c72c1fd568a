/*
 * Declares the social calls: recommended users, paged following and follower lists, follow and
 * unfollow, counts, and a recommend tip that can be closed and reset. It inherits clearCachedPages
 * from Startable.
 */
package com.dorbedor.radio.models.core;

import com.dorbedor.radio.models.core.lifecycle.Startable;
import com.dorbedor.radio.models.model.NTrackCount;
import com.dorbedor.radio.models.model.NUserList;

import retrofit2.Response;

import rx.Observable;

/**
 * Extends Startable, so every implementation must also provide clearCachedPages().
 */
public interface UserApi extends Startable {

    Observable<NUserList> getRecommendUsers();

    /**
     * Covers what followUser and unfollowUser do by taking the target state as a flag; all three
     * return the raw Retrofit Response, leaving status checks to the caller.
     */
    Observable<Response<Object>> setFollowState(int userId, boolean isFollowed);

    Observable<NUserList> fetchFollowing(int page, int pageSize);

    Observable<NTrackCount> fetchTrackCount();

    Observable<Response<Object>> unfollowUser(int userId);

    Observable<NUserList> fetchFollowers(int page, int pageSize);

    Observable<Response<Object>> followUser(int userId);

    boolean isRecommendTipVisible();

    Observable<Integer> observeFollowingCount();

    void closeRecommendTip();

    void resetRecommendTip();

}

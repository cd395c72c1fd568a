package com.dorbedor.radio.models.core;

import com.dorbedor.radio.models.core.lifecycle.Startable;
import com.dorbedor.radio.models.model.NTrackCount;
import com.dorbedor.radio.models.model.NUserList;

import retrofit2.Response;

import rx.h_2;

/**
 * Extends Startable, so every implementation must also provide start().
 */
public interface UserApi extends Startable {

    h_2<NUserList> fetchUserList();

    h_2<Response<Object>> setFollowState(int userId, boolean isFollowed);

    h_2<NUserList> fetchFollowers(int uid, int start);

    h_2<NTrackCount> fetchTrackCount();

    h_2<Response<Object>> unfollowUser(int userId);

    h_2<NUserList> fetchFollowing(int uid, int start);

    h_2<Response<Object>> followUser(int userId);

    boolean isFollowing();

    h_2<Integer> fetchUnreadCount();

    void clearCache();

    void refresh();

}

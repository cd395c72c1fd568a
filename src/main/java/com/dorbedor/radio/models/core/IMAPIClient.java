/*
 * Declares the endpoints of the app's HTTP API as Retrofit methods. Each method returns an RxJava
 * Observable that sends its request on subscription and emits the parsed body, or the whole
 * response where the type is Response<...>. Retrofit generates the implementation: @Path values
 * replace {type} segments, @Query values join the URL, and @Field or @Part values build a
 * url-encoded or multipart body. Every path starts with a slash, so it resolves from the host of
 * the base URL and replaces any path the base URL carries.
 */
package com.dorbedor.radio.models.core;

import com.dorbedor.radio.models.inner.NGenreAll;
import com.dorbedor.radio.models.inner.NHotWords;
import com.dorbedor.radio.models.inner.NLike;
import com.dorbedor.radio.models.inner.NPicUploadResponse;
import com.dorbedor.radio.models.inner.NRadioStatus;
import com.dorbedor.radio.models.inner.NSplash;
import com.dorbedor.radio.models.inner.NTagAll;
import com.dorbedor.radio.models.inner.NUserStatus;
import com.dorbedor.radio.models.model.NBannerList;
import com.dorbedor.radio.models.model.NBillRecordList;
import com.dorbedor.radio.models.model.NBindPhone;
import com.dorbedor.radio.models.model.NCarouselList;
import com.dorbedor.radio.models.model.NCity;
import com.dorbedor.radio.models.model.NCityList;
import com.dorbedor.radio.models.model.NComment;
import com.dorbedor.radio.models.model.NCommentList;
import com.dorbedor.radio.models.model.NEditPassWay;
import com.dorbedor.radio.models.model.NGene;
import com.dorbedor.radio.models.model.NMusic;
import com.dorbedor.radio.models.model.NMusicList;
import com.dorbedor.radio.models.model.NMusician;
import com.dorbedor.radio.models.model.NNewMessageCount;
import com.dorbedor.radio.models.model.NObject;
import com.dorbedor.radio.models.model.NPlaylistDetail;
import com.dorbedor.radio.models.model.NPlaylistList;
import com.dorbedor.radio.models.model.NRadio;
import com.dorbedor.radio.models.model.NSearch;
import com.dorbedor.radio.models.model.NSearchWords;
import com.dorbedor.radio.models.model.NShowDetail;
import com.dorbedor.radio.models.model.NShowPage;
import com.dorbedor.radio.models.model.NSignIn;
import com.dorbedor.radio.models.model.NTVSplash;
import com.dorbedor.radio.models.model.NTopic;
import com.dorbedor.radio.models.model.NTopicList;
import com.dorbedor.radio.models.model.NTrackCount;
import com.dorbedor.radio.models.model.NUserList;
import com.dorbedor.radio.models.model.PPlaylists;
import com.dorbedor.radio.models.model.PUser;

import okhttp3.RequestBody;

import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface IMAPIClient {
    // 首页焦点图
    @GET("/im/carousel/")
    Observable<NCarouselList> getCarouselList();

    // 挖片
    @GET("/im/banner_review")
    Observable<NBannerList> getBannerList(@Query("page") int page, @Query("page_count") int page_count);

    // 热词
    @GET("/im/hot_words")
    Observable<NHotWords> getSearchHotWordList();

    // 默认热词
    @GET("/im/default_words")
    Observable<NSearchWords> getSearchDefaultWord();

    // 混合搜索
    @GET("/im/search/{type}")
    Observable<NSearch> search(@Path("type") String type, @Query("keyword") String query, @Query("page") int page, @Query("page_count") int page_count);

    // 获取流派列表
    @GET("/gene/genre_list")
    Observable<NGenreAll> getGenreList();

    // 更新偏好
    @FormUrlEncoded
    @POST("/gene/prefer/set")
    Observable<NGene> updatePreferGene(@Field("genre") int... genreIds);

    // 验证会话状态
    @GET("/user/current")
    Observable<NUserStatus> getUserStatus();

    // 完善资料
    @FormUrlEncoded
    @POST("/user/edit/")
    Observable<NUserStatus> updateUserProfile(
            @Field("avatar") Integer avatar_id,
            @Field("nick") String nick,
            @Field("birthday") String birthday,
            @Field("desc") String desc,
            @Field("gender") String gender,
            @Field("signed_status") String signed_status,
            @Field("style") String style,
            @Field("is_group") Integer is_group,
            @Field("capacity") String capacity,
            @Field("wifi") Integer wifi,
            @Field("min_consumer") String min_consumer,
            @Field("open_time") String open_time,
            @Field("close_time") String close_time,
            @Field("tuner") Integer tuner,
            @Field("device_list") String device_list,
            @Field("brand_type") String brand_type,
            @Field("address") String address,
            @Field("scope") String scope
    );

    // 验证签到
    @GET("/im/user/sign_in/")
    Observable<NSignIn> updateUserSignIn();

    // 获取开机机
    @GET("/im/splash")
    Observable<NSplash> getSplash();

    // 获取TV开机机
    @GET("/im/tv_splash")
    Observable<NTVSplash> getTVSplash();

    // 上传图片
    @Multipart
    @POST("/im/pic_upload")
    Observable<NPicUploadResponse> storeImage(@Part("files\"; filename=") RequestBody image);

    // 注册
    @Multipart
    @POST("/auth/sign_up/")
    Observable<NUserStatus> registerPhone(
            @Part("phone_number") String phone_number,
            @Part("area_code") int area_code,
            @Part("nick") String nick,
            @Part("password") String password,
            @Part("birthday_day") Integer birthday_day,
            @Part("birthday_month") Integer birthday_month,
            @Part("birthday_year") Integer birthday_year,
            @Part("gender") Integer gender_type,
            @Part("desc") String desc,
            @Part("scope") String scope
    );

    /**
     * Reads from the same path that updatePassword posts to. The two requests differ only in HTTP
     * verb, and this GET sends no query or body, so moving the path for one leaves the other where
     * it was. The reply is parsed as NEditPassWay, while the POST reply is parsed as NObject.
     * getPlaylistList (GET) and favourPlaylist (POST) share /music/playlist/{type} in the same
     * way. likeMusics and getTopicCommentList, both GET, share /music/{type}, so only the {type}
     * value and the query keys separate them.
     */
    @GET("/auth/edit_password/")
    Observable<NEditPassWay> getPasswordStatus();

    // 修改密码
    @FormUrlEncoded
    @POST("/auth/edit_password/")
    Observable<NObject> updatePassword(@Field("origin_password") String origin_password, @Field("new_password") String new_password);

    // 获取验证码
    @FormUrlEncoded
    @POST("/auth/get_phone_number_verify_code/")
    Observable<NObject> getPhoneVerifyCode(@Field("phone_number") String phone, @Field("area_code") int area_code);

    // 绑定手机号
    @FormUrlEncoded
    @POST("/auth/bind_phone_number/")
    Observable<NBindPhone> bindPhone(@Field("phone_number") long phone, @Field("area_code") int area_code, @Field("verify_code") String verify_code);

    // 检测手机号
    @FormUrlEncoded
    @POST("/auth/check_phone_number/")
    Observable<NObject> checkPhone(@Field("phone_number") String phone, @Field("area_code") int area_code, @Field("verify_code") String verify_code);

    // 获取用户资金流动列表
    @GET("/im/bill/{type}/")
    Observable<NBillRecordList> getUserBillList(@Path("type") String type, @Query("page") int page, @Query("page_count") int page_count);

    // 普通登录
    @FormUrlEncoded
    @POST("/auth/login")
    Observable<NUserStatus> login(@Field("username") String username, @Field("password") String password);

    // 第三方登录
    @FormUrlEncoded
    @POST("/auth/third_party")
    Observable<NUserStatus> login(@Field("username") String tpuName, @Field("openID") String openid, @Field("login_from") String tpuType, @Field("accessToken") String token, @Field("expireTime") String expireTime);

    // 注销接口
    @GET("/auth/logout")
    Observable<NObject> logout();

    // 获取推荐音乐人列表
    @GET("/user/musician/recommend")
    Observable<NUserList> getMusicianRecommendList();

    // 获取关系用户列表
    @GET("/user/{type}/list")
    Observable<NUserList> getUserRelationshipUserList(@Path("type") String type, @Query("page") int page, @Query("page_count") int page_count);

    // 获取关系用户数量
    @GET("/user/usership/count")
    Observable<NTrackCount> getUserRelationshipUserCount();

    // 获取用户喜欢的音乐列表
    @GET("/music/{type}")
    Observable<NLike> likeMusics(@Path("type") String type, @Query("mid") int... mids);

    // 获取用户收藏的活动
    @GET("/im/activity/userfavour/")
    Observable<NShowPage> getUserFavoredShowList(@Query("page") int page, @Query("page_count") int page_count);

    // 获取用户可评论或点赞或赞过的评论
    @GET("/im/notification/{type}")
    Observable<NCommentList> getUserCommentPostList(@Path("type") String type, @Query("page") int page, @Query("page_count") int page_count);

    // 获取新消息数
    @GET("/im/notification/count")
    Observable<NNewMessageCount> getUserCommentPostCount();

    // 请求更新歌词
    @GET("/im/lyrics_request")
    Observable<NObject> requestLyrics(@Query("mid") int mid, @Query("error_code") int code);

    // 获取音乐信息
    @GET("/music/detail")
    Observable<NMusic> getMusic(@Query("mid") int mid);

    // 获取歌曲评论列表
    @GET("/music/music")
    Observable<NCommentList> getMusicCommentList(@Query("mid") int mid, @Query("page") int page, @Query("page_count") int page_count);

    // 获取话题评论列表
    @GET("/music/{type}")
    Observable<NCommentList> getTopicCommentList(@Path("type") String type, @Query("tid") int tid, @Query("page") int page, @Query("page_count") int page_count);

    // 获取PlayList详情
    @GET("/music/playlist/detail")
    Observable<NPlaylistDetail> getPlaylist(@Query("pid") int pid);

    // 收藏或取消收藏歌单
    @FormUrlEncoded
    @POST("/music/playlist/{type}")
    Observable<Response<Object>> favourPlaylist(@Path("type") String type, @Field("pid") int pid);

    // 删除歌单
    @FormUrlEncoded
    @POST("/music/playlist/delete/")
    Observable<Response<Object>> deletePlaylist(@Field("pid") int pid);

    // 向歌单添加歌曲
    @FormUrlEncoded
    @POST("/music/playlist/add_music/")
    Observable<Response<Object>> addMusicToPlaylist(@Field("pid") int pid, @Field("music_list") String mStr);

    // 获取歌单评论
    @GET("/music/playlist")
    Observable<NCommentList> getPlaylistCommentList(@Query("pid") int pid, @Query("page") int page, @Query("page_count") int page_count);

    // 获取歌单列表
    @GET("/music/playlist/{type}")
    Observable<NPlaylistList> getPlaylistList(@Path("type") String type, @Query("page") int page, @Query("page_count") int page_count);

    // 新建PlayList
    @FormUrlEncoded
    @POST("/music/playlist/create")
    Observable<NPlaylistDetail> createPlaylist(
            @Field("name") String pid,
            @Field("cover_id") Integer mStr,
            @Field("desc") String desc,
            @Field("music_list") String musicList,
            @Field("pid") Integer pids,
            @Field("tag_list") String tags
    );

    @FormUrlEncoded
    @POST("/music/playlist/edit")
    Observable<NPlaylistDetail> updatePlaylist(
            @Field("name") String pid,
            @Field("cover_id") Integer mStr,
            @Field("desc") String desc,
            @Field("music_list") String musicList,
            @Field("pid") Integer pids,
            @Field("tag_list") String tags
    );

    // 评论
    @FormUrlEncoded
    @POST("/music/music/add")
    Observable<NComment> addOrReplyMusicComment(@Field("rid") Integer rid, @Field("mid") int mid, @Field("content") String commentStr);

    // 评论
    @FormUrlEncoded
    @POST("/music/playlist/add")
    Observable<NComment> addOrReplyPlaylistComment(@Field("rid") Integer rid, @Field("pid") int pid, @Field("content") String commentStr);

    // 评论
    @FormUrlEncoded
    @POST("/music/{type}/add")
    Observable<NComment> addOrReplyTopicComment(@Path("type") String type, @Field("rid") Integer rid, @Field("tid") int tid, @Field("content") String commentStr);

    // 发表新闲话
    @FormUrlEncoded
    @POST("/music/post/add")
    Observable<NComment> addOrReplyPostComment(@Field("rid") Integer rid, @Field("post_id") int posId, @Field("content") String commentStr);

    // 删除闲话
    @FormUrlEncoded
    @POST("/im/post/delete")
    Observable<Response<Object>> deletePost(@Field("post_id") int postId);

    // 删除评论
    @FormUrlEncoded
    @POST("/music/comment/delete")
    Observable<Response<Object>> deleteComment(@Field("cid") int cid);

    // 赞评论
    @FormUrlEncoded
    @POST("/music/comment/laud/add")
    Observable<Response<Void>> laudComment(@Field("cid") int cid);

    // 获取新闲话评论列表
    @GET("/music/post")
    Observable<NCommentList> getPostCommentList(@Query("post_id") int post_id, @Query("page") int page, @Query("page_count") int page_count);

    // 获取博主详情
    @GET("/user/musician/detail")
    Observable<NMusician> getMusician(@Query("uid") int uid);

    // 获取所有电台状态
    @GET("/radio/all/status")
    Observable<NRadioStatus> getRadiosStatus();

    // 订阅或取消订阅
    @FormUrlEncoded
    @POST("/user/subscribe/{type}")
    Observable<Response<Object>> subscribe(@Path("type") String action, @Field("uid") int aid);

    // 根据类型获取电台
    @GET("/radio/{type}")
    Observable<NRadio> getRadio(@Path("type") String radioType);

    // 获取电台话题列表
    @GET("/radio/{type}/topic/list")
    Observable<NTopicList> getTopicList(@Path("type") String radioType, @Query("page") int page, @Query("page_count") int page_count);

    // 获取电台话题详情
    @GET("/radio/{type}/topic/detail")
    Observable<NTopic> getTopic(@Path("type") String radioType, @Query("tid") int tid);

    // 获取电台最新话题详情
    @GET("/radio/{type}/topic/last")
    Observable<NTopic> getLatestTopic(@Path("type") String radioType);

    // 获取音乐人音乐列表
    @GET("/user/musician/music_list")
    Observable<NMusicList> getMusicianMusicList(@Query("uid") int uid, @Query("page") int page, @Query("page_count") int page_count);

    // 获取博主创建的歌单列表
    @GET("/user/musician/self_playlist/{type}")
    Observable<NPlaylistList> getMusicianPlaylistList(@Path("type") String type, @Query("uid") int uid, @Query("page") int page, @Query("page_count") int page_count);

    // 获取博主的闲话列表
    @GET("/user/musician/posts")
    Observable<NCommentList> getMusicianPostList(@Query("uid") int uid, @Query("page") int page, @Query("page_count") int page_count);

    // 获取歌手活动
    @GET("/user/musician/venue/")
    Observable<NShowPage> getMusicianShowList(@Query("uid") int uid, @Query("page") int page, @Query("page_count") int page_count);

    // 获取标签列表
    @GET("/im/tag_list")
    Observable<NTagAll> getTagList();

    // 获取TV电台
    @GET("/im/tv_radio/{type}")
    Observable<NRadio> getTVRadio(@Path("type") String radioType);

    // 获取音乐人流派列表
    @GET("/im/musician_genre_list/")
    Observable<NSplash> getMusicianGenreList();

    // 更新基因
    @FormUrlEncoded
    @POST("/gene/{type}/set")
    Observable<NGene> updateGene(@Path("type") String type, @Field("email") String email);

    // 获取城市列表
    @GET("/im/activity/citylist/")
    Observable<NCityList> getCityList();

    // 根据城市获取城市信息
    @GET("/im/activity/str2geocode/")
    Observable<NCity> getCityLatLng(@Query("city") String city);

    // 根据经纬度获取城市名
    @GET("/im/activity/geocode2str/")
    Observable<NCity> getCityString(@Query("lat") double lat, @Query("lng") double lng);

    // 获取城市演出列表
    @GET("/im/activity/list/")
    Observable<NShowPage> getCityShowList(@Query("city") String city, @Query("page") int page, @Query("page_count") int page_count);

    // 获取演出详情
    @GET("/im/activity/detail/")
    Observable<NShowDetail> getShow(@Query("aid") int aid);

    // 收藏演出
    @FormUrlEncoded
    @POST("/im/activity/{type}/")
    Observable<Response<Object>> favorShow(@Path("type") String type, @Field("aid") int aid);

    // 广播登录
    @FormUrlEncoded
    @POST("/broadcast/login/")
    Observable<PUser> pLogin(@Field("username") String username, @Field("password") String password);

    // 获取歌单刷新时间
    @GET("/broadcast/get_playlist_refresh_time/")
    Observable<PUser> pSync();

    // 获取自己创建的广播歌单
    @GET("/broadcast/my_created/")
    Observable<PPlaylists> pGetPlaylists();

}

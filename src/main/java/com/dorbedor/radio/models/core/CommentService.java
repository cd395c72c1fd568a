package com.dorbedor.radio.models.core;

import com.dorbedor.radio.models.core.lifecycle.Startable;
import com.dorbedor.radio.models.core.lifecycle.Stoppable;
import com.dorbedor.radio.models.model.NComment;
import com.dorbedor.radio.models.model.NCommentEntity;
import com.dorbedor.radio.models.model.NCommentList;
import com.dorbedor.radio.models.model.NNewMessageCount;

import retrofit2.Response;

import rx.Observable;

/**
 * 评论数据服务客户端
 */
public interface CommentService extends Startable, Stoppable {

    /**
     * 获取评论列表
     */
    Observable<NCommentList> getMusicComments(int musicId, int page);

    /**
     * 获取未读消息数
     */
    Observable<NNewMessageCount> getUnreadCount();

    /**
     * 添加评论
     *
     * @param content 评论内容
     */
    Observable<NComment> addMusicComment(Integer replyToId, int musicId, String content);

    /**
     * 添加或回复音乐人动态的评论
     *
     * @param content 评论内容
     */
    Observable<NComment> addPostComment(Integer replyToId, int postId, String content);

    /**
     * 删除评论
     * @param cid 要删除的评论id
     */
    Observable<Response<Object>> deleteComment(int cid);

    /**
     * 获取音乐人的动态列表
     */
    Observable<NCommentList> getMusicianPosts(int uid, int page);

    /**
     * 发布评论框里输入的内容
     */
    void publishCommentInput(String content, int commentType, int targetToken);

    /**
     * 获取缓存的评论实体
     */
    Observable<NCommentEntity> observeCommentInput();

    /**
     * 赞评论
     */
    Observable<Response<Void>> likeComment(int cid);

    /**
     * 获取动态的评论列表
     */
    Observable<NCommentList> getPostComments(int postId, int page);

    /**
     * Only the first page of the default view is read from cache. type is an int here, while
     * IMAPIClient takes the notification type as a path String.
     */
    Observable<NCommentList> getFilteredCommentList(int page, int type, boolean isDefault);
}

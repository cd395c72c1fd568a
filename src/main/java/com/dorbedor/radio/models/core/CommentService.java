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
    Observable<NCommentList> getMusicComments(int type, int pageIndex);

    /**
     * 获取未读消息数
     */
    Observable<NNewMessageCount> getUnreadCount();

    /**
     * 添加评论
     *
     * @param text    评论内容
     */
    Observable<NComment> addMusicComment(Integer rid, int radioId, String text);

    /**
     * 回复评论
     *
     * @param text    评论内容
     */
    Observable<NComment> replyToComment(Integer rid, int mid, String text);

    /**
     * 删除评论
     * @param cid 要删除的评论id
     */
    Observable<Response<Object>> deleteComment(int cid);

    /**
     * 获取回复列表
     */
    Observable<NCommentList> getReplyList(int type, int pageIndex);

    /**
     * 标记某种类型的消息状态
     */
    void setCommentState(String type, int index, int count);

    /**
     * 获取缓存的评论实体
     */
    Observable<NCommentEntity> observeCommentInput();

    /**
     * 赞评论
     */
    Observable<Response<Void>> likeComment(int cid);

    /**
     * 获取评论列表
     */
    Observable<NCommentList> getCommentPage(int type, int pageIndex);

    /**
     * Takes the same paging arguments as getCommentPage plus showLike. type is an int here, while
     * IMAPIClient takes the notification type as a path String.
     */
    Observable<NCommentList> getFilteredCommentList(int type, int pageIndex, boolean showLike);
}

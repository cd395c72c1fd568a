package com.dorbedor.radio.models.cache;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.f;
import com.dorbedor.radio.models.core.CommentService;
import com.dorbedor.radio.models.core.IMAPIClient;
import com.dorbedor.radio.models.database.IMDBHelper;
import com.dorbedor.radio.models.inner.NCache;
import com.dorbedor.radio.models.model.NComment;
import com.dorbedor.radio.models.model.NCommentEntity;
import com.dorbedor.radio.models.model.NCommentList;
import com.dorbedor.radio.models.model.NNewMessageCount;

import retrofit2.Response;

import rx.a.b.a_2;
import rx.d.b_2;
import rx.d.c;
import rx.d.p;
import rx.h_2;

/**
 * Comment data from the API, with first-page caching for three list types and an unread-count
 * stream updated on refresh().
 */
public class CommentRepositoryImpl implements CommentService {

	private Context context;
	private IMAPIClient apiClient;
	private f gson;
	private IMDBHelper dbHelper;
	private rx.j.c<Object> refreshSubject;
    private rx.j.b_2<NNewMessageCount> unreadCountSubject; // holds the latest unread count
    private rx.j.c<NCommentEntity> commentEntitySubject;


    public CommentRepositoryImpl(Context context, IMAPIClient apiClient, f gson, IMDBHelper dbHelper) {
        this.context = context;
        this.apiClient = apiClient;
        this.gson = gson;
        this.dbHelper = dbHelper;
        refreshSubject = rx.j.c.J();
        unreadCountSubject = rx.j.b_2.J();
        commentEntitySubject = rx.j.c.J();
        // Each refresh() signal fetches the user's post count and publishes it to
        // unreadCountSubject; failures are logged under the tag AAA.
        refreshSubject.A(new p<Object, h_2<NNewMessageCount>>() {
            @Override
            public h_2<NNewMessageCount> call(Object o) {
                return CommentRepositoryImpl.this.apiClient.getUserCommentPostCount().n(h_2.a(new NNewMessageCount()));
            }
        }).b(new c<NNewMessageCount>() {
            @Override
            public void call(NNewMessageCount count) {
                publishUnreadCount(count);
            }
        }, new c<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Log.v("AAA", throwable.getMessage());
            }
        });
    }

    @Override
    public h_2<NCommentList> getFilteredCommentList(int page,int type,boolean isDefault) {
        h_2<NCommentList> cache = null;
        // Only the first page, 0 or 1, of the default view is read from cache. Types outside 0 to
        // 2 get no cache key.
        if((page == 1|| page == 0) && isDefault) {
            String key = "";
            switch (type) {
                case 0:
                    key = "subscribe_1";
                    break;
                case 1:
                    key = "receive_1";
                    break;
                case 2:
                    key = "send_1";
                    break;
            }
            if (!TextUtils.isEmpty(key)) {
                cache = NCache.getCacheObservable(key, gson, dbHelper, NCommentList.class)
                        .c(new c<NCommentList>() {
                    @Override
                    public void call(NCommentList nCCommentList) {
                        // Lists read from the cache carry isCache = true; network results do not
                        // set it here.
                        nCCommentList.isCache = true;
                    }
                });
            }
        }
        switch (type) {
            case 0:
                // Pages hold 20 items. Loading page 1 triggers refresh(), which updates the unread
                // count; page 0 does not, even when it is cached.
                return cache != null ?
                        h_2.b(cache, apiClient.getUserCommentPostList("subscribe", page, 20).a(a_2.a()))
								.c(new b_2() {
									@Override
									public void call() {
										if (page == 1) CommentRepositoryImpl.this.refresh();
									}
								}) : apiClient.getUserCommentPostList("subscribe", page, 20)
						.a(a_2.a()).c(new b_2() {
							@Override
							public void call() {
								if (page == 1) CommentRepositoryImpl.this.refresh();
							}
						});
			case 1:
				return cache != null ?
						h_2.b(cache, apiClient.getUserCommentPostList("receive", page, 20).a(a_2.a()))
								.c(new b_2() {
									@Override
									public void call() {
										if (page == 1) CommentRepositoryImpl.this.refresh();
									}
								}) : apiClient.getUserCommentPostList("receive", page, 20).a(a_2.a())
						.c(new b_2() {
							@Override
							public void call() {
								if (page == 1) CommentRepositoryImpl.this.refresh();
							}
						});
			// The send list never triggers refresh().
			case 2:
				return cache != null ? h_2.b(cache, apiClient.getUserCommentPostList("send", page, 20).a(a_2.a()))
						: apiClient.getUserCommentPostList("send", page, 20).a(a_2.a());
			// The notice list is never cached.
			case 3:
				// 消息
				return apiClient.getUserCommentPostList("notice", page, 20).a(a_2.a()).c(new b_2() {
					@Override
					public void call() {
						if (page == 1) CommentRepositoryImpl.this.refresh();
					}
				});
		}
		// Unknown types return null rather than an observable.
		return null;
	}

	@Override
	public h_2<NNewMessageCount> getUnreadCount() {
		return unreadCountSubject.f().l().a(a_2.a());
	}

	@Override
	public h_2<NCommentList> getCommentList(int musicId, int page) {
		return apiClient.getMusicCommentList(musicId, page, 20).a(a_2.a());
	}

	@Override
	public h_2<Response<Object>> deleteCommentById(int commentId) {
		return apiClient.deleteComment(commentId).a(a_2.a());
	}

	@Override
	public h_2<NComment> addComment(Integer replyToComment, int musicId, String content) {
		return apiClient.addOrReplyMusicComment(replyToComment, musicId, content).a(a_2.a());
	}

	@Override
	public h_2<NCommentList> getReplyList(int musicianPostId, int page) {
		return apiClient.getMusicianPostList(musicianPostId, page, 20).a(a_2.a());
	}

	@Override
	public h_2<NCommentList> getCommentPage(int postId, int postType) {
		return apiClient.getPostCommentList(postId, postType, 20).a(a_2.a());
	}

	// 回复评论
	@Override
	public h_2<NComment> replyToComment(Integer replyToComment, int postId, String content) {
		return apiClient.addOrReplyPostComment(replyToComment, postId, content).a(a_2.a());
	}

	// 给某条评论点赞
	@Override
	public h_2<Response<Void>> likeComment(int commentId) {
		return apiClient.laudComment(commentId).a(a_2.a());
	}

	@Override
	public void setCommentState(String comment, int type, int id) {
		// Emits a new NCommentEntity on commentEntitySubject for subscribers of getCommentEntity.
		commentEntitySubject.onNext(new NCommentEntity(type, id, comment));
	}

	@Override
	public h_2<NCommentEntity> getCommentEntity() {
		return commentEntitySubject.f().a(a_2.a());
	}

	@Override
	public void clearCache() {
		// These keys must match those chosen in getFilteredCommentList.
		NCache.deleteCache("receive_1", dbHelper);
		NCache.deleteCache("send_1", dbHelper);
		NCache.deleteCache("subscribe_1", dbHelper);
	}

	private void publishUnreadCount(NNewMessageCount count) {
		unreadCountSubject.onNext(count);
	}

	@Override
	public void refresh() {
		// The null payload is never read; the refresh mapping ignores its argument.
		refreshSubject.onNext(null);
	}
}

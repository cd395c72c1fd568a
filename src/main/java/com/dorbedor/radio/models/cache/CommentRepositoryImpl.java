/*
 * Serves comment lists, music and post comments and an unread-message count, all observed on the
 * Android main thread. First-page default lists can emit a cached copy from the database before
 * the network page. Loading page 1 of most lists calls refresh(), which pushes an event through
 * refreshSubject. A switchMap turns that event into a count request and feeds the result into a
 * BehaviorSubject exposed by getUnreadCount. A separate PublishSubject relays comment input from
 * publishCommentInput to observeCommentInput subscribers.
 */
package com.dorbedor.radio.models.cache;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.dorbedor.radio.models.core.CommentService;
import com.dorbedor.radio.models.core.IMAPIClient;
import com.dorbedor.radio.models.database.IMDBHelper;
import com.dorbedor.radio.models.inner.NCache;
import com.dorbedor.radio.models.model.NComment;
import com.dorbedor.radio.models.model.NCommentEntity;
import com.dorbedor.radio.models.model.NCommentList;
import com.dorbedor.radio.models.model.NNewMessageCount;

import retrofit2.Response;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.Observable;

public class CommentRepositoryImpl implements CommentService {

	private Context context;
	private IMAPIClient apiClient;
	private Gson gson;
	private IMDBHelper dbHelper;
	/**
	 * Each event here starts one unread-count request; only refresh() feeds it.
	 */
	private rx.subjects.PublishSubject<Object> refreshSubject;
    private rx.subjects.BehaviorSubject<NNewMessageCount> unreadCountSubject; // holds the latest unread count
    private rx.subjects.PublishSubject<NCommentEntity> commentEntitySubject;


    public CommentRepositoryImpl(Context context, IMAPIClient apiClient, Gson gson, IMDBHelper dbHelper) {
        this.context = context;
        this.apiClient = apiClient;
        this.gson = gson;
        this.dbHelper = dbHelper;
        refreshSubject = rx.subjects.PublishSubject.create();
        unreadCountSubject = rx.subjects.BehaviorSubject.create();
        commentEntitySubject = rx.subjects.PublishSubject.create();
        // switchMap drops a still-running count request when a newer refresh arrives, so only the
        // latest count is published. onErrorResumeNext turns a failed request into an empty
        // NNewMessageCount, which keeps this long-lived chain from terminating after one network
        // error.
        refreshSubject.switchMap(new Func1<Object, Observable<NNewMessageCount>>() {
            @Override
            public Observable<NNewMessageCount> call(Object o) {
                return CommentRepositoryImpl.this.apiClient.getUserCommentPostCount().onErrorResumeNext(Observable.just(new NNewMessageCount()));
            }
        }).subscribe(new Action1<NNewMessageCount>() {
            @Override
            public void call(NNewMessageCount count) {
                publishUnreadCount(count);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Log.v("AAA", throwable.getMessage());
            }
        });
    }

    @Override
    public Observable<NCommentList> getFilteredCommentList(int page,int type,boolean isDefault) {
        Observable<NCommentList> cache = null;
        // Only page 0 or 1 of a default listing reads the cache. The key stays empty for type 3
        // and for unknown types, so those get no cached copy. Example: page 1, type 1, isDefault
        // true gives key receive_1.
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
                        .doOnNext(new Action1<NCommentList>() {
                    @Override
                    public void call(NCommentList nCCommentList) {
                        // Marks the cached copy so subscribers can tell it apart from the network
                        // page that follows it.
                        nCCommentList.isCache = true;
                    }
                });
            }
        }
        switch (type) {
            case 0:
                // concat subscribes to the network request only after the cache observable
                // completes, so the cached page arrives first and the fresh page second; observeOn
                // covers only the network part. doOnTerminate fires on completion or error. The
                // page == 1 check means page 0 never refreshes the unread count.
                return cache != null ?
                        Observable.concat(cache, apiClient.getUserCommentPostList("subscribe", page, 20).observeOn(AndroidSchedulers.mainThread()))
								.doOnTerminate(new Action0() {
									@Override
									public void call() {
										if (page == 1) CommentRepositoryImpl.this.refresh();
									}
								}) : apiClient.getUserCommentPostList("subscribe", page, 20)
						.observeOn(AndroidSchedulers.mainThread()).doOnTerminate(new Action0() {
							@Override
							public void call() {
								if (page == 1) CommentRepositoryImpl.this.refresh();
							}
						});
			case 1:
				return cache != null ?
						Observable.concat(cache, apiClient.getUserCommentPostList("receive", page, 20).observeOn(AndroidSchedulers.mainThread()))
								.doOnTerminate(new Action0() {
									@Override
									public void call() {
										if (page == 1) CommentRepositoryImpl.this.refresh();
									}
								}) : apiClient.getUserCommentPostList("receive", page, 20).observeOn(AndroidSchedulers.mainThread())
						.doOnTerminate(new Action0() {
							@Override
							public void call() {
								if (page == 1) CommentRepositoryImpl.this.refresh();
							}
						});
			// The send list never calls refresh().
			case 2:
				return cache != null ? Observable.concat(cache, apiClient.getUserCommentPostList("send", page, 20).observeOn(AndroidSchedulers.mainThread()))
						: apiClient.getUserCommentPostList("send", page, 20).observeOn(AndroidSchedulers.mainThread());
			// Type 3 always goes to the network and has no cached copy.
			case 3:
				// 消息
				return apiClient.getUserCommentPostList("notice", page, 20).observeOn(AndroidSchedulers.mainThread()).doOnTerminate(new Action0() {
					@Override
					public void call() {
						if (page == 1) CommentRepositoryImpl.this.refresh();
					}
				});
		}
		// A type outside 0 to 3 returns null rather than an observable.
		return null;
	}

	@Override
	public Observable<NNewMessageCount> getUnreadCount() {
		// The BehaviorSubject hands each new subscriber the latest count, and emits nothing until
		// the first count arrives. distinctUntilChanged then drops any count equal, by equals, to
		// the previous one.
		return unreadCountSubject.asObservable().distinctUntilChanged().observeOn(AndroidSchedulers.mainThread());
	}

	@Override
	public Observable<NCommentList> getMusicComments(int musicId, int page) {
		// Every list read asks for 20 items per page, the same size getFilteredCommentList uses.
		return apiClient.getMusicCommentList(musicId, page, 20).observeOn(AndroidSchedulers.mainThread());
	}

	@Override
	public Observable<Response<Object>> deleteComment(int commentId) {
		return apiClient.deleteComment(commentId).observeOn(AndroidSchedulers.mainThread());
	}

	@Override
	public Observable<NComment> addMusicComment(Integer replyToId, int musicId, String content) {
		return apiClient.addOrReplyMusicComment(replyToId, musicId, content).observeOn(AndroidSchedulers.mainThread());
	}

	@Override
	public Observable<NCommentList> getMusicianPosts(int uid, int page) {
		return apiClient.getMusicianPostList(uid, page, 20).observeOn(AndroidSchedulers.mainThread());
	}

	@Override
	public Observable<NCommentList> getPostComments(int postId, int page) {
		return apiClient.getPostCommentList(postId, page, 20).observeOn(AndroidSchedulers.mainThread());
	}

	// 添加或回复动态评论
	@Override
	public Observable<NComment> addPostComment(Integer replyToId, int postId, String content) {
		return apiClient.addOrReplyPostComment(replyToId, postId, content).observeOn(AndroidSchedulers.mainThread());
	}

	// 给某条评论点赞
	@Override
	public Observable<Response<Void>> likeComment(int commentId) {
		return apiClient.laudComment(commentId).observeOn(AndroidSchedulers.mainThread());
	}

	@Override
	public void publishCommentInput(String content, int commentType, int targetToken) {
		// Emits a new NCommentEntity on commentEntitySubject for subscribers of observeCommentInput.
		commentEntitySubject.onNext(new NCommentEntity(commentType, targetToken, content));
	}

	@Override
	public Observable<NCommentEntity> observeCommentInput() {
		// A PublishSubject keeps no history, so input published before a subscriber joins never
		// reaches it.
		return commentEntitySubject.asObservable().observeOn(AndroidSchedulers.mainThread());
	}

	@Override
	public void clearCachedPages() {
		// Deletes exactly the three keys that getFilteredCommentList reads for its cached first
		// pages.
		NCache.deleteCache("receive_1", dbHelper);
		NCache.deleteCache("send_1", dbHelper);
		NCache.deleteCache("subscribe_1", dbHelper);
	}

	private void publishUnreadCount(NNewMessageCount count) {
		unreadCountSubject.onNext(count);
	}

	@Override
	public void refresh() {
		// The switchMap ignores the emitted value, so only the event matters; RxJava 1 subjects
		// accept null.
		refreshSubject.onNext(null);
	}
}

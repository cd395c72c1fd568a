/*
 * Wraps the topic API calls and moves their results to the Android main thread, with a page size
 * of 20 for topic and comment lists. It also keeps one piece of shared state, whether the last
 * loaded topic was the final one. Fetch methods update that state as topics pass through, and
 * isLastTopic() reads it. The selected detail topic id is broadcast through a subject to any
 * screen observing it.
 */
package com.dorbedor.radio.models.cache;

import com.google.gson.Gson;
import com.dorbedor.radio.models.core.IMAPIClient;
import com.dorbedor.radio.models.core.TopicApi;
import com.dorbedor.radio.models.database.IMDBHelper;
import com.dorbedor.radio.models.model.NComment;
import com.dorbedor.radio.models.model.NCommentList;
import com.dorbedor.radio.models.model.NTopic;
import com.dorbedor.radio.models.model.NTopicList;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subjects.PublishSubject;

public class TopicRepository implements TopicApi {
    /**
     * A PublishSubject does not replay, so observers only receive ids set after they subscribe.
     */
    private final PublishSubject<Integer> detailIdSubject = PublishSubject.create();
    private IMAPIClient apiClient;
    private IMDBHelper dbHelper;
    /**
     * Written by fetchLatestTopic and getTopic, and only for topics with a non-empty music list;
     * topics without music leave the previous value.
     */
    private boolean hasNoMoreTopics;
    private Gson gson;

    public TopicRepository(IMAPIClient apiClient, IMDBHelper dbHelper, Gson gson) {
        this.apiClient = apiClient;
        this.dbHelper = dbHelper;
        this.gson = gson;
    }

    @Override
    public Observable<NTopic> fetchLatestTopic(String radioType) {
        return apiClient.getLatestTopic(radioType)
                .doOnNext(new Action1<NTopic>() {
                    @Override
                    public void call(NTopic topic) {
                        if (topic.music_list != null && topic.music_list.size() != 0) {
                            hasNoMoreTopics = topic.is_last;
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<NTopicList> getTopicList(String radioType, int page) {
        return apiClient.getTopicList(radioType, page, 20).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<NTopic> getTopic(final String radioType, int topicId) {
        return apiClient.getTopic(radioType, topicId).doOnNext(new Action1<NTopic>() {
            @Override
            public void call(NTopic topic) {
                if (topic.music_list != null && topic.music_list.size() != 0) {
                    // Only the "ing" radio type can report the last topic; for any other type the
                    // flag is reset to false.
                    hasNoMoreTopics = topic.is_last && "ing".equals(radioType);
                }
            }
        }).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Integer> observeDetailId() {
        return detailIdSubject.asObservable().observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<NCommentList> getTopicComments(String topicType, int topicId, int page) {
        return apiClient.getTopicCommentList(topicType, topicId, page, 20).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<NComment> postComment(String topicType, Integer replyToId, int topicId, String content) {
        return apiClient.addOrReplyTopicComment(topicType, replyToId, topicId, content).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public void setDetailTopicId(int id) {
        detailIdSubject.onNext(id);
    }

    @Override
    public boolean isLastTopic() {
        return hasNoMoreTopics;
    }
}

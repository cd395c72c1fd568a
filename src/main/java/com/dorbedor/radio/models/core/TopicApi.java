/*
 * Declares topic browsing and commenting: paged topic and comment lists, the latest topic, one
 * topic by id, posting a comment, and a detail topic id with a setter and an Observable.
 */
package com.dorbedor.radio.models.core;

import com.dorbedor.radio.models.model.NComment;
import com.dorbedor.radio.models.model.NCommentList;
import com.dorbedor.radio.models.model.NTopic;
import com.dorbedor.radio.models.model.NTopicList;

import rx.Observable;

public interface TopicApi {

    /**
     * radioType is a String here, while MusicPlayer takes radio types as int.
     */
    Observable<NTopicList> getTopicList(String radioType, int page);

    Observable<Integer> observeDetailId();

    Observable<NTopic> fetchLatestTopic(String radioType);

    Observable<NCommentList> getTopicComments(String topicType, int topicId, int page);

    boolean isLastTopic();

    void setDetailTopicId(int id);

    Observable<NTopic> getTopic(String radioType, int topicId);

    /**
     * replyToId is a boxed Integer, so unlike topicId it may be passed as null.
     */
    Observable<NComment> postComment(String topicType, Integer replyToId, int topicId, String content);
}

package com.dorbedor.radio.models.core;

import com.dorbedor.radio.models.model.NComment;
import com.dorbedor.radio.models.model.NCommentList;
import com.dorbedor.radio.models.model.NTopic;
import com.dorbedor.radio.models.model.NTopicList;

import rx.Observable;

public interface TopicApi {

    Observable<NTopicList> getTopicList(String gid, int offset);

    Observable<Integer> observeDetailId();

    Observable<NTopic> observeTopic(String tid);

    Observable<NCommentList> getTopicComments(String tid, int offset, int size);

    boolean isLastTopic();

    void setRDetailId(int id);

    Observable<NTopic> getTopic(String tid, int action);

    /**
     * rrid is a boxed Integer, so unlike rkind it may be passed as null.
     */
    Observable<NComment> postComment(String tid, Integer rrid, int rkind, String content);
}

package com.dorbedor.radio.models.core;

import com.dorbedor.radio.models.model.NComment;
import com.dorbedor.radio.models.model.NCommentList;
import com.dorbedor.radio.models.model.NTopic;
import com.dorbedor.radio.models.model.NTopicList;

import rx.h_2;

public interface TopicApi {

    h_2<NTopicList> fetchTopics(String gid, int offset);

    h_2<Integer> getTopicCount();

    h_2<NTopic> fetchTopic(String tid);

    h_2<NCommentList> fetchComments(String tid, int offset, int size);

    boolean hasDetail();

    void setRDetailId(int id);

    h_2<NTopic> updateTopic(String tid, int action);

    /**
     * rrid is a boxed Integer, so unlike rkind it may be passed as null.
     */
    h_2<NComment> postComment(String tid, Integer rrid, int rkind, String content);
}

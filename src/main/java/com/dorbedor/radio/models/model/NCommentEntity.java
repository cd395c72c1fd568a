/*
 * Immutable holder for a reply being written: a numeric type code, the numeric token of its target
 * and its text. The no-arg constructor leaves all three as zero or null.
 */
package com.dorbedor.radio.models.model;

/**
 * 用户撰写的回复实体对象
 */
public class NCommentEntity {

    /**
     * 回复的类型
     */
    public final int commentType;
    /**
     * 回复的对象
     */
    public final int targetToken;
    /**
     * 回复的内容
     */
    public final String content;

    public NCommentEntity(int type, int targetToken, String content) {
        this.commentType = type;
        this.targetToken = targetToken;
        this.content = content;
    }

    public NCommentEntity() {
        commentType = 0;
        targetToken = 0;
        content = null;
    }

}

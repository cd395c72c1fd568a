package com.dorbedor.radio.models.model;

public class NMusicCommentList extends NObject {

    public static class MusicComment extends NObject {
        /**
         * 0 when the comment was posted.
         */
        public int status;
    }
}

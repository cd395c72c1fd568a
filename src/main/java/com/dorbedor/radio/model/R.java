package com.dorbedor.radio.model;

public final class R {
    public static final class raw {
        public static final int blur = 2131165184;
        public static final int genre_list = 2131165186;
        public static final int musician_genre_list = 2131165187;
        public static final int tag_group = 2131165188;
    }
    public static final class color {
        public static final int black = 2131558419;
        public static final int choose = 2131558439;
        public static final int douban = 2131558486;
        public static final int dorbedor = 2131558499;
        public static final int transparent = 2131558558;
        public static final int weibo = 2131558585;
        public static final int xiami = 2131558589;
    }
}

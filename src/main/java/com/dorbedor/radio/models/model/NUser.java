/*
 * Represents an account with identity, profile text, sign-in state and money counters; equality
 * and hashing use uid only. Instances come from the no-argument constructor, which fills the text
 * fields with empty strings, or from the Builder, which copies whatever was set. sign_timestamp is
 * kept in seconds: setSignInTimeStamp converts from milliseconds, and isSignIn converts back
 * before asking whether it falls on today.
 */
package com.dorbedor.radio.models.model;

import android.text.format.DateUtils;

public class NUser extends NObject {
    private static final long serialVersionUID = 3607661236978520803L;

    public final boolean has_phone;
    public final int uid;
    public int affect;
    public int continue_days;
    public final boolean is_musician;
    /**
     * Seconds, not milliseconds; see setSignInTimeStamp.
     */
    public long sign_timestamp;
    public final int balance;
    public final int income;
    public int buy_sum;
    public final String link;
    public final String location;
    public final String genre_text;
    public boolean is_subscribe;

    public String nick = "";
    public String cover = "";
    public String big_cover = "";

    public NUser() {
        has_phone = false;
        uid = 0;
        affect = 0;
        continue_days = 0;
        is_musician = false;
        balance = 0;
        income = 0;
        buy_sum = 0;
        link = "";
        location = "";
        genre_text = "";
        is_subscribe = false;
        this.sign_timestamp = 0;
    }

    /**
     * Needs a positive uid and a sign time within today by the device's clock and time zone. A
     * zero timestamp is the epoch and so is never today.
     */
    public boolean isSignIn() {
        return uid > 0 && DateUtils.isToday(sign_timestamp * 1000);
    }

    /**
     * Integer division drops the sub-second part, e.g. 90,500 ms is stored as 90.
     */
    public void setSignInTimeStamp(long timestamp) {
        sign_timestamp = timestamp / 1000;
    }

    /**
     * Only uid is compared, so the same account fetched twice with different profile data counts
     * as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        NUser nUser = (NUser) o;

        if (uid != nUser.uid)
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        return uid;
    }

    /**
     * Field initializers set nick, cover and big_cover to "" first, but the builder's values then
     * overwrite them, so an unset builder field leaves them null. link, location and genre_text
     * are null too if unset, and unset booleans and numbers become false or 0.
     */
    private NUser(Builder builder) {
        has_phone = builder.has_phone;
        uid = builder.uid;
        affect = builder.affect;
        continue_days = builder.continue_days;
        is_musician = builder.is_musician;
        sign_timestamp = builder.sign_timestamp;
        nick = builder.nick;
        big_cover = builder.big_cover;
        cover = builder.cover;
        link = builder.link;
        location = builder.location;
        genre_text = builder.genre_text;
        balance = builder.balance;
        income = builder.income;
        buy_sum = builder.buy_sum;
        is_subscribe = builder.is_subscribe;
    }

    /**
     * Each setter stores its value and returns this for chaining. build() can be called more than
     * once, each time creating a new NUser from the current values.
     */
    public static final class Builder {
        private boolean has_phone;
        private int uid;
        private int affect;
        private int continue_days;
        private boolean is_musician;
        private long sign_timestamp;
        private String nick;
        private String big_cover;
        private String cover;
        private String link;
        private String location;
        private String genre_text;
        private int balance;
        private int income;
        private int buy_sum;
        private boolean is_subscribe;

        public Builder() {
        }

        public Builder has_phone(boolean val) {
            has_phone = val;
            return this;
        }

        public Builder uid(int val) {
            uid = val;
            return this;
        }

        public Builder affect(int val) {
            affect = val;
            return this;
        }

        public Builder continue_days(int val) {
            continue_days = val;
            return this;
        }

        public Builder is_musician(boolean val) {
            is_musician = val;
            return this;
        }

        public Builder sign_timestamp(long val) {
            sign_timestamp = val;
            return this;
        }

        public Builder nick(String val) {
            nick = val;
            return this;
        }

        public Builder big_cover(String val) {
            big_cover = val;
            return this;
        }

        public Builder cover(String val) {
            cover = val;
            return this;
        }

        public Builder link(String val) {
            link = val;
            return this;
        }

        public Builder location(String val) {
            location = val;
            return this;
        }

        public Builder genre_text(String val) {
            genre_text = val;
            return this;
        }

        public Builder balance(int val) {
            balance = val;
            return this;
        }

        public Builder income(int val) {
            income = val;
            return this;
        }

        public Builder buy_sum(int val) {
            buy_sum = val;
            return this;
        }

        public Builder is_subscribe(boolean val) {
            is_subscribe = val;
            return this;
        }

        public NUser build() {
            return new NUser(this);
        }
    }
}

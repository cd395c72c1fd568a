package com.dorbedor.radio.api.user;

import com.dorbedor.radio.api.base.IAKObject;

/**
 * The signed-in state of the older API ("login" object): whether a user is signed in, and the
 * nick. Two users are equal when both fields match.
 */
public class IAKUser extends IAKObject {

    public boolean is_login;
    public String nick;

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof IAKUser)) {
            return false;
        }
        IAKUser other = (IAKUser) o;
        return is_login == other.is_login && (nick == null ? other.nick == null : nick.equals(other.nick));
    }

    @Override
    public int hashCode() {
        return (is_login ? 1 : 0) + 31 * (nick == null ? 0 : nick.hashCode());
    }
}

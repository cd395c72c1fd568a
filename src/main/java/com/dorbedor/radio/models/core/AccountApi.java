/*
 * Declares the account contract: registration, login by password or third-party token, logout,
 * profile and password edits, phone verification and binding, and the user's genes. Most calls
 * return an RxJava Observable, while getCurrentUser, getGene, getUserStatus and isLoggedIn answer
 * synchronously. Through Controllable it also inherits the onSignedIn, onSignedOut and refresh
 * hooks.
 */
package com.dorbedor.radio.models.core;

import com.dorbedor.radio.models.core.lifecycle.Controllable;
import com.dorbedor.radio.models.inner.NUserStatus;
import com.dorbedor.radio.models.model.NBindPhone;
import com.dorbedor.radio.models.model.NEditPassWay;
import com.dorbedor.radio.models.model.NGene;
import com.dorbedor.radio.models.model.NObject;
import com.dorbedor.radio.models.model.NSignIn;
import com.dorbedor.radio.models.model.NUser;
import com.dorbedor.radio.models.model.NUserProfile;

import java.io.File;

import rx.Observable;

/**
 * Extends Controllable, so implementations must handle onSignedOut, onSignedIn and refresh.
 */
public interface AccountApi extends Controllable {

    // 获取用户对象
    NUser getCurrentUser();

    /**
     * Birth date and gender are boxed Integers, so each may be null. areaCode is primitive and
     * always has a value.
     */
    Observable<NUser> register(String phone, int areaCode, String nick, String password, Integer birthdayDay, Integer birthdayMonth, Integer birthdayYear, Integer gender, String desc, String scope);

    Observable<NUser> loginWithPassword(String username, String password);

    /**
     * Every argument is a String, expireTime included, so callers pass the expiry as text rather
     * than as a number.
     */
    Observable<NUser> loginWithThirdParty(String name,
                             String openId,
                             String platform,
                             String accessToken,
                             String expireTime);

    Observable<NGene> observeDefaultGeneChange();

    /**
     * Varargs: a caller may pass several ids, an int[] array, or none at all, which gives the
     * method an empty array.
     */
    Observable<NGene> updatePreferredGenes(int... genreIds);

    Observable<NUser> observeUser();

    Observable<NGene> observeGene(int geneType);

    NGene getGene(int geneType);

    Observable<NGene> importGene(int geneType, String email);

    NUserStatus getUserStatus();

    Observable<Boolean> observeSignedIn();

    Observable<NSignIn> signIn();

    boolean isLoggedIn();

    Observable<NObject> logout();

    Observable<NUserProfile> updateProfile(NUserProfile userProfile,
                                    File avatar,
                                    String nick);

    Observable<NEditPassWay> getEditPassWay();

    Observable<NObject> requestVerifyCode(String phone, int areaCode);

    Observable<NObject> changePassword(String currentPassword, String newPassword);

    Observable<NObject> checkVerifyCode(String phone, int areaCode, String verifyCode);

    /**
     * Unlike requestVerifyCode and checkVerifyCode, which take the phone as a String, this takes a
     * long, so callers must convert it first and a leading zero cannot survive the conversion.
     */
    Observable<NBindPhone> bindPhone(long phone, int areaCode, String verifyCode);
}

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
 * Extends Controllable, so implementations must handle pause, resume and stop.
 */
public interface AccountApi extends Controllable {

    // 获取用户对象
    NUser getCurrentUser();

    /**
     * Birth date and gender are boxed Integers, so each may be null. countryCode is primitive and
     * always has a value.
     */
    Observable<NUser> register(String username, int countryCode, String code, String password, Integer iYear, Integer iMonth, Integer iDay, Integer iGender, String token, String key);

    Observable<NUser> loginWithPhone(String number, String code);

    Observable<NUser> resetPassword(String phone,
                             String code,
                             String password,
                             String passwordConfirmation,
                             String token);

    Observable<NGene> fetchDefaultGenes();

    /**
     * This is a varargs method. A call with no ids passes an empty array, not null.
     */
    Observable<NGene> fetchGenes(int... ids);

    Observable<NUser> fetchUser();

    Observable<NGene> observeGene(int geneId);

    NGene getGene(int index);

    Observable<NGene> fetchGene(int index, String limit);

    NUserStatus getUserStatus();

    Observable<Boolean> observeSignedIn();

    Observable<NSignIn> fetchSignIn();

    boolean isLoggedIn();

    Observable<NObject> logout();

    Observable<NUserProfile> updateProfile(NUserProfile userProfile,
                                    File avatar,
                                    String gender);

    Observable<NEditPassWay> getEditPassWay();

    Observable<NObject> loginWithCode(String username, int countryCode);

    Observable<NObject> bindAccount(String key, String token);

    Observable<NObject> loginWithPassword(String phone, int countryCode, String password);

    Observable<NBindPhone> bindPhone(long nid, int countryCode, String phone);
}

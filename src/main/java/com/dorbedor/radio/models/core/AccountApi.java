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

import rx.h_2;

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
    h_2<NUser> register(String username, int countryCode, String code, String password, Integer iYear, Integer iMonth, Integer iDay, Integer iGender, String token, String key);

    h_2<NUser> loginWithPhone(String number, String code);

    h_2<NUser> resetPassword(String phone,
                             String code,
                             String password,
                             String passwordConfirmation,
                             String token);

    h_2<NGene> fetchDefaultGenes();

    /**
     * This is a varargs method. A call with no ids passes an empty array, not null.
     */
    h_2<NGene> fetchGenes(int... ids);

    h_2<NUser> fetchUser();

    h_2<NGene> fetchGeneById(int geneId);

    NGene getGene(int index);

    h_2<NGene> fetchGene(int index, String limit);

    NUserStatus getUserStatus();

    h_2<Boolean> observeSignedIn();

    h_2<NSignIn> fetchSignIn();

    boolean isSigned();

    h_2<NObject> fetchProfileObject();

    h_2<NUserProfile> updateProfile(NUserProfile userProfile,
                                    File avatar,
                                    String gender);

    h_2<NEditPassWay> getEditPassWay();

    h_2<NObject> loginWithCode(String username, int countryCode);

    h_2<NObject> bindAccount(String key, String token);

    h_2<NObject> loginWithPassword(String phone, int countryCode, String password);

    h_2<NBindPhone> bindPhone(long nid, int countryCode, String phone);
}

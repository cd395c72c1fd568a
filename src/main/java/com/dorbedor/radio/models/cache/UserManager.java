/*
 * Keeps the signed-in account's state (current user, profile and one gene per gene type) in
 * memory, mirrors it to a private file, and publishes every change through Rx subjects. The
 * constructor wires statusSubject through a switchMap to a server status fetch, then loads the
 * cached file on the io scheduler. applyStatus, applyUser and applyGene are the funnels that
 * change the fields and emit, and saveStatus serializes a snapshot of them. The account operations
 * wrap apiClient calls, feed their responses into those funnels, and deliver results on the
 * Android main thread.
 */
package com.dorbedor.radio.models.cache;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import android.content.Context;
import android.util.SparseArray;

import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.models.core.AccountApi;
import com.dorbedor.radio.models.core.IMAPIClient;
import com.dorbedor.radio.models.datacollection.collect.BaseCollection;
import com.dorbedor.radio.models.inner.NPicUploadResponse;
import com.dorbedor.radio.models.inner.NUserStatus;
import com.dorbedor.radio.models.model.NBindPhone;
import com.dorbedor.radio.models.model.NEditPassWay;
import com.dorbedor.radio.models.model.NGene;
import com.dorbedor.radio.models.model.NObject;
import com.dorbedor.radio.models.model.NSignIn;
import com.dorbedor.radio.models.model.NUser;
import com.dorbedor.radio.models.model.NUserProfile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func2;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class UserManager implements AccountApi{

    /**
     * Name of the file in app-private storage that holds one serialized NUserStatus;
     * readCachedStatus reads it and saveStatus overwrites it.
     */
    private static final String USER_DATA_FILE = "user_data";
    private Context context;
    private final com.google.gson.Gson gson;
    private IMAPIClient apiClient;
    /**
     * Each value pushed here starts a new server status fetch; the value itself is ignored.
     */
    private rx.subjects.PublishSubject<NUserStatus> statusSubject;
    /**
     * Replays the last user to new subscribers; applyUser is the only place that emits on it.
     */
    private rx.subjects.BehaviorSubject<NUser> userSubject;
    /**
     * Latest gene per type, keyed by getGeneType(); it is passed into every NUserStatus snapshot
     * that saveStatus and getUserStatus build.
     */
    private SparseArray<NGene> genes;
    /**
     * Only gene types 0 to 3 have subjects. applyGene and observeGene look up the subject by
     * type, so any other type throws a NullPointerException.
     */
    private SparseArray<rx.subjects.BehaviorSubject<NGene>> geneSubjects;
    /**
     * Null until a status or login is applied; isLoggedIn treats null or a uid of 0 or less as not
     * logged in.
     */
    private NUser user;
    /**
     * Replaced by applyStatus and updateProfile; updateProfile compares its argument against this
     * field by field, so it is dereferenced there.
     */
    private NUserProfile profile;

    /**
     * The statusSubject pipeline is subscribed before the cache read starts, so a refresh() made
     * right after construction is not lost. The cached status is applied later on an io thread.
     */
    public UserManager(Context context, IMAPIClient apiClient, com.google.gson.Gson gson) {
        this.context = context;
        this.gson = gson;
        this.apiClient = apiClient;
        statusSubject = rx.subjects.PublishSubject.create();
        userSubject = rx.subjects.BehaviorSubject.create();
        genes = new SparseArray<>();
        geneSubjects = new SparseArray<rx.subjects.BehaviorSubject<NGene>>() {
            {
                put(0, rx.subjects.BehaviorSubject.create());
                put(1, rx.subjects.BehaviorSubject.create());
                put(2, rx.subjects.BehaviorSubject.create());
                put(3, rx.subjects.BehaviorSubject.create());
            }
        };
        // refreshStatus ignores the value pushed into statusSubject, so any value, including the
        // null sent by refresh(), only triggers a fresh server fetch.
        statusSubject.switchMap(new Func1<NUserStatus, Observable<NUserStatus>>() {
            @Override
            public Observable<NUserStatus> call(NUserStatus userStatus) {
                return refreshStatus(userStatus);
            }

            public Observable<NUserStatus> refreshStatus(NUserStatus status) {
                return UserManager.this.apiClient.getUserStatus()
                    .onErrorResumeNext( Observable.<NUserStatus>empty());
            }
        })
            .subscribe(new Action1<NUserStatus>() {
                // switchMap drops an in-flight fetch when a newer refresh arrives, and the
                // onErrorResumeNext above turns a failed fetch into no emission, so errors never
                // end this subscription.
                @Override
                public void call(NUserStatus status) {
                    // IMPORTANT filter out other user's data
                    if (user != null && status.user.uid != user.uid && skipCount <= 0) {
                        skipCount++;
                    } else {
                        applyStatus(status);
                        saveStatus();
                    }
                }
            });
        // A missing or unreadable file still yields an empty NUserStatus, so startup always
        // applies some status, but it does not write the file.
        readCachedStatus()
            .subscribe(new Action1<NUserStatus>() {
                @Override
                public void call(NUserStatus status) {
                    applyStatus(status);
                }
            });

    }

    /**
     * Number of statuses for another uid dropped since the last applyUser; the check above lets at
     * most one through the filter.
     */
    private int skipCount = 0;

    /**
     * The session id and the BaseCollection uid are switched before userSubject emits, so
     * subscribers that react to the new user already see the matching session. A null user maps to
     * uid 0.
     */
    private void applyUser(NUser user, String sid) {
        ModelManager.setSessionId(sid);
        skipCount = 0;
        this.user = user;
        BaseCollection.switchToUid(user == null ? 0 : user.uid);
        this.userSubject.onNext(user);
    }

    private void applyGene(NGene gene) {
        // A null gene is ignored, so a status that lacks some gene type leaves the stored gene of
        // that type and its subject unchanged.
        if (gene != null) {
            genes.put(gene.getGeneType(), gene);
            geneSubjects.get(gene.getGeneType()).onNext(gene);
        }
    }

    /**
     * Applies a whole status in a fixed order: profile, then user and session, then the four gene
     * slots. Each step emits on its own subject.
     */
    private void applyStatus(NUserStatus status) {
        profile = status.profile;
        applyUser(status.user, status.sid);
        applyGene(status.prefer_gene);
        applyGene(status.dorbedor_gene);
        applyGene(status.douban_gene);
        applyGene(status.xiami_gene);
    }


    /**
     * Emits exactly one status and then completes; it never signals an error. Any failure, such as
     * a missing file or a class that no longer deserializes, is only logged and falls back to an
     * empty status.
     */
    private Observable<NUserStatus> readCachedStatus() {
        return Observable.create(new Observable.OnSubscribe<NUserStatus>() {
            @Override
            public void call(Subscriber<? super NUserStatus> subscriber) {
                FileInputStream fi = null;
                NUserStatus userStatus = null;
                try {
                    fi = context.openFileInput(USER_DATA_FILE);
                    ObjectInputStream oi = new ObjectInputStream(fi);
                    userStatus = (NUserStatus) oi.readObject();
                    // Closing the ObjectInputStream also closes fi; the finally block covers the
                    // case where constructing the ObjectInputStream or reading the object throws
                    // first.
                    oi.close();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (fi != null) {
                        try {
                            fi.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (userStatus == null) {
                    subscriber.onNext(new NUserStatus());
                } else {
                    subscriber.onNext(userStatus);
                }
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Writes a snapshot of the current fields, with the session id taken from ModelManager, on the
     * caller's thread. MODE_PRIVATE replaces the old file contents. A write failure is only
     * logged, and the previous cache may then be lost or partial.
     */
    private void saveStatus() {
        String sessionId = ModelManager.getSessionId();
        NUserStatus userStatus = new NUserStatus(sessionId, user, genes, profile);
        FileOutputStream fo = null;
        try {
            fo = context.openFileOutput(USER_DATA_FILE, Context.MODE_PRIVATE);
            ObjectOutputStream os = new ObjectOutputStream(fo);
            os.writeObject(userStatus);
            os.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fo != null) {
                try {
                    fo.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void refresh() {
        statusSubject.onNext(null);
    }

    @Override
    public void onSignedIn() {
        // Publishes a type-0 gene with status 2, which observeDefaultGeneChange never reports, and
        // persists it.
        applyGene(new NGene(0, 2));
        saveStatus();
    }


    /**
     * Set by updatePreferredGenes and importGene, and consumed by the filter in
     * observeDefaultGeneChange, which resets it when it reports a change.
     */
    private boolean geneChanged = false;

    @Override
    public void onSignedOut() {
        // Clears the pending change flag so observeDefaultGeneChange does not report a change made before
        // the switch to guest mode.
        geneChanged = false;
        applyStatus(new NUserStatus()); // 先清空参数，进入游客模式
        saveStatus();
    }


    @Override
    public NUserStatus getUserStatus() {
        // Builds a new snapshot from the current fields on every call; nothing is fetched.
        return new NUserStatus(ModelManager.getSessionId(), user, genes, profile);
    }

    @Override
    public NUser getCurrentUser() {
        return user;
    }

    @Override
    public Observable<NUser> observeUser() {
        return userSubject.asObservable().observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<NUser> loginWithPassword(String username, String password) {
        // applyUser runs inside map on the thread apiClient emits on, before the hop to the main
        // thread. Only the user and session are updated; the profile and genes are kept and
        // nothing is written to the cache file here.
        return apiClient.login(username, password)
            .<NUser>map(new Func1<NUserStatus, NUser>() {
                @Override
                public NUser call(NUserStatus userStatus) {
                    return extractUser(userStatus);
                }
                public NUser extractUser(NUserStatus status) {
                    applyUser(status.user, status.sid);
                    return status.user;
                }
            })
            .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<NUser> loginWithThirdParty(String name, String openId, String platform, String accessToken, String expireTime) {
        // Same handling as loginWithPassword: the response's user and session are applied, and
        // nothing is persisted.
        return apiClient.login(name, openId, platform, accessToken, expireTime)
            .<NUser>map(new Func1<NUserStatus, NUser>() {
                @Override
                public NUser call(NUserStatus userStatus) {
                    return extractUser(userStatus);
                }

                public NUser extractUser(NUserStatus status) {
                    applyUser(status.user, status.sid);
                    return status.user;
                }
            })
            .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<NObject> logout() {
        // A server error becomes an empty stream, which still completes, so the local reset in
        // doOnCompleted happens even when the server logout fails. The cached comment, relation
        // and playlist pages are cleared on an io thread only if the server emits a result. The
        // reset then applies a new NUser with an empty session id; the genes, profile and cache
        // file are left as they were.
        return apiClient.logout()
                .onErrorResumeNext(Observable.<NObject>empty())
                .flatMap(new Func1<NObject,Observable<NObject>>(){

                    @Override
                    public Observable<NObject> call(NObject nObject) {
                        return clearCaches(nObject);
                    }
                    public Observable<NObject> clearCaches(NObject nObject){
                        return Observable.fromCallable(new Callable<NObject>() {
                            @Override
                            public NObject call() throws Exception {
                                return clearAll();
                            }

                            private NObject clearAll() throws Exception {
                                ModelFacade.getCommentRepository().clearCachedPages();
                                ModelFacade.getRelationRepository().clearCachedPages();
                                ModelFacade.getPlaylistRepository().clearCachedPages();
                                // fromCallable passes this null on as the emitted item, so
                                // subscribers to logout receive null when caches were cleared.
                                return null;
                            }
                        }).subscribeOn(Schedulers.io());
                    }
                })
                .doOnCompleted(new Action0(){
                    @Override
                    public void call() {
                        applyUser(new NUser(),"");
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<NEditPassWay> getEditPassWay() {
        // Plain pass-throughs to apiClient that only move delivery to the main thread; the local
        // state is not touched.
        return apiClient.getPasswordStatus().observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<NObject> changePassword(String currentPassword, String newPassword) {
        return apiClient.updatePassword(currentPassword, newPassword).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public boolean isLoggedIn() {
        // Decided from the in-memory user only, so the answer is stale until a login, status fetch
        // or logout has been applied.
        return user != null && user.uid > 0;
    }

    @Override
    public Observable<Boolean> observeSignedIn() {
        // skip(1) drops the user the BehaviorSubject replays on subscription, so only later
        // changes are reported. distinctUntilChanged compares with NUser.equals, so re-emitting
        // the same instance, as signIn and updateProfile do, produces nothing here. Example:
        // subscribed while uid 5 is logged in, a logout then emits a new NUser and yields false if
        // its uid is 0 or less.
        return observeUser()
            .distinctUntilChanged()
            .skip(1)
            .<Boolean>map(new Func1<NUser, Boolean>() {
                @Override
                public Boolean call(NUser user) {
                    return isLoggedIn(user);
                }
                public Boolean isLoggedIn(NUser user) {
                    // Same uid rule as isLoggedIn, applied to the user being emitted.
                    return user != null && user.uid > 0;
                }
            });
    }

    /**
     * 更新偏好基因组合
     */
    @Override
    public Observable<NGene> updatePreferredGenes(int... genreIds) {
        // The returned gene is applied and saved inside doOnNext, on the emitting thread, before
        // the result reaches the main thread.
        return apiClient.updatePreferGene(genreIds)
            .doOnNext(new Action1<NGene>() { // 保存状态
                @Override
                public void call(NGene gene) {
                    // Set before the gene is published, so a default gene that arrives later can
                    // report the change through observeDefaultGeneChange.
                    geneChanged = true; // 确保只有一次发生改变
                    applyGene(gene);
                    saveStatus();
                }
            })
            .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<NGene> observeDefaultGeneChange() {
        // throttleWithTimeout passes a type-0 gene only after no newer one has arrived for 2
        // seconds, so a burst collapses to its last value; the BehaviorSubject replay is included.
        // The filter then consumes the shared flag, so with several subscribers only the first to
        // see a qualifying gene reports it.
        return observeGene(0)
            .throttleWithTimeout(2, TimeUnit.SECONDS)
            .<Boolean>filter(new Func1<NGene, Boolean>() {
                @Override
                public Boolean call(NGene gene) {
                    boolean geneChanged;
                    // Example: importGene sets the flag and then applies NGene(0, 2); status 2
                    // fails the test and the flag stays set. A later type-0 gene with any other
                    // status passes once and clears the flag.
                    if (gene.getGeneStatus() != 2 && UserManager.this.geneChanged) {
                        geneChanged = true;
                        UserManager.this.geneChanged = false;
                    } else {
                        geneChanged = false;
                    }
                    return geneChanged;
                }
            })
            .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public NGene getGene(int geneType) {
        // Returns null for a type that no status or update has supplied yet.
        return genes.get(geneType);
    }

    @Override
    public Observable<NGene> observeGene(int geneType) {
        // New subscribers first get the last gene of that type, if any, and then later ones, all
        // on the main thread.
        return geneSubjects.get(geneType).asObservable().observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 更新指定类型的歌曲基因组合，并重置默认基因
     *
     * @param geneType 基因类型
     * @param email    导入其基因的账号邮箱
     */
    @Override
    public Observable<NGene> importGene(int geneType, String email) {
        // The flag is set first, then the imported gene is applied, then the type-0 slot is reset
        // to status 2, and only then is everything saved, so the cache file holds both changes
        // together.
        return apiClient.updateGene(NGene.getGeneTypeString(geneType), email)
            .doOnNext(new Action1<NGene>() { // 保存状态
                @Override
                public void call(NGene gene) {
                    geneChanged = true; // 确保只有一次发生改变
                    applyGene(gene);
                    applyGene(new NGene(0, 2));
                    saveStatus();
                }
            })
            .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<NSignIn> signIn() {
        // Updates the current user object in place with the local time and the affect and
        // continue_days values from the response, then re-applies it with the unchanged session id
        // and persists it.
        return apiClient.updateUserSignIn()
            .<NSignIn>map(new Func1<NSignIn, NSignIn>() {
                @Override
                public NSignIn call(NSignIn signIn) {
                    return applySignIn(signIn);
                }

                public NSignIn applySignIn(NSignIn signIn) {
                    NUser user = getCurrentUser();
                    user.setSignInTimeStamp(System.currentTimeMillis());
                    user.affect = signIn.now_affect;
                    user.continue_days = signIn.continue_days;
                    applyUser(user, ModelManager.getSessionId());
                    saveStatus();
                    return signIn;
                }
            })
            .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取手机验证码
     *
     * @param phone 手机号
     */
    @Override
    public Observable<NObject> requestVerifyCode(String phone, int areaCode) {
        // Pass-through to apiClient that only moves delivery to the main thread; the local state
        // is not touched.
        return apiClient.getPhoneVerifyCode(phone, areaCode).observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 验证验证码
     *
     * @param phone      手机号
     * @param areaCode   区号
     * @param verifyCode 验证码
     */
    @Override
    public Observable<NObject> checkVerifyCode(String phone, int areaCode, String verifyCode) {
        return apiClient.checkPhone(phone, areaCode, verifyCode).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 手机号注册，成功后更新当前用户
     */
    @Override
    public Observable<NUser> register(String phone, int areaCode, String nick, String password, Integer birthdayDay, Integer birthdayMonth, Integer birthdayYear, Integer gender, String desc, String scope) {
        // As with the logins, the new account's user and session become current, but nothing is
        // saved here.
        return apiClient.registerPhone(phone, areaCode, nick, password, birthdayDay, birthdayMonth, birthdayYear, gender, desc, scope)
            .<NUser>map(new Func1<NUserStatus, NUser>() {
                @Override
                public NUser call(NUserStatus userStatus) {
                    return extractUser(userStatus);
                }

                public NUser extractUser(NUserStatus status) {
                    applyUser(status.user, status.sid);
                    return status.user;
                }
            })
            .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 更新个人信息
     * <p/>
     * 这个根据本地原有的信息进行组装注册信息，所以通过 profile 进行传送必须的参数。
     *
     * @param profile 个人信息
     * @param image   头像文件
     * @param nick    昵称
     * @return 个人信息实体
     */
    @Override
    public Observable<NUserProfile> updateProfile(final NUserProfile profile, File image, final String nick) {
        // Comma-separated names of the fields being changed, sent as the last request argument
        // with a trailing comma kept. Example: image and nick given, and nothing else set or
        // differing, gives "avatar,nick,".
        final StringBuilder changed = new StringBuilder();
        if (image != null) {
            changed.append("avatar").append(",");
        }
        if (nick != null) {
            changed.append("nick").append(",");
        }
        final int birthday_year = profile.year;
        final int birthday_month = profile.month;
        final int birthday_day = profile.day;
        final String birthday;

        // A year above 0 means a birthday is sent; Calendar months are 0-based, hence the minus 1.
        // Example: year 1990, month 5, day 3 formats to "1990-05-03".
        if (birthday_year > 0) {
            changed.append("birthday").append(",");
            Calendar c_birth = Calendar.getInstance();
            c_birth.set(birthday_year, birthday_month - 1, birthday_day);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            birthday = sdf.format(c_birth.getTime());
        } else {
            birthday = null;
        }

        // 对一些数据进行判定，如果这个数据有改变就会被释放到 changed 中，这个数据会记录需要更改的数据
        if (profile.desc != null && !profile.desc.equals(this.profile.desc)) {
            changed.append("desc").append(",");
        }
        if (profile.gender != null && !profile.gender.equals(this.profile.gender)) {
            changed.append("gender").append(",");
        }
        if (profile.signed_status != null && !profile.signed_status.equals(this.profile.signed_status)) {
            changed.append("signed_status").append(",");
        }

        final String style;

        // Arrays.equals is null-tolerant, so a stored style of null counts as different. Example:
        // style {3, 7} is sent as "3,7,". An unchanged style is sent as null.
        if (profile.style != null && !Arrays.equals(this.profile.style, profile.style)) {
            changed.append("style").append(",");

            StringBuilder style_builder = new StringBuilder();
            for (int i = 0; i < profile.style.length; i++) {
                style_builder.append("" + profile.style[i]).append(",");
            }
            style = style_builder.toString();
        } else {
            style = null;
        }
        // is_group, wifi and tuner are listed whenever they are non-null, without comparing them
        // to the stored profile.
        if (profile.is_group != null) {
            changed.append("is_group").append(",");
        }
        if (profile.capacity != null && !profile.capacity.equals(this.profile.capacity)) {
            changed.append("capacity").append(",");
        }
        if (profile.wifi != null) {
            changed.append("wifi").append(",");
        }
        if (profile.min_consume != null && !profile.min_consume.equals(this.profile.min_consume)) {
            changed.append("min_consumer").append(",");
        }
        if (profile.open_time != null && !profile.open_time.equals(this.profile.open_time)) {
            changed.append("open_time").append(",");
        }
        if (profile.close_time != null && !profile.close_time.equals(this.profile.close_time)) {
            changed.append("close_time").append(",");
        }
        if (profile.tuner != null) {
            changed.append("tuner").append(",");
        }
        if (profile.device_list != null && !profile.device_list.equals(this.profile.device_list)) {
            changed.append("device_list").append(",");
        }
        if (profile.brand_type != null && !profile.brand_type.equals(this.profile.brand_type)) {
            changed.append("brand_type").append(",");
        }
        if (profile.address != null && !profile.address.equals(this.profile.address)) {
            changed.append("address").append(",");
        }

        Observable<NUserProfile> result;

        if (image != null) {
            RequestBody body = RequestBody.create(MediaType.parse("image/*"), image);

            result = apiClient.storeImage(body)
                .flatMap(new Func1<NPicUploadResponse, Observable<NUserStatus>>() {
                    @Override
                    public Observable<NUserStatus> call(NPicUploadResponse response) {
                        // The user's cover fields and nick are changed and emitted before the
                        // profile request is sent, so the local user shows them even if that
                        // request fails.
                        NUser user = getCurrentUser();
                        user.big_cover = response.big_url;
                        user.cover = response.url;
                        if (nick != null) {
                            user.nick = nick;
                        }
                        applyUser(user, ModelManager.getSessionId());
                        return apiClient.updateUserProfile(response.pic_id,
                            nick,
                            birthday,
                            profile.desc,
                            profile.gender,
                            profile.signed_status,
                            style,
                            profile.is_group,
                            profile.capacity,
                            profile.wifi,
                            profile.min_consume,
                            profile.open_time,
                            profile.close_time,
                            profile.tuner,
                            profile.device_list,
                            profile.brand_type,
                            profile.address,
                            changed.toString()) // 规则参数
                            .observeOn(AndroidSchedulers.mainThread());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .<NUserProfile>map(new Func1<NUserStatus, NUserProfile>() {
                    @Override
                    public NUserProfile call(NUserStatus userStatus) {
                        return extractProfile(userStatus);
                    }

                    // Runs on the main thread because of the observeOn above, so saveStatus writes
                    // the file there on this path.
                    public NUserProfile extractProfile(NUserStatus status) {
                        UserManager.this.profile = status.profile;
                        saveStatus();
                        return status.profile;
                    }
                });

        } else {
            // Without an image no pic id is sent, and the local nick changes only after the server
            // accepts the update, unlike the image path.
            result = apiClient.updateUserProfile(null,
                nick,
                birthday,
                profile.desc,
                profile.gender,
                profile.signed_status, style,
                profile.is_group,
                profile.capacity,
                profile.wifi,
                profile.min_consume,
                profile.open_time,
                profile.close_time,
                profile.tuner,
                profile.device_list,
                profile.brand_type,
                profile.address,
                changed.toString())
                .<NUserProfile>map(new Func1<NUserStatus, NUserProfile>() {
                    @Override
                    public NUserProfile call(NUserStatus userStatus) {
                        return extractProfile(userStatus);
                    }

                    public NUserProfile extractProfile(NUserStatus status) {
                        if (nick != null) {
                            NUser user = getCurrentUser();
                            user.nick = nick;
                            applyUser(user, ModelManager.getSessionId());
                        }
                        UserManager.this.profile = status.profile;
                        saveStatus();
                        return status.profile;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
        }

        return result;
    }

    /**
     * 绑定手机号
     *
     * @param phone      手机号
     * @param areaCode   区号
     * @param verifyCode 验证码
     */
    @Override
    public Observable<NBindPhone> bindPhone(long phone, final int areaCode, String verifyCode) {
        // combineLatest emits only once both sides have a value: the bind response, and the next
        // user emitted after subscribing (skip(1) drops the replayed one). The refresh in doOnNext
        // usually supplies that user. If the status fetch fails or is dropped by the uid filter,
        // nothing is emitted. userSubject is never completed in this class, so every later user
        // change re-emits the same bind response and the stream does not end on its own.
        return Observable.combineLatest(apiClient.bindPhone(phone, areaCode, verifyCode)
            .doOnNext(new Action1<NBindPhone>() {
                @Override
                public void call(NBindPhone nBindPhone) {
                    refresh();
                }
            }),
            userSubject.asObservable().skip(1),
            new Func2<NBindPhone, NUser, NBindPhone>() {
                @Override
                public NBindPhone call(NBindPhone phone, NUser user) {
                    return phone;
                }
            }).observeOn(AndroidSchedulers.mainThread());
    }
}

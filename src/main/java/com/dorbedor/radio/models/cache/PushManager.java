/*
 * Turns local "IM_PUSH_ACTION" broadcasts into id streams and keeps the last topic radio type. The
 * receiver registered in the constructor reads the intent extras and either refreshes the current
 * account or calls exactly one setter. Each setter pushes its id into a matching BehaviorSubject.
 * Subscribers to the observe methods get the latest id first, then later ones, delivered on the
 * Android main thread.
 */
package com.dorbedor.radio.models.cache;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.dorbedor.radio.models.core.AccountApi;
import com.dorbedor.radio.models.core.PushParams;

import rx.Observable;

public class PushManager implements PushParams {

    private int mid = 0;
    private rx.subjects.BehaviorSubject<Integer> midSubject;
    private int uid = 0;
    private rx.subjects.BehaviorSubject<Integer> uidSubject;
    private int tid = 0;
    /**
     * Stays -1 until the first topic push arrives; after that it holds 3, 4, 5 or -1, as mapped in
     * the receiver.
     */
    private int radioType = -1;
    private rx.subjects.BehaviorSubject<Integer> tidSubject;

    private AccountApi userProvider;
    private rx.subjects.BehaviorSubject<Integer> aidSubject;
    private rx.subjects.BehaviorSubject<Integer> pidSubject;

    public PushManager(Context context, AccountApi api) {
        this.midSubject = rx.subjects.BehaviorSubject.create();
        this.uidSubject = rx.subjects.BehaviorSubject.create();
        this.tidSubject = rx.subjects.BehaviorSubject.create();
        this.aidSubject = rx.subjects.BehaviorSubject.create();
        this.pidSubject = rx.subjects.BehaviorSubject.create();

        userProvider = api;
        // Registered once per instance for the whole process, so pushes can arrive before anyone
        // subscribes; the behavior subjects keep the last id for late subscribers.
        LocalBroadcastManager.getInstance(context).registerReceiver(new PushReceiver(), new IntentFilter("IM_PUSH_ACTION"));
    }

    @Override
    public Observable<Integer> observeMid() {
        // asObservable hides the subject so callers cannot emit; observeOn moves delivery to the
        // main thread, so handlers may touch views but run after the setter returns.
        return midSubject.asObservable().observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    @Override
    public void setMid(int mid) {
        this.mid = mid;
        midSubject.onNext(mid);
    }

    @Override
    public Observable<Integer> observeUid() {
        return uidSubject.asObservable().observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    @Override
    public void setUid(int uid) {
        this.uid = uid;
        uidSubject.onNext(uid);
    }

    @Override
    public Observable<Integer> observeTid() {
        return tidSubject.asObservable().observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Integer> observeAid() {
        return aidSubject.asObservable().observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Integer> observePid() {
        return pidSubject.asObservable().observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    @Override
    public int getTopicRadioType() {
        return radioType;
    }

    @Override
    public void setTopic(int tid, int radioType) {
        // The type is stored before the tid is emitted, so a subscriber that calls
        // getTopicRadioType on receiving the tid sees the matching type.
        this.radioType = radioType;
        this.tid = tid;
        tidSubject.onNext(tid);
    }

    @Override
    public void setAid(int aid) {
        aidSubject.onNext(aid);
    }

    @Override
    public void setPid(int pid) {
        pidSubject.onNext(pid);
    }

    private class PushReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundleRev = intent.getExtras();
            if (bundleRev != null) {
                // The sync uid defaults to -1 when absent; every other int extra defaults to 0,
                // which fails the "> 0" checks below.
                int nSyncUid = bundleRev.getInt("IM_PUSH_SYNC_UID", -1);
                int mid = bundleRev.getInt("IM_PUSH_MID");
                int nUid = bundleRev.getInt("IM_PUSH_UID");
                int tid = bundleRev.getInt("IM_PUSH_TID");
                int aid = bundleRev.getInt("IM_PUSH_AID");
                int pid = bundleRev.getInt("IM_PUSH_PID");
                String radioType = bundleRev.getString("IM_PUSH_RADIO_TYPE", "");
                // Only the first matching branch runs, in this priority order. A bundle carrying
                // MID 5 and UID 7 calls setMid(5) only. An account refresh, when the sync uid
                // equals the current user's uid, wins over every id.
                if (userProvider.getCurrentUser() != null && userProvider.getCurrentUser().uid == nSyncUid) {
                    userProvider.refresh();
                } else if (mid > 0) {
                    setMid(mid);
                } else if (nUid > 0) {
                    setUid(nUid);
                } else if (!TextUtils.isEmpty(radioType) && tid > 0) {
                    int type = -1;
                    // Case-insensitive match, so "FM" and "fm" both give 4; any other non-empty
                    // text still calls setTopic, with type -1.
                    if (radioType.compareToIgnoreCase("now") == 0) {
                        type = 3;
                    } else if (radioType.compareToIgnoreCase("fm") == 0) {
                        type = 4;
                    } else if (radioType.compareToIgnoreCase("ing") == 0) {
                        type = 5;
                    }
                    setTopic(tid, type);
                } else if (aid > 0) {
                    setAid(aid);
                } else if (pid > 0) {
                    setPid(pid);
                }
            }
        }
    }
}

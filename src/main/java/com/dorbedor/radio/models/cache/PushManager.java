package com.dorbedor.radio.models.cache;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import com.dorbedor.radio.models.core.AccountApi;
import com.dorbedor.radio.models.core.PushParams;

import rx.h_2;

public class PushManager implements PushParams {

    private int mid = 0;
    private rx.j.b_2<Integer> midSubject;
    private int uid = 0;
    private rx.j.b_2<Integer> uidSubject;
    private int tid = 0;
    private int radioType = -1;
    private rx.j.b_2<Integer> tidSubject;

    private AccountApi userProvider;
    private rx.j.b_2<Integer> aidSubject;
    private rx.j.b_2<Integer> pidSubject;

    public PushManager(Context context, AccountApi api) {
        this.midSubject = rx.j.b_2.J();
        this.uidSubject = rx.j.b_2.J();
        this.tidSubject = rx.j.b_2.J();
        this.aidSubject = rx.j.b_2.J();
        this.pidSubject = rx.j.b_2.J();

        userProvider = api;
        context.registerReceiver(new PushReceiver(), new IntentFilter("IM_PUSH_ACTION"));
    }

    @Override
    public h_2<Integer> getAction() {
        return midSubject.f().a(rx.a.b.a_2.a());
    }

    @Override
    public void setMid(int mid) {
        this.mid = mid;
        midSubject.onNext(mid);
    }

    @Override
    public h_2<Integer> getSyncUid() {
        return uidSubject.f().a(rx.a.b.a_2.a());
    }

    @Override
    public void setUid(int uid) {
        this.uid = uid;
        uidSubject.onNext(uid);
    }

    @Override
    public h_2<Integer> getMid() {
        return tidSubject.f().a(rx.a.b.a_2.a());
    }

    @Override
    public h_2<Integer> getUid() {
        return aidSubject.f().a(rx.a.b.a_2.a());
    }

    @Override
    public h_2<Integer> getTid() {
        return pidSubject.f().a(rx.a.b.a_2.a());
    }

    @Override
    public int getPid() {
        return radioType;
    }

    @Override
    public void setSyncIds(int tid, int type) {
        this.radioType = type;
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
                int nSyncUid = bundleRev.getInt("IM_PUSH_SYNC_UID", -1);
                int mid = bundleRev.getInt("IM_PUSH_MID");
                int nUid = bundleRev.getInt("IM_PUSH_UID");
                int tid = bundleRev.getInt("IM_PUSH_TID");
                int aid = bundleRev.getInt("IM_PUSH_AID");
                int pid = bundleRev.getInt("IM_PUSH_PID");
                String radioType = bundleRev.getString("IM_PUSH_RADIO_TYPE", "");
                if (userProvider.getCurrentUser() != null && userProvider.getCurrentUser().uid == nSyncUid) {
                    userProvider.stop();
                } else if (mid > 0) {
                    setMid(mid);
                } else if (nUid > 0) {
                    setUid(nUid);
                } else if (!TextUtils.isEmpty(radioType) && tid > 0) {
                    int type = -1;
                    if (radioType.compareToIgnoreCase("now") == 0) {
                        type = 3;
                    } else if (radioType.compareToIgnoreCase("fm") == 0) {
                        type = 4;
                    } else if (radioType.compareToIgnoreCase("ing") == 0) {
                        type = 5;
                    }
                    setSyncIds(tid, type);
                } else if (aid > 0) {
                    setAid(aid);
                } else if (pid > 0) {
                    setPid(pid);
                }
            }
        }
    }
}

/*
 * Keeps JSON strings in a database table keyed by a unique type string and reads them back as
 * typed objects. saveCache replaces an entry by deleting any row with the same key before
 * inserting, and deleteCache removes it. Both read methods query the table on the Rx io scheduler
 * and parse the first matching row with Gson. They deliver the result on the Android main thread.
 * getCacheObservable drops a missing or unreadable entry, while getCacheObservableCanNull passes
 * it on as a null item.
 */
package com.dorbedor.radio.models.inner;

import com.google.gson.Gson;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.dorbedor.radio.models.database.IMDBHelper;
import com.dorbedor.radio.models.model.Cacheable;
import com.dorbedor.radio.models.model.NObject;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 简单的缓存
 * </p>
 * 与{@link Cacheable}对应使用
 */
public class NCache extends NObject {

    private static final long serialVersionUID = 1268763167794161684L;

    /**
     * The unique constraint allows at most one row per key, which is why saveCache deletes before
     * it creates.
     */
    @DatabaseField(unique = true)
    public String type;

    @DatabaseField()
    public String content;

    public NCache() {

    }

    public NCache(String type, String content) {
        this.type = type;
        this.content = content;
    }

    /**
     * Delete and create are two separate statements, and an SQLException from either is printed
     * and swallowed. A failed save therefore leaves either the previous entry or no entry at all.
     */
    public static void saveCache(final String key, final String content, final IMDBHelper helper) {
        try {
            DeleteBuilder<NCache, Integer> builder = helper.getCacheDao().deleteBuilder();
            builder.where().eq("type", key);
            builder.delete();
            helper.getCacheDao().create(new NCache(key, content));
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Emits one item only when a row exists and its content parses to a non-null object; otherwise
     * the observable completes with no items. Any exception, a Gson parse error included, counts
     * as no cache.
     */
    public static <T extends Cacheable> Observable<T> getCacheObservable(final String type, final Gson gson, final IMDBHelper mDBHelper, final Class<T> clazz) {
        return Observable.fromCallable(new Callable<T>() {
            @Override
            public T call() {
                T result = null;
                try {
                    List<NCache> list = mDBHelper.getCacheDao().queryForEq("type", type);
                    if (list.size() != 0) {
                        result = gson.fromJson(list.get(0).content, clazz);
                    }
                } catch (Exception e) {
                    // 读取失败按无缓存处理
                }
                return result;
            }
        }).filter(new Func1<T, Boolean>() {
            @Override
            public Boolean call(T t) {
                return t != null;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Runs the same read as getCacheObservable but without the null filter, so subscribers must
     * handle a null item for a missing or unreadable entry.
     */
    public static <T extends Cacheable> Observable<T> getCacheObservableCanNull(final String type, final Gson gson, final IMDBHelper mDBHelper, final Class<T> clazz) {
        return Observable.fromCallable(new Callable<T>() {
            @Override
            public T call() {
                T result = null;
                try {
                    List<NCache> list = mDBHelper.getCacheDao().queryForEq("type", type);
                    if (list.size() != 0) {
                        result = gson.fromJson(list.get(0).content, clazz);
                    }
                } catch (Exception e) {
                    // 读取失败按无缓存处理
                }
                return result;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Removes every row whose type equals the given key; an SQLException is printed and ignored.
     */
    public static void deleteCache(final String type, final IMDBHelper helper) {
        try {
            DeleteBuilder<NCache, Integer> builder = helper.getCacheDao().deleteBuilder();
            builder.where().eq("type", type);
            builder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

}

/*
 * Declares the discover-page data: banners, carousel, tag groups, genres and hot search words,
 * plus the splash URL and a baike script path, with boolean setters that turn splash and script
 * use on or off. It inherits refresh() from Stoppable.
 */
package com.dorbedor.radio.models.core;

import android.util.SparseArray;

import com.dorbedor.radio.models.core.lifecycle.Stoppable;
import com.dorbedor.radio.models.model.NBannerList;
import com.dorbedor.radio.models.model.NCarouselList;
import com.dorbedor.radio.models.model.NGenre;
import com.dorbedor.radio.models.model.NTagGroup;

import java.util.List;

import rx.Observable;

/**
 * Extends Stoppable, so implementations must provide refresh().
 */
public interface DiscoverApi extends Stoppable {

    String getBaikeJsPath();

    Observable<NBannerList> getBanners(int page, int pageSize);

    void setUsingSplash(boolean using);

    void viewLatestBanner(long timestamp);

    void setUsingBaikeJs(boolean using);

    Observable<Boolean> observeBannerRemind();

    Observable<List<NTagGroup>> getTagGroups();

    /**
     * SparseArray maps int keys to strings without boxing the keys.
     */
    Observable<SparseArray<String>> getMusicianGenres();

    Observable<NCarouselList> observeCarouselList();

    String getSplashUrl();

    Observable<List<NGenre>> loadGenres();

    List<String> getHotSearchWords();
}

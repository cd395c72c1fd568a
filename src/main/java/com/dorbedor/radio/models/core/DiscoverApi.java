package com.dorbedor.radio.models.core;

import android.util.SparseArray;

import com.dorbedor.radio.models.core.lifecycle.Stoppable;
import com.dorbedor.radio.models.model.NBannerList;
import com.dorbedor.radio.models.model.NCarouselList;
import com.dorbedor.radio.models.model.NGenre;
import com.dorbedor.radio.models.model.NTagGroup;

import java.util.List;

import rx.h_2;

/**
 * Extends Stoppable, so implementations must provide stop().
 */
public interface DiscoverApi extends Stoppable {

    String getBannerUrl();

    h_2<NBannerList> fetchBanners(int width, int height);

    void usingSplash(boolean yes);

    void viewLatestBanner(long lastId);

    void usingBaikeJs(boolean b);

    h_2<Boolean> observeBaikeUsage();

    h_2<List<NTagGroup>> fetchTagGroups();

    /**
     * SparseArray maps int keys to titles without boxing the keys.
     */
    h_2<SparseArray<String>> fetchSparseTitles();

    h_2<NCarouselList> fetchCarousel();

    String getSplashUrl();

    h_2<List<NGenre>> fetchGenres();

    List<String> getHistoryTags();
}

/*
 * Declares search: stored search words with an Observable of them, all-category and per-type paged
 * searches, and a search history list that trimHistory cuts down.
 */
package com.dorbedor.radio.models.core;

import com.dorbedor.radio.models.model.NSearch;
import com.dorbedor.radio.models.model.NSearchWords;

import java.util.LinkedHashMap;
import java.util.List;

import rx.Observable;

public interface SearchApi {

    NSearchWords getSearchWords();

    Observable<NSearchWords> observeSearchWords();

    void updateSearchWords(NSearchWords words);

    /**
     * LinkedHashMap keeps its keys in insertion order, so the order of categories reaches the
     * caller intact.
     */
    Observable<LinkedHashMap<String, NSearch>> searchAll(String metadata, int start);

    Observable<NSearch> searchMore(String type, String metadata, int start);

    Observable<NSearch> searchByType(String type, String type1, int page);

    List<String> getSearchHistory();

    List<String> trimHistory(List<String> histories);
}

/*
 * Runs keyword searches over music, musician and playlist results through IMAPIClient and records
 * a keyword history. The history is stored as one comma-joined string under "search_history".
 * First pages query all three types, while later pages query one type. Default search words are
 * kept in preferences and pushed to observers through a BehaviorSubject.
 */
package com.dorbedor.radio.models.cache;

import android.content.Context;
import android.text.TextUtils;

import com.dorbedor.radio.models.core.IMAPIClient;
import com.dorbedor.radio.models.core.SearchApi;
import com.dorbedor.radio.models.model.NSearch;
import com.dorbedor.radio.models.model.NSearchWords;
import com.dorbedor.radio.models.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func3;
import rx.subjects.BehaviorSubject;

public class SearchRepository implements SearchApi {


	private final IMAPIClient apiClient;
	/**
	 * Seeded from preferences at construction, so each new observer gets the current words at
	 * once.
	 */
	private BehaviorSubject<NSearchWords> searchWordsSubject;

	public SearchRepository(Context context, IMAPIClient apiClient) {
		this.apiClient = apiClient;
		searchWordsSubject = BehaviorSubject.create(getSearchWords());
	}

	/**
	 * For page 1, type is ignored: the three types are searched in turn, giving three NSearch
	 * values. Unlike searchMore, these results do not get type or real set. Later pages query only
	 * the given type.
	 */
	@Override
	public Observable<NSearch> searchByType(String type, final String keyword, int page) {

		if (page == 1) {
			return Observable.concat(
					apiClient.search("music", keyword, 1, 20),
					apiClient.search("musician", keyword, 1, 20),
					apiClient.search("playlist", keyword, 1, 20))
					.observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(new Action0() {
						// Runs at subscription time, before any result arrives, so the keyword is
						// recorded even if a search fails. For example, with 20 stored entries, a
						// new keyword makes 21 and removing index 20 drops the oldest. A repeated
						// keyword is removed first, so the count stays at 20.
						@Override
						public void call() {
							// move the keyword to the front and keep at most 20 entries
							List<String> history = getSearchHistory();
							if (history.contains(keyword)) {
								history.remove(keyword);
							}
							history.add(0, keyword);

							if (history.size() > 20) {
								history.remove(20);
							}

							saveSearchHistory(history);
						}
					});

		} else {
			return apiClient.search(type, keyword, page, 20).observeOn(
					AndroidSchedulers.mainThread());
		}

	}

	/**
	 * zip emits once all three page-1 searches finish and fails if any one fails. Pages other than
	 * 1 return null.
	 */
	@Override
	public Observable<LinkedHashMap<String, NSearch>> searchAll(final String keyword, final int page) {
		if (page == 1) {
			return Observable.zip(
					searchMore("music", keyword, 1),
					searchMore("musician", keyword, 1),
					searchMore("playlist", keyword, 1),
					new Func3<NSearch, NSearch, NSearch, LinkedHashMap<String, NSearch>>() {
						@Override
						public LinkedHashMap<String, NSearch> call(NSearch n1, NSearch n2, NSearch n3) {
							return NSearch.zip(n1, n2, n3);
						}
					})
					.observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(new Action0() {
						@Override
						public void call() {
							// move the keyword to the front and keep at most 20 entries
							List<String> history = getSearchHistory();
							if (history.contains(keyword)) {
								history.remove(keyword);
							}
							history.add(0, keyword);

							if (history.size() > 20) {
								history.remove(20);
							}

							saveSearchHistory(history);
						}
					});

		} else {
			return null;
		}
	}

	@Override
	public Observable<NSearch> searchMore(final String type, final String keyword, final int page) {
		return apiClient.search(type, keyword, page, 20).doOnNext(new Action1<NSearch>() {
			@Override
			public void call(NSearch nSearch) {
				nSearch.type = type;
				if ("music".equals(type)) {
					nSearch.real = nSearch.music_list;
				} else if ("musician".equals(type)) {
					nSearch.real = nSearch.author_list;
				} else {
					nSearch.real = nSearch.playlist_list;
				}
			}
		}).observeOn(AndroidSchedulers.mainThread());
	}

	@Override
	public List<String> getSearchHistory() {
		// A stored value of "a,b," splits into a, b and an empty tail. Blank pieces are dropped,
		// and kept entries are not trimmed. A keyword that contains a comma comes back as separate
		// entries.
		String[] historyStr = ((String) PreferenceUtils.getValue("search_history", "")).split(",");
		List<String> history = new ArrayList<String>();
		for (String s : historyStr) {

			if (!TextUtils.isEmpty(s.trim())) {
				history.add(s);
			}
		}
		return history;
	}

	@Override
	public List<String> trimHistory(List<String> trim) {
		List<String> history = getSearchHistory();
		if (trim != null) {
			history.removeAll(trim);
			saveSearchHistory(history);
		}
		return history;
	}

	@Override
	public NSearchWords getSearchWords() {
		// Never returns null; missing words give an empty NSearchWords.
		NSearchWords words = PreferenceUtils.getObject("splash_search_default_words_obj", NSearchWords.class);
		return words == null ? new NSearchWords() : words;
	}

	@Override
	public void updateSearchWords(NSearchWords words) {
		// Observers are notified before the words are persisted.
		searchWordsSubject.onNext(words);
		PreferenceUtils.putObject("splash_search_default_words_obj", words);
	}

	@Override
	public Observable<NSearchWords> observeSearchWords() {
		return searchWordsSubject.asObservable().observeOn(AndroidSchedulers.mainThread());
	}


    /**
     * Every entry is followed by a comma. An empty list writes "", which getSearchHistory reads
     * back as an empty list.
     */
    private void saveSearchHistory(List<String> history) {
        StringBuilder builder = new StringBuilder();
        for (String s : history) {
            builder.append(s).append(",");
        }

        PreferenceUtils.putValue("search_history", builder.toString());
    }
}

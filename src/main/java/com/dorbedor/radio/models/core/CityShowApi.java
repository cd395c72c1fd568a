/*
 * Declares city selection and location lookup along with paged show listings, show details and
 * favoring, with city and show data exposed as RxJava Observables.
 */
package com.dorbedor.radio.models.core;

import com.dorbedor.radio.models.model.NCity;
import com.dorbedor.radio.models.model.NCityList;
import com.dorbedor.radio.models.model.NShow;
import com.dorbedor.radio.models.model.NShowDetail;
import com.dorbedor.radio.models.model.NShowPage;

import retrofit2.Response;

import rx.Observable;

public interface CityShowApi {

	/**
	 * Location modes are plain int flags: 0 for auto and 1 for manual.
	 */
	int LOCATION_MODE_AUTO = 0;
	int LOCATION_MODE_MANUAL = 1;

	String LOCATION_ERROR_KEY = "location_provider_error";

	Observable<NCity> observeCity();

	void selectCity(String cityName, NCity city);

	NCity getSavedCity();

	Observable<NCity> fetchCurrentCity();

	Observable<NCity> findCity(String city);

	void relocate();

	Observable<NCityList> fetchCityList();

	void saveLocationInfo(NCity city);

    /**
     * A checked exception with no fields or message, so a handler can tell it apart only by its
     * type.
     */
    final class LocationProviderException extends Exception {}

	Observable<NShowPage> observeCityShows();

	Observable<NShow.Action> observeShowActions();

	Observable<NShowPage> fetchMusicianShows(final int musicianId, int page);

	Observable<NShowPage> fetchFavoredShows(int page);

	Observable<NShowPage> fetchShowsByCity(String city, int page);

	NCity getLocatedCity();

    Observable<NShowDetail> fetchShowDetail(final int id);

    /**
     * Returns the raw Retrofit Response, so callers check its status code themselves instead of
     * relying on an error signal.
     */
    Observable<Response<Object>> favorShow(int showId);

    Observable<Response<Object>> unfavorShow(int showId);

}

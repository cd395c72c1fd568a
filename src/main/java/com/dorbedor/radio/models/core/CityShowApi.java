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
	 * Location modes are plain ints: 0 is auto and 1 is manual.
	 */
	int LOCATION_MODE_AUTO = 0;
	int LOCATION_MODE_MANUAL = 1;

	String LOCATION_ERROR_KEY = "location_provider_error";

	Observable<NCity> fetchLocatedCity();

	void saveCity(String locationErrorKey, NCity city);

	NCity getSavedCity();

	Observable<NCity> fetchCurrentCity();

	Observable<NCity> findCity(String city);

	void clearLocation();

	Observable<NCityList> fetchCityList();

	void saveLocationInfo(NCity city);

    /**
     * This is a checked exception with no fields or message. It is final, so it cannot be
     * subclassed.
     */
    final class LocationProviderException extends Exception {}

	Observable<NShowPage> fetchShowsPage();

	Observable<NShow.Action> observeShowActions();

	Observable<NShowPage> fetchShowPageFor(final int id, int start);

	Observable<NShowPage> fetchShowPage(int start);

	Observable<NShowPage> fetchShowsByCity(String name, int start);

	NCity getLocatedCity();

    Observable<NShowDetail> fetchShowDetail(final int id);

    Observable<Response<Object>> favorShow(int showId);

    Observable<Response<Object>> unfavorShow(int showId);

}

package com.dorbedor.radio.models.core;

import com.dorbedor.radio.models.model.NCity;
import com.dorbedor.radio.models.model.NCityList;
import com.dorbedor.radio.models.model.NShow;
import com.dorbedor.radio.models.model.NShowDetail;
import com.dorbedor.radio.models.model.NShowPage;

import retrofit2.Response;

import rx.h_2;

public interface CityShowApi {

	/**
	 * Location modes are plain ints: 0 is auto and 1 is manual.
	 */
	int LOCATION_MODE_AUTO = 0;
	int LOCATION_MODE_MANUAL = 1;

	String LOCATION_ERROR_KEY = "location_provider_error";

	h_2<NCity> fetchLocatedCity();

	void saveCity(String locationErrorKey, NCity city);

	NCity getSavedCity();

	h_2<NCity> fetchCurrentCity();

	h_2<NCity> findCity(String city);

	void clearLocation();

	h_2<NCityList> fetchCityList();

	void saveLocationInfo(NCity city);

    /**
     * This is a checked exception with no fields or message. It is final, so it cannot be
     * subclassed.
     */
    final class LocationProviderException extends Exception {}

	h_2<NShowPage> fetchShowsPage();

	h_2<NShow.Action> fetchShowAction();

	h_2<NShowPage> fetchShowPageFor(final int id, int start);

	h_2<NShowPage> fetchShowPage(int start);

	h_2<NShowPage> fetchShowsByCity(String name, int start);

	NCity getLocatedCity();

    h_2<NShowDetail> fetchShowDetail(final int id);

    h_2<Response<Object>> followShow(int showId);

    h_2<Response<Object>> unfollowShow(int showId);

}

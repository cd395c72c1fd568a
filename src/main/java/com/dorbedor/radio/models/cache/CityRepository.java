/*
 * Serves city, show, favorite and location data by wrapping IMAPIClient calls, with results
 * delivered on the Android main thread. It keeps city state in two preference keys,
 * "location_info" and "location_info_auto". A location lookup takes one network-provider fix,
 * gives up after ten seconds, and turns the coordinates into a city through getCityString. Lookup
 * progress goes out on citySubject as locate_state codes: 1 on subscribe, 2 for a resolved or
 * chosen city, 0 on failure and 3 for the fallback. selectCity feeds names to observeCityShows,
 * and the favor and unfavor results go out on actionSubject.
 */
package com.dorbedor.radio.models.cache;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorbedor.radio.models.core.CityShowApi;
import com.dorbedor.radio.models.core.IMAPIClient;
import com.dorbedor.radio.models.model.NCity;
import com.dorbedor.radio.models.model.NCityList;
import com.dorbedor.radio.models.model.NShow;
import com.dorbedor.radio.models.model.NShowDetail;
import com.dorbedor.radio.models.model.NShowPage;
import com.dorbedor.radio.models.utils.PreferenceUtils;
import com.dorbedor.radio.models.utils.SimpleSubscriber;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;

public class CityRepository implements CityShowApi {


    /**
     * Page size for the city and musician show lists; fetchFavoredShows passes its own literal 10.
     */
    private static final int PAGE_SIZE = 10;
    private final Context context;
    /**
     * This field and locationListener are shared by locateCity and fetchCurrentCity. Each
     * subscription overwrites them, and each termination clears the listener.
     */
    private LocationManager locationManager;
    private LocationListener locationListener;
    private final IMAPIClient apiClient;
    private final Gson gson;
    /**
     * Carries names from selectCity. A PublishSubject replays nothing, so names pushed before
     * observeCityShows is subscribed are never loaded.
     */
    private final rx.subjects.PublishSubject<String> cityNameSubject;
    /**
     * Receives Action(0, id) after a favor and Action(1, id) after an unfavor.
     */
    private rx.subjects.PublishSubject<NShow.Action> actionSubject;
    /**
     * Stream of locate states. Late subscribers to observeCity see only states pushed after they
     * subscribe.
     */
    private final rx.subjects.PublishSubject<NCity> citySubject;

    public CityRepository(Context context, IMAPIClient apiClient, Gson gson) {
        this.apiClient = apiClient;
        this.context = context;
        this.gson = gson;
        cityNameSubject = rx.subjects.PublishSubject.create();
        actionSubject = rx.subjects.PublishSubject.create();
        citySubject = rx.subjects.PublishSubject.create();
    }

    @Override
    public Observable<NCityList> fetchCityList() {
        return apiClient.getCityList().observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * A non-null city is published as state 2 and its page is loaded directly. With a null city,
     * the device is located first. For example, with the provider off, locateCity fails, the
     * fallback city with state 3 is emitted, and shows for that fallback are loaded.
     */
    @Override
    public Observable<NShowPage> fetchShowsByCity(final String city, final int page) {

        if (city != null) {
            citySubject.onNext(new NCity(city, 0, 0, 2));
            return apiClient.getCityShowList(city, page, PAGE_SIZE).observeOn(AndroidSchedulers.mainThread());
        }

        // onErrorReturn sits before flatMap, so only location errors become the fallback; a
        // failing getCityShowList still reaches the subscriber.
        return locateCity()
                .onErrorReturn(new Func1<Throwable, NCity>() {
                    @Override
                    public NCity call(Throwable throwable) {

                        // Any error (a disabled provider, a timeout or a failed city lookup)
                        // maps to the fallback city with locate_state 3.
                        //定位失败
                        NCity cityForFallback = new NCity("全国", 0, 0, 3);
                        citySubject.onNext(cityForFallback);
                        return cityForFallback;

                    }
                })
                .flatMap(new Func1<NCity, Observable<NShowPage>>() {
                    @Override
                    public Observable<NShowPage> call(NCity city) {
                        // Only a really located city is written to both keys. The fallback (state
                        // 3) is never persisted, so getLocatedCity cannot return it later.
                        if (city.locate_state != 3) {
                            Log.v("AAA", "定位：" + city.city);
                            PreferenceUtils.putValue("location_info", gson.toJson(city));
                            PreferenceUtils.putValue("location_info_auto", gson.toJson(city));
                        }
                        return apiClient.getCityShowList(city.city, page, PAGE_SIZE);
                    }

                }).observeOn(AndroidSchedulers.mainThread());


    }

    @Override
    public Observable<NShowPage> fetchFavoredShows(int page) {
        return apiClient.getUserFavoredShowList(page, 10).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<NShowDetail> fetchShowDetail(int showId) {
        return apiClient.getShow(showId).observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Reads "location_info", which fetchShowsByCity and observeCityShows write, and republishes it
     * on citySubject. An empty stored string returns null and publishes nothing.
     */
    @Override
    public NCity getLocatedCity() {
        NCity locationData;
        String cityJson = (String) PreferenceUtils.getValue("location_info", "");
        if ("".equals(cityJson)) {
            locationData = null;
        } else {
            try {
                locationData = gson.getAdapter(TypeToken.get(NCity.class)).fromJson(cityJson);
                // A parsed null or a blank city first publishes state 0; the parsed value itself
                // is still published on the next line.
                if (locationData == null || TextUtils.isEmpty(locationData.city)) {
                    citySubject.onNext(new NCity(null, 0, 0, 0));
                }
                citySubject.onNext(locationData);

            } catch (IOException e) {
                citySubject.onNext(new NCity(null, 0, 0, 0));
                locationData = null;
            }
        }

        return locationData;
    }

    /**
     * Reads "location_info_auto", which is written by located cities, selectCity with info,
     * relocate, fetchCurrentCity and saveLocationInfo. Unlike getLocatedCity, it publishes
     * nothing.
     */
    @Override
    public NCity getSavedCity() {
        NCity locationData;
        String cityJson = (String) PreferenceUtils.getValue("location_info_auto", "");
        if ("".equals(cityJson)) {
            locationData = null;
        } else {
            try {
                locationData = gson.getAdapter(TypeToken.get(NCity.class)).fromJson(cityJson);

            } catch (IOException e) {
                locationData = null;
                e.printStackTrace();
            }
        }

        return locationData;
    }

    /**
     * Chains a one-shot network fix into a reverse geocode and reports each stage on citySubject.
     * publish().refCount() shares one location request among concurrent subscribers of the same
     * returned Observable. Each call, however, builds a new chain.
     */
    private Observable<NCity> locateCity() {
        return Observable.create(new Observable.OnSubscribe<Location>() {
            @Override
            public void call(final Subscriber<? super Location> subscriber) {
                // Stored in a field so the doOnTerminate step can reach it to remove the listener.
                locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                try {
                    // A disabled network provider, or a failing check, is reported as
                    // LocationProviderException.
                    if (!locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                        subscriber.onError(new LocationProviderException());
                    }
                } catch (Exception e) {
                    subscriber.onError(new LocationProviderException());
                }
                locationListener = new LocationListener() {

                    @Override
                    public void onStatusChanged(String provider, int status, Bundle extras) {
                        Log.v("AAA", "change");

                    }

                    @Override
                    public void onProviderEnabled(String provider) {
                        Log.v("AAA", "enable");
                    }

                    @Override
                    public void onProviderDisabled(String provider) {
                        Log.v("AAA", "disable");
                    }

                    @Override
                    public void onLocationChanged(Location location) {
                        subscriber.onNext(location);
                        subscriber.onCompleted();
                    }
                };
                // With a null looper, the callback is delivered on the calling thread's looper, so
                // subscription must happen on a thread that has one.
                locationManager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, locationListener, null);


            }
        }).timeout(10, TimeUnit.SECONDS)
                .doOnTerminate(new Action0() {
                    @Override
                    public void call() {
                        // Runs on completion, on error, or on the TimeoutException raised when no
                        // fix arrives within 10 seconds. Nulling the field keeps a later
                        // termination from removing the listener again.
                        if (locationManager != null && locationListener != null) {
                            locationManager.removeUpdates(locationListener);
                            locationListener = null;
                        }
                    }
                })
                .flatMap(new Func1<Location, Observable<NCity>>() {
                    @Override
                    public Observable<NCity> call(Location location) {
                        // A failed geocode goes through the doOnError step below, just like a
                        // location failure.
                        return apiClient.getCityString(location.getLatitude(), location.getLongitude());
                    }
                })
                .doOnNext(new Action1<NCity>() {
                    @Override
                    public void call(NCity s) {
                        // Republishes the geocoded city as state 2, keeping its lat/lng.
                        // Downstream still receives the server's NCity unchanged.
                        citySubject.onNext(new NCity(s.city, s.lat, s.lng, 2));
                    }
                })
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        citySubject.onNext(new NCity(null, 0, 0, 0));

                    }
                })
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // Placed before publish(), so state 1 is sent once per shared upstream
                        // connection, not once per subscriber.
                        citySubject.onNext(new NCity(null, 0, 0, 1));

                    }
                }).publish().refCount();


    }


    @Override
    public void selectCity(final String cityName, NCity city) {

        // A null info leaves "location_info_auto" untouched. The name is always pushed, which
        // triggers a page-1 load in observeCityShows.
        if (city != null) {
            PreferenceUtils.putValue("location_info_auto", gson.toJson(city));
        }
        cityNameSubject.onNext(cityName);
    }

    @Override
    public Observable<NShowPage> observeCityShows() {
        // Each name from selectCity loads page 1 and is published with locate_state 2.
        return cityNameSubject.asObservable().concatMap(new Func1<String, Observable<NShowPage>>() {
            @Override
            public Observable<NShowPage> call(String city) {
                citySubject.onNext(new NCity(city, 0, 0, 2));
                return apiClient.getCityShowList(city, 1, PAGE_SIZE);
            }
        }).doOnNext(new Action1<NShowPage>() {
            @Override
            public void call(NShowPage nShowPage) {
                // Stores the city named in the response, not the requested name, as
                // "location_info" for getLocatedCity.
                PreferenceUtils.putValue("location_info", gson.toJson(new NCity(nShowPage.city)));
            }
        }).observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * The subscription is not kept, so it cannot be cancelled. Errors are only logged. The API's
     * NCity is saved as returned, while citySubject still sees states 1 and then 2 or 0.
     */
    @Override
    public void relocate() {
        locateCity().subscribe(new SimpleSubscriber<NCity>() {
            @Override
            public void onError(Throwable e) {
                Log.v("AAA", e.toString());
            }

            @Override
            public void onNext(NCity city) {
                PreferenceUtils.putValue("location_info_auto", gson.toJson(city));
            }
        });
    }

    /**
     * Repeats locateCity's fix-then-geocode steps but publishes nothing on citySubject and is not
     * shared. It saves the found city to "location_info_auto", and errors reach the caller.
     */
    @Override
    public Observable<NCity> fetchCurrentCity() {

        return Observable.create(new Observable.OnSubscribe<Location>() {
            @Override
            public void call(final Subscriber<? super Location> subscriber) {
                locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                try {
                    if (!locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                        subscriber.onError(new LocationProviderException());
                    }
                } catch (Exception e) {
                    subscriber.onError(new LocationProviderException());
                }
                locationListener = new LocationListener() {

                    @Override
                    public void onStatusChanged(String provider, int status, Bundle extras) {
                    }

                    @Override
                    public void onProviderEnabled(String provider) {
                    }

                    @Override
                    public void onProviderDisabled(String provider) {
                    }

                    @Override
                    public void onLocationChanged(Location location) {
                        subscriber.onNext(location);
                        subscriber.onCompleted();
                    }
                };
                locationManager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, locationListener, null);


            }
        }).timeout(10, TimeUnit.SECONDS).doOnTerminate(new Action0() {
            @Override
            public void call() {
                if (locationManager != null && locationListener != null) {
                    locationManager.removeUpdates(locationListener);
                    locationListener = null;
                }
            }
        }).flatMap(new Func1<Location, Observable<NCity>>() {
            @Override
            public Observable<NCity> call(Location location) {
                return apiClient.getCityString(location.getLatitude(), location.getLongitude());
            }
        }).doOnNext(new Action1<NCity>() {
            @Override
            public void call(NCity city) {
                PreferenceUtils.putValue("location_info_auto", gson.toJson(city));
            }
        }).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public void saveLocationInfo(NCity city) {
        PreferenceUtils.putValue("location_info_auto", gson.toJson(city));
    }


    @Override
    public Observable<NCity> findCity(String name) {
        return apiClient.getCityLatLng(name).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Response<Object>> favorShow(final int showId) {
        // doOnNext comes after observeOn, so the action is pushed on the main thread. It is pushed
        // for any emitted Response, whatever its HTTP status.
        return apiClient.favorShow("favour", showId).observeOn(AndroidSchedulers.mainThread()).doOnNext(new Action1<Response>() {
            @Override
            public void call(Response response) {
                actionSubject.onNext(new NShow.Action(0, showId));
            }
        });
    }

    @Override
    public Observable<Response<Object>> unfavorShow(final int showId) {
        // Same flow as favorShow, with action code 1.
        return apiClient.favorShow("unfavour", showId).observeOn(AndroidSchedulers.mainThread()).doOnNext(new Action1<Response>() {
            @Override
            public void call(Response response) {
                actionSubject.onNext(new NShow.Action(1, showId));
            }
        });
    }

    @Override
    public Observable<NShowPage> fetchMusicianShows(int musicianId, int page) {
        return apiClient.getMusicianShowList(musicianId, page, PAGE_SIZE).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<NShow.Action> observeShowActions() {
        return actionSubject.asObservable().observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<NCity> observeCity() {
        return citySubject.asObservable().observeOn(AndroidSchedulers.mainThread());
    }


}

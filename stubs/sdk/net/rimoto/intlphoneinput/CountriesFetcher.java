// Stand-in for intl-phone-input (CountriesFetcher), written for this project: the countries come
// from libphonenumber's regions, named in the device's language and sorted by name.
package net.rimoto.intlphoneinput;

import android.content.Context;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

public class CountriesFetcher {
    public static class CountryList extends ArrayList<Country> {
        /** The index of the first country with this dialling code, or -1. */
        public int indexOfDialCode(int dialCode) {
            for (int i = 0; i < size(); i++) {
                if (get(i).getDialCode() == dialCode) {
                    return i;
                }
            }
            return -1;
        }
    }

    public static CountryList getCountries(Context context) {
        PhoneNumberUtil util = PhoneNumberUtil.getInstance();
        CountryList countries = new CountryList();
        for (String iso : util.getSupportedRegions()) {
            String name = new Locale("", iso).getDisplayCountry();
            countries.add(new Country(iso, name, util.getCountryCodeForRegion(iso)));
        }
        Collections.sort(countries, new Comparator<Country>() {
            @Override
            public int compare(Country a, Country b) {
                return a.getName().compareTo(b.getName());
            }
        });
        return countries;
    }
}

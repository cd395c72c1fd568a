// Stand-in for intl-phone-input (IntlPhoneInput), written for this project (the library is not
// served): a country picker (dialling code) beside a phone-number field, checked with
// libphonenumber. The field's id is the app resource id "intl_phone_edit__phone".
package net.rimoto.intlphoneinput;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import java.util.Locale;

public class IntlPhoneInput extends LinearLayout {
    private final PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
    private final Spinner mCountrySpinner;
    private final CountrySpinnerAdapter mCountrySpinnerAdapter;
    private final EditText mPhoneEdit;
    private final CountriesFetcher.CountryList mCountries;

    public IntlPhoneInput(Context context) {
        this(context, null);
    }

    public IntlPhoneInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mCountries = CountriesFetcher.getCountries(context);
        mCountrySpinnerAdapter = new CountrySpinnerAdapter(context);
        mCountrySpinnerAdapter.addAll(mCountries);
        mCountrySpinner = new Spinner(context);
        mCountrySpinner.setAdapter(mCountrySpinnerAdapter);
        mPhoneEdit = new EditText(context);
        mPhoneEdit.setId(context.getResources().getIdentifier("intl_phone_edit__phone", "id", context.getPackageName()));
        mPhoneEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        mPhoneEdit.setSingleLine(true);
        addView(mCountrySpinner, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(mPhoneEdit, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        setDefault();
    }

    /** Selects the country of the SIM card, else of the device's locale. */
    public void setDefault() {
        String iso = null;
        TelephonyManager telephony = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
        if (telephony != null) {
            iso = telephony.getSimCountryIso();
        }
        if (TextUtils.isEmpty(iso)) {
            iso = Locale.getDefault().getCountry();
        }
        selectCountry(iso);
    }

    private void selectCountry(String iso) {
        for (int i = 0; i < mCountrySpinnerAdapter.getCount(); i++) {
            if (mCountrySpinnerAdapter.getItem(i).getIso().equalsIgnoreCase(iso)) {
                mCountrySpinner.setSelection(i);
                return;
            }
        }
    }

    private String selectedIso() {
        Country country = (Country) mCountrySpinner.getSelectedItem();
        return country != null ? country.getIso() : null;
    }

    /** A number with a leading + also selects its country; any other is taken as a national number. */
    public void setNumber(String number) {
        try {
            Phonenumber.PhoneNumber parsed = phoneUtil.parse(number, selectedIso());
            String iso = phoneUtil.getRegionCodeForNumber(parsed);
            if (iso != null) {
                selectCountry(iso);
            }
            mPhoneEdit.setText(String.valueOf(parsed.getNationalNumber()));
        } catch (NumberParseException e) {
            mPhoneEdit.setText(number);
        }
    }

    /** The number typed, in the selected country; null when it cannot be read as a number. */
    public Phonenumber.PhoneNumber getPhoneNumber() {
        try {
            return phoneUtil.parse(mPhoneEdit.getText().toString(), selectedIso());
        } catch (NumberParseException e) {
            return null;
        }
    }

    public boolean isValid() {
        Phonenumber.PhoneNumber number = getPhoneNumber();
        return number != null && phoneUtil.isValidNumber(number);
    }
}

/*
 * Sets up an international phone-number input for subclasses once their view exists. The inner
 * phone edit text gets a grey hint, the register hint text and this fragment as its focus
 * listener, whose onFocusChange the subclasses supply. The input's country list is then reordered
 * so that four chosen dial codes come first, the spinner adapter is refilled from that list, the
 * spinner's selection listener is wrapped, and setDefault() is called. Focus is finally requested
 * on the input.
 */
package com.dorbedor.radio.ui.fragment.oauth;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.BindView;

import com.dorbedor.radio.R;
import com.dorbedor.radio.ui.fragment.BaseFragment;

import java.lang.reflect.Field;
import java.util.List;

import net.rimoto.intlphoneinput.IntlPhoneInput;
import net.rimoto.intlphoneinput.CountriesFetcher;
import net.rimoto.intlphoneinput.Country;
import net.rimoto.intlphoneinput.CountrySpinnerAdapter;

/**
 * Base for phone-number screens. It adjusts the international phone input's hint and country list
 * through reflection on its fields "mCountries", "mCountrySpinnerAdapter" and "mCountrySpinner".
 */
public abstract class ISOPHONEFragment extends BaseFragment implements View.OnFocusChangeListener {

	@Nullable
	@BindView(R.id.phone_number)
	IntlPhoneInput mITLPhoneNumber;

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// mITLPhoneNumber is dereferenced here without a null test, so subclasses that reach this
		// method need R.id.phone_number in their layout.
		final EditText editText = (EditText) mITLPhoneNumber.findViewById(R.id.intl_phone_edit__phone);
		editText.setOnFocusChangeListener(this);
		editText.setHintTextColor(getResources().getColor(R.color.common_font_color_gray));
		editText.setHint(R.string.register_input_phone_number);
		try {
			Field countryPickerField;
			countryPickerField = IntlPhoneInput.class.getDeclaredField("mCountries");
			countryPickerField.setAccessible(true);
			CountriesFetcher.CountryList countries = (CountriesFetcher.CountryList) countryPickerField.get(mITLPhoneNumber);

			// Each index is looked up after the previous move, so earlier moves do not spoil later
			// lookups; dial codes 86, 852, 886 and 853 end at positions 0 to 3 in that order. Any
			// exception here or below is caught and printed, and the remaining steps are skipped.
			moveItem(countries, countries.indexOfDialCode(86), 0);
			moveItem(countries, countries.indexOfDialCode(852), 1);
			moveItem(countries, countries.indexOfDialCode(886), 2);
			moveItem(countries, countries.indexOfDialCode(853), 3);

			Field phonePickerField;
			phonePickerField = IntlPhoneInput.class.getDeclaredField("mCountrySpinnerAdapter");
			phonePickerField.setAccessible(true);
			CountrySpinnerAdapter pickerAdapter = (CountrySpinnerAdapter) phonePickerField.get(mITLPhoneNumber);
			// The adapter is cleared and refilled so the spinner shows the reordered list.
			pickerAdapter.clear();
			pickerAdapter.addAll(countries);

			Field phoneSpinnerField;
			phoneSpinnerField = IntlPhoneInput.class.getDeclaredField("mCountrySpinner");
			phoneSpinnerField.setAccessible(true);
			Spinner phoneSpinner = (Spinner) phoneSpinnerField.get(mITLPhoneNumber);

			// The existing listener is kept and called first, so the input's own reaction to a
			// selection still happens before the hint is set again.
			final AdapterView.OnItemSelectedListener previousListener = phoneSpinner.getOnItemSelectedListener();
			phoneSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
					if (previousListener != null) {
						previousListener.onItemSelected(adapterView, view, position, id);
					}
					editText.setHint(R.string.register_input_phone_number);
				}

				@Override
				public void onNothingSelected(AdapterView<?> adapterView) {

				}
			});
			// Called only after the list, adapter and listener have been replaced.
			mITLPhoneNumber.setDefault();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Focus is requested whether or not the reflection steps succeeded.
		mITLPhoneNumber.requestFocus();
	}


	/**
	 * Removes the element at fromIndex and inserts it at toIndex, shifting the elements between
	 * them; for example, moving index 5 to 0 pushes old indexes 0 to 4 up by one. fromIndex must
	 * be a valid index, or get() throws.
	 */
	protected void moveItem(List<Country> countries, int fromIndex, int toIndex) {
		Country currentCountry = countries.get(fromIndex);
		countries.remove(fromIndex);
		countries.add(toIndex, currentCountry);
	}

}

// Stand-in for intl-phone-input (CountrySpinnerAdapter), written for this project: shows each
// country as "name +code".
package net.rimoto.intlphoneinput;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class CountrySpinnerAdapter extends ArrayAdapter<Country> {
    public CountrySpinnerAdapter(Context context) {
        super(context, android.R.layout.simple_spinner_item);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText("+" + getItem(position).getDialCode());
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getDropDownView(position, convertView, parent);
        Country country = getItem(position);
        view.setText(country.getName() + " +" + country.getDialCode());
        return view;
    }
}

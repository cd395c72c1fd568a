// Stand-in for intl-phone-input (Country), written for this project: a country of the picker,
// with its ISO code, name and dialling code.
package net.rimoto.intlphoneinput;

public class Country {
    private final String iso;
    private final String name;
    private final int dialCode;

    public Country(String iso, String name, int dialCode) {
        this.iso = iso;
        this.name = name;
        this.dialCode = dialCode;
    }

    public String getIso() {
        return iso;
    }

    public String getName() {
        return name;
    }

    public int getDialCode() {
        return dialCode;
    }
}

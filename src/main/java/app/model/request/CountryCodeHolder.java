/*
 * Mutable holder for an optional country code; null means no code is set.
 */
package app.model.request;

public class CountryCodeHolder {

    private Integer countryCode;

    public Integer getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(Integer countryCode) {
        this.countryCode = countryCode;
    }
}

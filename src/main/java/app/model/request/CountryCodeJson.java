/*
 * Converts a CountryCodeHolder to and from a JSON object with a single country_code field.
 */
package app.model.request;

import android.text.TextUtils;

import java.util.Iterator;

import org.json.JSONObject;

public class CountryCodeJson {

    public static CountryCodeHolder parseCountryCode(String json) {
        // Null is returned for empty input or unparseable JSON; any parsed object yields a holder,
        // even if its code stays null.
        CountryCodeHolder countryCodeHolder = null;
        try {
            if (!TextUtils.isEmpty(json)) {
                JSONObject jSONObject = new JSONObject(json);
                Iterator<String> keys = jSONObject.keys();
                countryCodeHolder = new CountryCodeHolder();
                // Only the first key is examined; an object whose first key is not country_code
                // gives a holder with no code.
                if (keys.hasNext()) {
                    String next = keys.next();
                    int keyHash;
                    if (!TextUtils.isEmpty(next)) {
                        keyHash = next.hashCode();
                    } else {
                        keyHash = -1;
                    }
                    int keyIndex = -1;
                    // A key counts only if it passes both the hash comparison and the string
                    // comparison.
                    if (keyHash == 1481071862 && next.equals("country_code")) {
                        keyIndex = 0;
                    }
                    if (keyIndex == 0) {
                        // optInt gives 0 for a value that is not numeric, so "abc" becomes 0 while
                        // "12" becomes 12.
                        countryCodeHolder.setCountryCode(jSONObject.optInt(next));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            countryCodeHolder = null;
        }
        return countryCodeHolder;
    }

    public static String toJson(CountryCodeHolder holder) {
        if (holder == null) {
            return null;
        }
        Integer countryCode = holder.getCountryCode();
        JSONObject jSONObject = new JSONObject();
        try {
            // A null code serializes to {}, not to null.
            if (countryCode != null) {
                jSONObject.put("country_code", countryCode);
            }
            return jSONObject.toString();
        } catch (Exception e) {
             e.printStackTrace();
        }
        return null;
    }
}

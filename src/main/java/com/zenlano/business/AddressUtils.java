/*
 * Joins a city, state and ZIP into one address line, treating null or empty parts as absent so
 * that no stray comma or space appears.
 */
package com.zenlano.business;

import com.zenlano.core.Utilities;

public class AddressUtils {
    public static String buildCityStateZip(String city, String state, String zip) {
        boolean cityIsEmpty = Utilities.isNullOrEmpty(city);
        boolean stateIsEmpty = Utilities.isNullOrEmpty(state);
        boolean zipIsEmpty = Utilities.isNullOrEmpty(zip);
        
        if (cityIsEmpty && stateIsEmpty && zipIsEmpty) {
            return "";
        }

        StringBuilder buf = new StringBuilder();
        // The comma appears only when both city and state exist: ("Austin", "TX", "78701") gives
        // "Austin, TX 78701", but ("Austin", "", "78701") gives "Austin 78701".
        if (!cityIsEmpty && !stateIsEmpty) {
            buf.append(city);
            buf.append(", ");
            buf.append(state);
        }
        else if (!cityIsEmpty) {
            buf.append(city);
        }
        else if (!stateIsEmpty) {
            buf.append(state);
        }

        if (!zipIsEmpty) {
            // A space goes in only if something comes before the ZIP, so a ZIP alone yields
            // "78701".
            if (buf.length() != 0) {
                buf.append(' ');
            }
            buf.append(zip);
        }
        
        return buf.toString();
    }
}

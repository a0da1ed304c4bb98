/*
 * Stand-in for the device's geocoding service, which can't be had here: Geocoder's
 * getFromLocationName looks the name up in stubs/robolectric/gazetteer.tsv (name, country,
 * country code, latitude, longitude) and answers with those addresses. A Robolectric shadow,
 * registered in src/test/resources/robolectric.properties for the start command and the tests.
 */
package com.teltanix.thaiastrolite.hosts;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@Implements(Geocoder.class)
public class GazetteerGeocoder {
    @Implementation
    protected List<Address> getFromLocationName(String locationName, int maxResults) throws IOException {
        List<Address> found = new ArrayList<>();
        String wanted = locationName.trim().toLowerCase(Locale.ROOT);
        for (String line : Files.readAllLines(Paths.get("stubs/robolectric/gazetteer.tsv"), StandardCharsets.UTF_8)) {
            String[] f = line.split("\t");
            if (f.length < 5 || wanted.isEmpty() || !f[0].toLowerCase(Locale.ROOT).contains(wanted)) continue;
            Address a = new Address(Locale.ENGLISH);
            a.setFeatureName(f[0]);
            a.setLocality(f[0]);
            a.setCountryName(f[1]);
            a.setCountryCode(f[2]);
            a.setLatitude(Double.parseDouble(f[3]));
            a.setLongitude(Double.parseDouble(f[4]));
            found.add(a);
            if (found.size() == maxResults) break;
        }
        return found;
    }
}

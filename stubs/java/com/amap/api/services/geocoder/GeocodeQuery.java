// Stand-in for the AMap SDK's GeocodeQuery: a place name to look up, in a city.
package com.amap.api.services.geocoder;

public class GeocodeQuery {
    private final String locationName;

    public GeocodeQuery(String locationName, String city) {
        // The city is ignored here; the SDK searches within it.
        this.locationName = locationName;
    }

    public String getLocationName() {
        return locationName;
    }
}

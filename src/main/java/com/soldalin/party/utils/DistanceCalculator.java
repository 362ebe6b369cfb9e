/*
 * Turns two coordinates into a display distance with the haversine formula on a sphere of fixed
 * radius. A null start coordinate throws when it is unboxed.
 */
package com.soldalin.party.utils;

import java.util.Locale;

/**
 * Great-circle distance between two points given as longitude and latitude in degrees, as the
 * lists show it: metres below one kilometre, else kilometres with one decimal.
 */
public class DistanceCalculator {
    private static final double EARTH_RADIUS_METERS = 6371000;

    public static String calculateDistance(Double startLng, Double startLat, double endLng, double endLat) {
        double dLat = Math.toRadians(endLat - startLat);
        double dLng = Math.toRadians(endLng - startLng);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(startLat)) * Math.cos(Math.toRadians(endLat)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        // Math.min keeps asin's argument at most 1, because rounding can push sqrt(a) just past 1
        // and asin would then give NaN.
        double meters = 2 * EARTH_RADIUS_METERS * Math.asin(Math.min(1, Math.sqrt(a)));
        // The unrounded value is tested, so 999.6 m prints as "1000m" rather than "1.0km".
        if (meters < 1000) {
            return String.format(Locale.US, "%dm", Math.round(meters));
        }
        return String.format(Locale.US, "%.1fkm", meters / 1000);
    }
}

/*
 * Callback for observers: onLocation receives fixes, onMessage receives text.
 */
package app.location2;

import app.util.GeoLocation;

public interface LocationObserver {
    void onLocation(GeoLocation geoLocation);

    void onMessage(String str);
}

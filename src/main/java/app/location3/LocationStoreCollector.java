/*
 * Flow collector whose kind, fixed at construction, chooses which LocationStore state an emitted
 * value updates. Kind 0 takes a LocationPermissionStatus into permissionState, kind 1 takes a
 * LocationStatus into modeFlow, and any other kind takes a UniLocation. emit does its work
 * directly, never suspends and returns Unit.
 */
package app.location3;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import app.filelog.AppLogger;
import app.filelog.LogCategory;
import app.data.geo.LocationPermissionStatus;
import app.data.geo.LocationSource;
import app.data.geo.LocationStatus;
import app.data.geo.UniLocation;
import kotlinx.coroutines.flow.FlowCollector;
import app.logging.MapHelpers;
import text.Strings;

public final class LocationStoreCollector implements FlowCollector {
    public final int kind;
    public final LocationStore store;

    public LocationStoreCollector(LocationStore locationStore, int i) {
        this.kind = i;
        this.store = locationStore;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        switch (this.kind) {
            case 0:
                LocationPermissionStatus locationPermissionStatus = (LocationPermissionStatus) obj;
                // Logs before setValue, so the line shows the incoming status next to the one it
                // replaces.
                MapHelpers.logInfo(AppLogger.INSTANCE, "[LocationStore] permissionStream emitted: " + locationPermissionStatus + " (current: " + this.store.permissionState.getValue() + ")", LogCategory.AppLocation);
                this.store.permissionState.setValue(locationPermissionStatus);
                return Unit.INSTANCE;
            case 1:
                this.store.modeFlow.setValue((LocationStatus) obj);
                return Unit.INSTANCE;
            // Any kind other than 0 or 1 lands here, so a value that is not a UniLocation throws
            // ClassCastException.
            default:
                UniLocation uniLocation = (UniLocation) obj;
                LocationStore locationStore = this.store;
                MapHelpers.logInfo(AppLogger.INSTANCE, Strings.concatToBuilder("[LocationStore] handleLocationUpdate - lat: ", uniLocation.getLatitude(), ", lon: ").append(uniLocation.getLongitude()).toString(), LogCategory.LocationStore);
                locationStore.updateLocation(uniLocation);
                // Only GPS-sourced fixes are saved; other sources update the current location but
                // are not persisted.
                if (uniLocation.getSource() == LocationSource.GPS) {
                    locationStore.saveLocation(uniLocation);
                }
                // stopMonitoring2 runs after every location, GPS or not, once the update and any
                // save are done.
                locationStore.stopMonitoring2();
                return Unit.INSTANCE;
        }
    }
}

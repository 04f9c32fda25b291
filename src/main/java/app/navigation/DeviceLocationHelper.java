/*
 * Sets the device location on a scene's observation context and sends the new context to the
 * render bridge. hideDevice2 logs and then clears the location by passing null. The context is
 * never changed in place: a new ObservationContext copies the timestamp, location and orientation
 * and adds the device location.
 */
package app.navigation;

import app.astro2.DeviceLocation;
import app.astro2.ObservationContext;
import app.filelog.AppLogger;
import app.filelog.LogCategory;
import app.render.ObservationContextSenderKt;
import app.logging.MapHelpers;

public abstract class DeviceLocationHelper {
    public static final void hideDevice2(SceneCoordinator v) {
        AppLogger appLogger = AppLogger.instance;
        MapHelpers.logDebug("hideDevice() called", LogCategory.AppQuaratorDevice);
        setDeviceLocation(v, null);
    }

    public static final void setDeviceLocation(SceneCoordinator v, DeviceLocation deviceLocation) {
        ObservationContext v12 = v.observation;
        // With no observation context there is nothing to copy, so the call only logs a warning
        // and the location is dropped.
        if (v12 == null) {
            AppLogger appLogger = AppLogger.instance;
            MapHelpers.logWarning("Cannot set device location - no observation context available", LogCategory.AppQuaratorDevice);
        } else {
            v.observation = new ObservationContext(v12.timestamp, v12.location, v12.orientation, deviceLocation);
            // The scene keeps the new context even when sending fails. Only an error is logged,
            // and the send is not retried.
            if (!ObservationContextSenderKt.sendObservationContext(v.renderBridge, v.observation)) {
                AppLogger appLogger2 = AppLogger.instance;
                MapHelpers.logErrorMessage("Failed to submit ObservationContext with device location", LogCategory.AppQuaratorDevice);
            }
        }
    }
}

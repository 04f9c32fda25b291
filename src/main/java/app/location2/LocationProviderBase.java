package app.location2;

import kotlin.jvm.functions.Function1;
import app.util.SingletonHolder;

/**
 * Holder type for the shared STATE fields of NetworkTimeSync and UniLocationManager.
 */
public final class LocationProviderBase extends SingletonHolder {
    public LocationProviderBase(Function1 function) {
        super(function);
    }
}

package app.location2;

import app.compose.lambda2.OneArgFunction;
import app.util.SingletonHolder;

/**
 * Holder type for the shared STATE fields of NetworkTimeSync and UniLocationManager.
 */
public final class LocationProviderBase extends SingletonHolder {
    public LocationProviderBase(OneArgFunction function) {
        super(function);
    }
}

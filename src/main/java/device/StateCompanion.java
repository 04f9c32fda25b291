/*
 * Returns ErrorRetryLaunch's serializer by reading the Lazy held in
 * ErrorRetryLaunch.serializerLazy.
 */
package device;

import kotlin.Lazy;

import kotlinx.serialization.KSerializer;

public final class StateCompanion {
    public final KSerializer<ErrorRetryLaunch> serializer() {
        return (KSerializer) ((Lazy) ErrorRetryLaunch.serializerLazy).getValue();
    }
}

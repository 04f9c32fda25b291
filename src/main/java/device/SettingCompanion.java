/*
 * Returns the serializer typed for ComponentSwitchMaps by reading the Lazy held in
 * ComponentSwitchMaps.TransitionsHolder.
 */
package device;

import kotlin.Lazy;

import kotlinx.serialization.KSerializer;

public final class SettingCompanion {
    public final KSerializer<ComponentSwitchMaps> serializer() {
        return (KSerializer) ((Lazy) ComponentSwitchMaps.TransitionsHolder).getValue();
    }
}

package device;

import app2.LazyValue;

import kotlinx.serialization.KSerializer;

public final class SettingCompanion {
    /**
     * Reads ComponentSwitchMaps.TransitionsHolder as a lazy holder for the serializer.
     */
    public final KSerializer<ComponentSwitchMaps> serializer() {
        return (KSerializer) ((LazyValue) ComponentSwitchMaps.TransitionsHolder).getValue();
    }
}

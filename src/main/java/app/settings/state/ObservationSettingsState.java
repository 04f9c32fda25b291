/*
 * Exposes six observation settings as StateFlows, each seeded once from UserPreferencesStore when
 * the object is built. Every setting has a MutableStateFlow that can be written and a read-only
 * view of it made with asStateFlow. Collectors get the current value at once and then every later
 * change. Nothing in this class writes changes back to the store. The public mutable fields are
 * the only way to change what observers see.
 */
package app.settings.state;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import app.storage3.SettingKey;
import app.storage3.UserPreferencesStore;

public final class ObservationSettingsState {
    public final StateFlow<Boolean> autoSaveEnabled;
    /**
     * Backing flow for autoSaveEnabled. The other *Flow fields follow the same pattern: each one
     * feeds the read-only view of the same name.
     */
    public final MutableStateFlow<Boolean> autoSaveEnabledFlow;
    public final StateFlow<Boolean> azimuthInverted;
    public final MutableStateFlow<Boolean> azimuthInvertedFlow;
    public final StateFlow<Boolean> altitudeInverted;
    public final MutableStateFlow<Boolean> altitudeInvertedFlow;
    public final StateFlow<Boolean> magnifyAuto;
    public final MutableStateFlow<Boolean> magnifyAutoFlow;
    /**
     * Integer setting, unlike the others, which are all booleans.
     */
    public final StateFlow<Integer> overlayType;
    public final MutableStateFlow<Integer> overlayTypeFlow;
    public final StateFlow<Boolean> joystickVibration;
    public final MutableStateFlow<Boolean> joystickVibrationFlow;
    /**
     * Kept after construction. The constructor here only reads from it.
     */
    public final UserPreferencesStore settings;

    /**
     * Each setting is read once, synchronously, at this point. Later changes to the store are not
     * seen unless something assigns the matching mutable flow.
     */
    public ObservationSettingsState(UserPreferencesStore settings) {
        this.settings = settings;
        MutableStateFlow<Integer> overlayTypeState = StateFlowKt.MutableStateFlow(Integer.valueOf(settings.readInt(SettingKey.ObservationOverlayType)));
        this.overlayTypeFlow = overlayTypeState;
        // The read-only view is backed by the same flow, so setting overlayTypeFlow.value updates
        // overlayType at once.
        this.overlayType = FlowKt.asStateFlow(overlayTypeState);
        MutableStateFlow<Boolean> autoSaveState = StateFlowKt.MutableStateFlow(Boolean.valueOf(settings.readBoolean(SettingKey.ObservationAutoSaveEnabled)));
        this.autoSaveEnabledFlow = autoSaveState;
        this.autoSaveEnabled = FlowKt.asStateFlow(autoSaveState);
        MutableStateFlow<Boolean> joystickVibrationState = StateFlowKt.MutableStateFlow(Boolean.valueOf(settings.readBoolean(SettingKey.ObservationJoystickVibrationEnabled)));
        this.joystickVibrationFlow = joystickVibrationState;
        this.joystickVibration = FlowKt.asStateFlow(joystickVibrationState);
        MutableStateFlow<Boolean> azimuthInvertedState = StateFlowKt.MutableStateFlow(Boolean.valueOf(settings.readBoolean(SettingKey.ObservationAzimuthAxisInverted)));
        this.azimuthInvertedFlow = azimuthInvertedState;
        this.azimuthInverted = FlowKt.asStateFlow(azimuthInvertedState);
        MutableStateFlow<Boolean> altitudeInvertedState = StateFlowKt.MutableStateFlow(Boolean.valueOf(settings.readBoolean(SettingKey.ObservationAltitudeAxisInverted)));
        this.altitudeInvertedFlow = altitudeInvertedState;
        this.altitudeInverted = FlowKt.asStateFlow(altitudeInvertedState);
        MutableStateFlow<Boolean> magnifyAutoState = StateFlowKt.MutableStateFlow(Boolean.valueOf(settings.readBoolean(SettingKey.ObservationMagnifyAutoEnabled)));
        this.magnifyAutoFlow = magnifyAutoState;
        this.magnifyAuto = FlowKt.asStateFlow(magnifyAutoState);
    }
}

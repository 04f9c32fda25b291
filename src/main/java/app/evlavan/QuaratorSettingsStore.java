/*
 * Keeps six map display toggles in MutableStateFlows, all starting at true, and gives five of them
 * read-only StateFlow views. The constructor also loads two more toggles into local flows. The
 * constructor builds the views first, then reads each toggle from SettingsManager, uses true when
 * getToggle returns null, and logs once. Each of the three setters works the same way. It returns
 * early when the new value equals the current one. Otherwise it sets the flow, writes through
 * SettingsManager and logs a debug line, so a repeated call neither persists nor logs again.
 */
package app.evlavan;

import app.filelog.AppLogger;
import app.filelog.LogCategory;
import app.logging.MapHelpers;
import app.settings.MapSetting;
import app.settings.SettingsManager;

import androidx.compose.foundation.text.contextmenu.internal.k_2;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

/**
 * Holds the quarator display toggles as state flows. Each is seeded from SettingsManager in the
 * constructor and falls back to true when no toggle is stored.
 */
public final class QuaratorSettingsStore {
    /**
     * Mutable source for terrain. setShowPoiLabels also reads it to decide what is persisted for
     * POI labels, so its value at that moment matters.
     */
    public final MutableStateFlow showTerrainState = StateFlowKt.MutableStateFlow(true);
    public final StateFlow showTerrain;
    public final MutableStateFlow showPoiLabelsState = StateFlowKt.MutableStateFlow(true);
    public final StateFlow showPoiLabels;
    public final MutableStateFlow showDeviceIndicatorsState = StateFlowKt.MutableStateFlow(true);
    public final StateFlow showDeviceIndicators;
    public final MutableStateFlow showVisibleSkyAreaState = StateFlowKt.MutableStateFlow(true);
    public final StateFlow showVisibleSkyArea;
    public final MutableStateFlow showConstellationLinesState = StateFlowKt.MutableStateFlow(true);
    public final StateFlow showConstellationLines;
    /**
     * Unlike the other five, this flow has no read-only field, so it can only be observed through
     * this mutable field.
     */
    public final MutableStateFlow showConstellationNamesState = StateFlowKt.MutableStateFlow(true);

    /**
     * The read-only views are built before settings are read. The later setValue calls update the
     * same underlying flows, so each view reports the stored value once the constructor returns.
     */
    public QuaratorSettingsStore() {
        this.showTerrain = FlowKt.asStateFlow(this.showTerrainState);
        // Celestial labels and cardinal points are loaded but not kept by this store
        MutableStateFlow showCelestialLabelsState = StateFlowKt.MutableStateFlow(true);
        FlowKt.asStateFlow(showCelestialLabelsState);
        MutableStateFlow showCardinalPointsState = StateFlowKt.MutableStateFlow(true);
        FlowKt.asStateFlow(showCardinalPointsState);
        this.showPoiLabels = FlowKt.asStateFlow(this.showPoiLabelsState);
        this.showDeviceIndicators = FlowKt.asStateFlow(this.showDeviceIndicatorsState);
        this.showVisibleSkyArea = FlowKt.asStateFlow(this.showVisibleSkyAreaState);
        this.showConstellationLines = FlowKt.asStateFlow(this.showConstellationLinesState);
        FlowKt.asStateFlow(this.showConstellationNamesState);
        SettingsManager settingsManager = SettingsManager.INSTANCE;
        Boolean terrain = settingsManager.getToggle(MapSetting.SHOW_TERRAIN);
        // Null means no toggle is stored. A terrain setting that was never saved leaves the flow
        // at true, while a stored false sets it to false.
        this.showTerrainState.setValue(Boolean.valueOf(terrain != null ? terrain.booleanValue() : true));
        Boolean celestialLabels = settingsManager.getToggle(MapSetting.SHOW_CELESTIAL_LABELS);
        showCelestialLabelsState.setValue(Boolean.valueOf(celestialLabels != null ? celestialLabels.booleanValue() : true));
        Boolean cardinalPoints = settingsManager.getToggle(MapSetting.SHOW_CARDINAL_POINTS);
        showCardinalPointsState.setValue(Boolean.valueOf(cardinalPoints != null ? cardinalPoints.booleanValue() : true));
        Boolean poiLabels = settingsManager.getToggle(MapSetting.SHOW_POI_LABELS);
        this.showPoiLabelsState.setValue(Boolean.valueOf(poiLabels != null ? poiLabels.booleanValue() : true));
        Boolean deviceIndicators = settingsManager.getToggle(MapSetting.SHOW_DEVICE_INDICATORS);
        this.showDeviceIndicatorsState.setValue(Boolean.valueOf(deviceIndicators != null ? deviceIndicators.booleanValue() : true));
        Boolean visibleSkyArea = settingsManager.getToggle(MapSetting.SHOW_VISIBLE_SKY_AREA);
        this.showVisibleSkyAreaState.setValue(Boolean.valueOf(visibleSkyArea != null ? visibleSkyArea.booleanValue() : true));
        Boolean constellationLines = settingsManager.getToggle(MapSetting.SHOW_CONSTELLATION_LINES);
        this.showConstellationLinesState.setValue(Boolean.valueOf(constellationLines != null ? constellationLines.booleanValue() : true));
        Boolean constellationNames = settingsManager.getToggle(MapSetting.SHOW_CONSTELLATION_NAMES);
        this.showConstellationNamesState.setValue(Boolean.valueOf(constellationNames != null ? constellationNames.booleanValue() : true));
        MapHelpers.logInfo(AppLogger.INSTANCE, "[QuaratorSettings] Store initialized", LogCategory.AppQuaratorSettings);
    }

    /**
     * Puts z into the in-memory POI flag, but the persisted value also depends on the terrain
     * flag.
     */
    public final void setShowPoiLabels(boolean z) {
        MutableStateFlow mutableStateFlow = this.showPoiLabelsState;
        // When the value is unchanged, nothing is set, persisted or logged.
        if (((Boolean) mutableStateFlow.getValue()).booleanValue() == z) {
            return;
        }
        // Example: terrain is false, POI is false and z is true. The flow becomes true, but false
        // is stored, so a store built later starts with POI labels off although this one shows
        // them on.
        mutableStateFlow.setValue(Boolean.valueOf(z));
        // POI labels are only persisted as enabled while terrain is shown
        SettingsManager.INSTANCE.setBoolSetting(
            ((Boolean) this.showTerrainState.getValue()).booleanValue() 
                ? ((Boolean) mutableStateFlow.getValue()).booleanValue() 
                : false, 
            MapSetting.SHOW_POI_LABELS
        );
        MapHelpers.logDebug(k_2.l(mutableStateFlow.getValue(), "showPOILabels = "), LogCategory.AppQuaratorSettings);
    }

    /**
     * Same early-return pattern as the POI setter, but the stored value is exactly the new flow
     * value and depends on no other toggle.
     */
    public final void setShowVisibleSkyArea(boolean z) {
        MutableStateFlow mutableStateFlow = this.showVisibleSkyAreaState;
        if (((Boolean) mutableStateFlow.getValue()).booleanValue() == z) {
            return;
        }
        mutableStateFlow.setValue(Boolean.valueOf(z));
        SettingsManager.INSTANCE.setBoolSetting((Boolean) mutableStateFlow.getValue(), MapSetting.SHOW_VISIBLE_SKY_AREA);
        MapHelpers.logDebug(k_2.l(mutableStateFlow.getValue(), "showVisibleSkyArea = "), LogCategory.AppQuaratorSettings);
    }

    /** Device indicators shown or hidden (DeviceIndicatorController); persisted like the other toggles. */
    public final void setAndPersistShowDeviceIndicators(boolean z) {
        MutableStateFlow mutableStateFlow = this.showDeviceIndicatorsState;
        if (((Boolean) mutableStateFlow.getValue()).booleanValue() == z) {
            return;
        }
        // The flow is set before persisting, so the Boolean read back from it for storage equals
        // z.
        mutableStateFlow.setValue(Boolean.valueOf(z));
        SettingsManager.INSTANCE.setBoolSetting((Boolean) mutableStateFlow.getValue(), MapSetting.SHOW_DEVICE_INDICATORS);
        MapHelpers.logDebug(k_2.l(mutableStateFlow.getValue(), "showDeviceIndicators = "), LogCategory.AppQuaratorSettings);
    }
}

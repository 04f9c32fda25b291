/*
 * Applies a boolean toggle from the settings UI to a settings store, with the kind choosing the
 * setting. Kinds 0 and 2 pass the value to the store's own setters, kind 1 updates the terrain
 * display, and any other kind switches constellation lines and names together. Each inline case
 * first compares the new value with its state flow. Only when they differ does it set the flow,
 * persist through SettingsManager and log a debug line under AppQuaratorSettings.
 */
package app.actions;

import androidx.compose.foundation.text.contextmenu.internal.k_2;

import kotlin.jvm.functions.Function1;
import app.filelog.AppLogger;
import app.filelog.LogCategory;
import app.logging.MapHelpers;
import app.evlavan.QuaratorSettingsStore;
import app.settings.MapSetting;
import app.settings.SettingsManager;
import kotlin.Unit;

import kotlinx.coroutines.flow.MutableStateFlow;

public final class SettingToggleHandler implements Function1 {
    public final QuaratorSettingsStore constructedItem;
    public final int kind;

    public SettingToggleHandler(QuaratorSettingsStore quaratorSettingsStore, int i) {
        this.kind = i;
        this.constructedItem = quaratorSettingsStore;
    }

    @Override
    public final Object invoke(Object obj) {
        Unit unitValue = Unit.INSTANCE;
        QuaratorSettingsStore quaratorSettingsStore = this.constructedItem;
        int i = this.kind;
        // Case 1 and the default case unbox the argument, so a null Boolean fails there with a
        // NullPointerException, while cases 0 and 2 hand it on as is.
        Boolean bool = (Boolean) obj;
        switch (i) {
            case 0:
                quaratorSettingsStore.setShowPoiLabels(bool);
                return unitValue;
            case 1:
                boolean booleanValue = bool.booleanValue();
                MutableStateFlow mutableStateFlow = quaratorSettingsStore.showTerrainState;
                // The equality guard stops an unchanged value from being persisted and logged
                // again.
                if (((Boolean) mutableStateFlow.getValue()).booleanValue() != booleanValue) {
                    mutableStateFlow.setValue(bool);
                    SettingsManager settingsManager = SettingsManager.instance;
                    SettingsManager.setBoolSetting((Boolean) mutableStateFlow.getValue(), MapSetting.SHOW_TERRAIN);
                    // The stored POI-label setting keeps the current label choice only while
                    // terrain is on. For example, labels true with terrain set to false stores
                    // false, although the label state flow itself still holds true.
                    SettingsManager.setBoolSetting(((Boolean) mutableStateFlow.getValue()).booleanValue() ? ((Boolean) quaratorSettingsStore.showPoiLabelsState.getValue()).booleanValue() : false, MapSetting.SHOW_POI_LABELS);
                    AppLogger appLogger = AppLogger.instance;
                    MapHelpers.logDebug(k_2.l(mutableStateFlow.getValue(), "showTerrain = "), LogCategory.AppQuaratorSettings);
                    return unitValue;
                }
                return unitValue;
            case 2:
                quaratorSettingsStore.setShowVisibleSkyArea(bool);
                return unitValue;
            default:
                boolean booleanValue2 = bool.booleanValue();
                MutableStateFlow mutableStateFlow2 = quaratorSettingsStore.showConstellationLinesState;
                if (((Boolean) mutableStateFlow2.getValue()).booleanValue() != booleanValue2) {
                    mutableStateFlow2.setValue(bool);
                    SettingsManager settingsManager2 = SettingsManager.instance;
                    SettingsManager.setBoolSetting((Boolean) mutableStateFlow2.getValue(), MapSetting.SHOW_CONSTELLATION_LINES);
                    AppLogger appLogger2 = AppLogger.instance;
                    MapHelpers.logDebug(k_2.l(mutableStateFlow2.getValue(), "showConstellationLines = "), LogCategory.AppQuaratorSettings);
                }
                // Names are checked apart from lines against the same new value, so both flows end
                // up holding it even when only one of them differed before.
                MutableStateFlow mutableStateFlow3 = quaratorSettingsStore.showConstellationNamesState;
                if (((Boolean) mutableStateFlow3.getValue()).booleanValue() != booleanValue2) {
                    mutableStateFlow3.setValue(bool);
                    SettingsManager settingsManager3 = SettingsManager.instance;
                    SettingsManager.setBoolSetting((Boolean) mutableStateFlow3.getValue(), MapSetting.SHOW_CONSTELLATION_NAMES);
                    AppLogger appLogger3 = AppLogger.instance;
                    MapHelpers.logDebug(k_2.l(mutableStateFlow3.getValue(), "showConstellationNames = "), LogCategory.AppQuaratorSettings);
                }
                return unitValue;
        }
    }
}

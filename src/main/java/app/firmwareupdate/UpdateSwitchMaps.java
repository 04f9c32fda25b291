/*
 * Holds COMPONENT_SWITCH_MAP, filled in the static initializer, so code can branch on an
 * EnvisionUpdateComponent by indexing with its ordinal and switching on small case numbers.
 */
package app.firmwareupdate;

import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.EnvisionUpdateComponent;

import app.download2.DownloadPhase;
import app.update.UpdateKind;

// Ordinal lookup tables for switches over the update enums.
public abstract class UpdateSwitchMaps {
    /**
     * Indexed by EnvisionUpdateComponent ordinal: Bootloader gives 1, Nrf 2, Stm32 3, Filesystem
     * 4, and any other component 0, the default case.
     */
    public static final int[] COMPONENT_SWITCH_MAP;

    static {
        int[] kindMap = new int[UpdateKind.values().length];
        try {
            kindMap[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            kindMap[1] = 2;
        } catch (NoSuchFieldError e) {}
        int[] phaseMap = new int[DownloadPhase.values().length];
        try {
            phaseMap[3] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            DownloadPhase downloading = DownloadPhase.Downloading;
            phaseMap[4] = 2;
        } catch (NoSuchFieldError e) {}
        int[] componentMap = new int[EnvisionUpdateComponent.values().length];
        // Each entry sits in its own try, so a constant missing from the enum at run time only
        // leaves its slot at 0 instead of failing class initialization.
        try {
            componentMap[EnvisionUpdateComponent.Bootloader.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            componentMap[EnvisionUpdateComponent.Nrf.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            componentMap[EnvisionUpdateComponent.Stm32.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            componentMap[EnvisionUpdateComponent.Filesystem.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        COMPONENT_SWITCH_MAP = componentMap;
    }
}

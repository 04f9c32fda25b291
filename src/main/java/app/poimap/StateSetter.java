/*
 * Zero-argument function that writes a fixed change, chosen by mode, into one Compose MutableState
 * and returns Unit. Modes 0 and 1 write a debug log line before setting true. Modes 8, 16, 18, 22,
 * 23, 25 and 26 set true, mode 13 clears the state to null, and modes 14 and 15 flip the current
 * Boolean. Every other mode, including values above 28 and negatives, sets false.
 */
package app.poimap;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;

import app.envision.control.EnvisionControlStore;

import app.filelog.AppLogger;

import app.filelog.LogCategory;

import kotlin.jvm.functions.Function0;

import app.logging.MapHelpers;

public final class StateSetter implements Function0 {
    public final int mode;
    public final MutableState state;

    /**
     * Takes the mode first, while the other constructor takes it last; both keep only the mode and
     * the state.
     */
    public StateSetter(int i, MutableState mutableState) {
        this.mode = i;
        this.state = mutableState;
    }

    // The store argument is accepted but not kept.
    public StateSetter(EnvisionControlStore envisionControlStore, MutableState mutableState, int i) {
        this.mode = i;
        this.state = mutableState;
    }

    @Override
    public final Object invoke() {
        Unit unitValue = Unit.INSTANCE;
        MutableState mutableState = this.state;
        // Each branch writes exactly once, so one invoke causes one write to this MutableState.
        switch (this.mode) {
            case 0:
                AppLogger appLogger = AppLogger.instance;
                // Modes 0 and 1 differ only in the debug text; both end by setting true.
                MapHelpers.logDebug("[RalbeNiaControlStore] openTerrestrialFilters", LogCategory.AppDevicesStateStore);
                mutableState.setValue(Boolean.TRUE);
                break;
            case 1:
                AppLogger appLogger2 = AppLogger.instance;
                MapHelpers.logDebug("[RalbeNiaControlStore] openTerrainSettings", LogCategory.AppDevicesStateStore);
                mutableState.setValue(Boolean.TRUE);
                break;
            case 2:
                mutableState.setValue(Boolean.FALSE);
                break;
            case 3:
                mutableState.setValue(Boolean.FALSE);
                break;
            case 4:
                mutableState.setValue(Boolean.FALSE);
                break;
            case 5:
                mutableState.setValue(Boolean.FALSE);
                break;
            case 6:
                mutableState.setValue(Boolean.FALSE);
                break;
            case 7:
                mutableState.setValue(Boolean.FALSE);
                break;
            case 8:
                mutableState.setValue(Boolean.TRUE);
                break;
            case 9:
                mutableState.setValue(Boolean.FALSE);
                break;
            case 10:
                mutableState.setValue(Boolean.FALSE);
                break;
            case 11:
                mutableState.setValue(Boolean.FALSE);
                break;
            case 12:
                mutableState.setValue(Boolean.FALSE);
                break;
            case 13:
                // Setting null leaves the state without a Boolean, so a later toggle mode on the
                // same state would throw NullPointerException when unboxing.
                mutableState.setValue(null);
                break;
            case 14:
                // Reads, negates and writes back the value. Example: true becomes false, and a
                // second invoke returns it to true. The value must be a non-null Boolean.
                mutableState.setValue(Boolean.valueOf(!((Boolean) mutableState.getValue()).booleanValue()));
                break;
            case 15:
                // Applies the same flip as mode 14 to whichever state this instance holds.
                mutableState.setValue(Boolean.valueOf(!((Boolean) mutableState.getValue()).booleanValue()));
                break;
            case 16:
                mutableState.setValue(Boolean.TRUE);
                break;
            case 17:
                mutableState.setValue(Boolean.FALSE);
                break;
            case 18:
                mutableState.setValue(Boolean.TRUE);
                break;
            case 19:
                mutableState.setValue(Boolean.FALSE);
                break;
            case 20:
                mutableState.setValue(Boolean.FALSE);
                break;
            case 21:
                mutableState.setValue(Boolean.FALSE);
                break;
            case 22:
                mutableState.setValue(Boolean.TRUE);
                break;
            case 23:
                mutableState.setValue(Boolean.TRUE);
                break;
            case 24:
                mutableState.setValue(Boolean.FALSE);
                break;
            case 25:
                mutableState.setValue(Boolean.TRUE);
                break;
            case 26:
                mutableState.setValue(Boolean.TRUE);
                break;
            case 27:
                mutableState.setValue(Boolean.FALSE);
                break;
            case 28:
                mutableState.setValue(Boolean.FALSE);
                break;
            // Any mode without its own case, such as 29 or -1, falls through to here and sets
            // false.
            default:
                mutableState.setValue(Boolean.FALSE);
                break;
        }
        return unitValue;
    }
}

/*
 * Packs many small handlers into one Function0, where kind selects which writes go to two Compose
 * MutableState holders, primaryState and secondaryState. Most kinds write primary first and
 * secondary second, typically setting a flag false and then opening, resetting or clearing the
 * other value. A few kinds only read primary and write secondary when a condition holds. The
 * states hold different value types from kind to kind, so a caller must pair each kind with states
 * of the matching types, or the casts and unboxing throw.
 */
package app.compose.components;

import androidx.compose.runtime.MutableState;

import app.actions.DebugMenuPage;
import app.flow.transform.LoadedState;
import app.observation.ui.NavigationStep;
import app.observation.ui.ObservationScreenKt;
import app.ui.navigation.MainNavigation;
import app.ui.navigation.SettingsStorageKey;
import addDevice.AddDeviceScreenKt;
import kotlin.Unit;
import ui.buttons.LoadState;

import com.fentavel.valrevik.ui.settings.specialmenu.focuscontrol.FocusHelperActivity;

import kotlin.jvm.functions.Function0;

public final class StateResetAction implements Function0 {
    public final int kind;
    public final MutableState primaryState;
    public final MutableState secondaryState;

    public StateResetAction(int i, MutableState mutableState, MutableState mutableState2) {
        this.kind = i;
        this.primaryState = mutableState;
        this.secondaryState = mutableState2;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Unit unitValue = Unit.INSTANCE;
        // The local names are swapped relative to the fields: mutableState is secondaryState and
        // mutableState2 is primaryState.
        MutableState mutableState = this.secondaryState;
        MutableState mutableState2 = this.primaryState;
        switch (this.kind) {
            case 0:
                mutableState2.setValue(Boolean.FALSE);
                mutableState.setValue(LoadState.Idle);
                return unitValue;
            case 1:
                // Secondary is set false only when primary is neither Loading nor Success, for
                // example when it is Idle. While a load is running or has succeeded, nothing
                // changes.
                if (((LoadState) mutableState2.getValue()) != LoadState.Loading && ((LoadState) mutableState2.getValue()) != LoadState.Success) {
                    mutableState.setValue(Boolean.FALSE);
                    return unitValue;
                }
                return unitValue;
            case 2:
                // A null primary value fails instanceof, so nothing is written until primary holds
                // a LoadedState.
                if ((mutableState2.getValue() instanceof LoadedState)) {
                    mutableState.setValue(Boolean.TRUE);
                    return unitValue;
                }
                return unitValue;
            case 3:
                int i = FocusHelperActivity.stable;
                // Copies primary's number into secondary as a Float, so an Integer 3 becomes 3.0f.
                // Primary must hold a non-null Number.
                mutableState.setValue(Float.valueOf(((Number) mutableState2.getValue()).floatValue()));
                return unitValue;
            case 4:
                mutableState2.setValue(Boolean.FALSE);
                mutableState.setValue(Boolean.TRUE);
                return unitValue;
            case 5:
                mutableState2.setValue(DebugMenuPage.Menu);
                mutableState.setValue(DebugMenuPage.EnvisionFirmwareUpdateSheet);
                return unitValue;
            case 6:
                mutableState2.setValue(DebugMenuPage.EnvisionUpdateDebug);
                mutableState.setValue(DebugMenuPage.EnvisionFirmwareUpdateSheet);
                return unitValue;
            case 7:
                // Copies the current page from primary into secondary and leaves primary
                // unchanged.
                mutableState.setValue((DebugMenuPage) mutableState2.getValue());
                return unitValue;
            case 8:
                mutableState2.setValue(Boolean.FALSE);
                mutableState.setValue(Boolean.TRUE);
                return unitValue;
            case 9:
                mutableState2.setValue(Boolean.FALSE);
                // Kinds 9, 10, 12, 15 and 16 are identical: primary becomes false and secondary is
                // cleared to null.
                mutableState.setValue(null);
                return unitValue;
            case 10:
                mutableState2.setValue(Boolean.FALSE);
                mutableState.setValue(null);
                return unitValue;
            case 11:
                mutableState2.setValue(NavigationStep.Root);
                // Primary returns to the Root step before the boolean in secondary is set true
                // through the helper.
                ObservationScreenKt.setBooleanState2(mutableState, true);
                return unitValue;
            case 12:
                mutableState2.setValue(Boolean.FALSE);
                mutableState.setValue(null);
                return unitValue;
            case 13:
                AddDeviceScreenKt.setBooleanValue(mutableState2, false);
                // Clears a text value to the empty string rather than to null.
                mutableState.setValue("");
                return unitValue;
            case 14:
                // Unboxing throws if primary holds null. Otherwise secondary is cleared only when
                // primary is false.
                if (!((Boolean) mutableState2.getValue()).booleanValue()) {
                    mutableState.setValue(Boolean.FALSE);
                    return unitValue;
                }
                return unitValue;
            case 15:
                mutableState2.setValue(Boolean.FALSE);
                mutableState.setValue(null);
                return unitValue;
            case 16:
                mutableState2.setValue(Boolean.FALSE);
                mutableState.setValue(null);
                return unitValue;
            case 17:
                mutableState2.setValue(Boolean.FALSE);
                mutableState.setValue(Boolean.TRUE);
                return unitValue;
            case 18:
                mutableState2.setValue(Boolean.FALSE);
                mutableState.setValue(Boolean.TRUE);
                return unitValue;
            case 19:
                // This is the mirror of kind 14: secondary is set true only when primary is true.
                if (((Boolean) mutableState2.getValue()).booleanValue()) {
                    mutableState.setValue(Boolean.TRUE);
                    return unitValue;
                }
                return unitValue;
            case 20:
                // From here on, the MainNavigation helpers write the booleans. Kinds 21, 23, 24,
                // 25, 27 and 28, and any unlisted kind, all set primary true and secondary to
                // Settings.
                MainNavigation.setBooleanState(mutableState2, false);
                MainNavigation.setBooleanValue(mutableState, true);
                return unitValue;
            case 21:
                MainNavigation.setBooleanState(mutableState2, true);
                mutableState.setValue(SettingsStorageKey.Settings);
                return unitValue;
            case 22:
                mutableState2.setValue(Boolean.FALSE);
                MainNavigation.setBooleanValue(mutableState, true);
                return unitValue;
            case 23:
                MainNavigation.setBooleanState(mutableState2, true);
                mutableState.setValue(SettingsStorageKey.Settings);
                return unitValue;
            case 24:
                MainNavigation.setBooleanState(mutableState2, true);
                mutableState.setValue(SettingsStorageKey.Settings);
                return unitValue;
            case 25:
                MainNavigation.setBooleanState(mutableState2, true);
                mutableState.setValue(SettingsStorageKey.Settings);
                return unitValue;
            case 26:
                // Kind 26 swaps the roles: primary takes the SettingsMyValreVik key and secondary
                // gets the boolean.
                mutableState2.setValue(SettingsStorageKey.SettingsMyValreVik);
                MainNavigation.setBooleanState(mutableState, true);
                return unitValue;
            case 27:
                MainNavigation.setBooleanState(mutableState2, true);
                mutableState.setValue(SettingsStorageKey.Settings);
                return unitValue;
            case 28:
                MainNavigation.setBooleanState(mutableState2, true);
                mutableState.setValue(SettingsStorageKey.Settings);
                return unitValue;
            default:
                MainNavigation.setBooleanState(mutableState2, true);
                mutableState.setValue(SettingsStorageKey.Settings);
                return unitValue;
        }
    }
}

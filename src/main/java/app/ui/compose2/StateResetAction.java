/*
 * One Function0 class serves many click handlers, each chosen by the mode given to the constructor
 * and acting on a single MutableState. Most modes write a fixed value into the state: TRUE, FALSE,
 * null, or the floats 1.0 and 3.0. Modes 10 and 11 instead treat the state as holding a Function0
 * and run it, mode 14 flips a Boolean after logging, and mode 24 logs an analytics event before
 * writing TRUE. Because the value type depends on the mode, each caller must pair a mode with a
 * state of the matching type. Every mode returns Unit.INSTANCE.
 */
package app.ui.compose2;

import androidx.compose.runtime.MutableState;

import app.discovery.AnalyticsTracker;
import app.helpers.AppHelpers;
import kotlin.Unit;

import com.fentavel.valrevik.ui.settings.specialmenu.focuscontrol.FocusHelperActivity;

import kotlin.jvm.functions.Function0;

public final class StateResetAction implements Function0 {
    public final int mode;
    public final MutableState state;

    public StateResetAction(int i, MutableState mutableState) {
        this.mode = i;
        this.state = mutableState;
    }

    @Override
    public final Object invoke() {
        Unit unitValue = Unit.INSTANCE;
        MutableState mutableState = this.state;
        switch (this.mode) {
            case 21:
                mutableState.setValue(Boolean.TRUE);
                return unitValue;
            case 22:
                mutableState.setValue(Boolean.FALSE);
                return unitValue;
            case 23:
                mutableState.setValue(Boolean.FALSE);
                return unitValue;
            case 24:
                // The analytics event is logged before the state turns TRUE, and the tracker is
                // fetched from instanceProvider on each call.
                AnalyticsTracker.logEvent(((AnalyticsTracker) AnalyticsTracker.instanceProvider.get()), "gallery_info");
                mutableState.setValue(Boolean.TRUE);
                return unitValue;
            case 25:
                mutableState.setValue(Boolean.FALSE);
                return unitValue;
            case 26:
                mutableState.setValue(Boolean.FALSE);
                return unitValue;
            case 27:
                mutableState.setValue(Boolean.FALSE);
                return unitValue;
            case 28:
                mutableState.setValue(Boolean.TRUE);
                return unitValue;
            // The default branch catches every mode not listed, including negative values and
            // values above 28, and writes TRUE.
            default:
                mutableState.setValue(Boolean.TRUE);
                return unitValue;
            case 0:
                mutableState.setValue(Boolean.FALSE);
                return unitValue;
            case 10: {
                // The stored value must be a Function0 or null. Null means nothing runs, and a
                // value of any other type throws ClassCastException.
                Function0 action = (Function0) mutableState.getValue();
                if (action != null) {
                    action.invoke();
                }
                return unitValue;
            }
            case 11: {
                Function0 action = (Function0) mutableState.getValue();
                if (action != null) {
                    action.invoke();
                }
                return unitValue;
            }
            case 12:
                int i = FocusHelperActivity.requestCode;
                // Here the state holds a Float: mode 12 writes 1.0, and mode 13 below writes 3.0.
                mutableState.setValue(Float.valueOf(1.0f));
                return unitValue;
            case 13:
                int i2 = FocusHelperActivity.requestCode;
                mutableState.setValue(Float.valueOf(3.0f));
                return unitValue;
            case 14:
                AppHelpers.logEvent("gallery_info", null);
                // Unboxing requires the state to hold a non-null Boolean. For example, FALSE
                // becomes TRUE, and a second invoke flips it back.
                mutableState.setValue(Boolean.valueOf(!((Boolean) mutableState.getValue()).booleanValue()));
                return unitValue;
            case 15:
                // Modes 4, 15 and 17 through 20 clear the state to null, so the state's type must
                // allow null.
                mutableState.setValue(null);
                return unitValue;
            case 16:
                mutableState.setValue(Boolean.FALSE);
                return unitValue;
            case 17:
                mutableState.setValue(null);
                return unitValue;
            case 18:
                mutableState.setValue(null);
                return unitValue;
            case 19:
                mutableState.setValue(null);
                return unitValue;
            case 20:
                mutableState.setValue(null);
                return unitValue;
            case 1:
                mutableState.setValue(Boolean.FALSE);
                return unitValue;
            case 2:
                mutableState.setValue(Boolean.TRUE);
                return unitValue;
            case 3:
                mutableState.setValue(Boolean.FALSE);
                return unitValue;
            case 4:
                mutableState.setValue(null);
                return unitValue;
            case 5:
                mutableState.setValue(Boolean.TRUE);
                return unitValue;
            case 6:
                mutableState.setValue(Boolean.FALSE);
                return unitValue;
            case 7:
                mutableState.setValue(Boolean.FALSE);
                return unitValue;
            case 8:
                mutableState.setValue(Boolean.FALSE);
                return unitValue;
            case 9:
                mutableState.setValue(Boolean.FALSE);
                return unitValue;
        }
    }
}

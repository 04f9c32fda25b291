/*
 * No-argument action that writes one fixed value into a single MutableState, chosen by the kind
 * number given at construction. Most kinds store false or true, a few store a menu page or the
 * default panel mode, and four kinds go through the ObservationScreenKt helpers updateExpanded or
 * updateVisible instead of writing directly. Any kind outside 0 to 28 stores null. The state's
 * type must match what the kind writes, since a Boolean, a MenuPage or a PanelMode may be stored.
 */
package app.observation.ui;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import model.PanelMode;

public final class SetStateAction implements Function0 {
    /**
     * Selects the write at each call; because the value is fixed at construction, one instance
     * always performs the same write.
     */
    public final int kind;
    public final MutableState state;

    public SetStateAction(int i, MutableState state) {
        kind = i;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        // Kinds 0, 2, 3, 11 to 16, 18, 22, 23, 25 and 26 store false; kinds 5, 6, 8, 17, 20, 24,
        // 27 and 28 store true.
        switch (kind) {
            case 0:
                state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 1:
                // Kinds 1 and 10 call updateExpanded with false, while kind 19 calls it with true.
                ObservationScreenKt.updateExpanded(state, false);
                return Unit.INSTANCE;
            case 2:
                state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 3:
                state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 4:
                {
                    // Kind 4 returns the menu to the Root page, and kind 9 moves it to the
                    // CaptureMode page.
                    MenuPage page = MenuPage.Root;
                    state.setValue(page);
                    return Unit.INSTANCE;
                }
            case 5:
                {
                    Boolean trueValue = Boolean.TRUE;
                    state.setValue(trueValue);
                    return Unit.INSTANCE;
                }
            case 6:
                {
                    Boolean trueValue = Boolean.TRUE;
                    state.setValue(trueValue);
                    return Unit.INSTANCE;
                }
            case 7:
                {
                    // Kind 7 resets the panel state to PanelMode.DEFAULT.
                    PanelMode mode = PanelMode.DEFAULT;
                    state.setValue(mode);
                    return Unit.INSTANCE;
                }
            case 8:
                state.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 9:
                {
                    MenuPage page = MenuPage.CaptureMode;
                    state.setValue(page);
                    return Unit.INSTANCE;
                }
            case 10:
                ObservationScreenKt.updateExpanded(state, false);
                return Unit.INSTANCE;
            case 11:
                state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 12:
                state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 13:
                state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 14:
                state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 15:
                state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 16:
                state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 17:
                {
                    Boolean trueValue = Boolean.TRUE;
                    state.setValue(trueValue);
                    return Unit.INSTANCE;
                }
            case 18:
                state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 19:
                ObservationScreenKt.updateExpanded(state, true);
                return Unit.INSTANCE;
            case 20:
                {
                    Boolean trueValue = Boolean.TRUE;
                    state.setValue(trueValue);
                    return Unit.INSTANCE;
                }
            case 21:
                // Kind 21 is the only kind that goes through updateVisible, and it passes false.
                ObservationScreenKt.updateVisible(state, false);
                return Unit.INSTANCE;
            case 22:
                state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 23:
                state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 24:
                {
                    Boolean trueValue = Boolean.TRUE;
                    state.setValue(trueValue);
                    return Unit.INSTANCE;
                }
            case 25:
                state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 26:
                state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 27:
                {
                    Boolean trueValue = Boolean.TRUE;
                    state.setValue(trueValue);
                    return Unit.INSTANCE;
                }
            case 28:
                state.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            default:
                // Negative kinds and any kind above 28 land here and clear the state to null.
                state.setValue(null);
                return Unit.INSTANCE;
        }
    }
}

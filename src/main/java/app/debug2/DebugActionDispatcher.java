/*
 * Turns a one-argument callback into a no-argument click handler by fixing, when the object is
 * built, which value the callback will receive. invoke switches on actionId and passes one
 * constant. Ids 0 to 5 send CircleIconButton actions, 8 and 9 LocationMode values, 10 to 13
 * FilterState values, 14 to 17 screen values, 18 to 20 PipShape values and 21 to 23 Action values.
 * Id 7 sends true, while 6, 24, 25 and every other id send false. Because the callback is a raw
 * Function1, the caller must pair each id with a callback that accepts that id's value type.
 */
package app.debug2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import app.explore.FilterState;
import app.pip.PipShape;
import app.ui.location.LocationMode;
import app.ui.navigation.CatalogScreen;
import app.ui.navigation.MainScreen;
import auth.ui.Action;

import kotlin.jvm.functions.Function0;

// Passes a fixed value, chosen by actionId, to the callback.
public final class DebugActionDispatcher implements Function0 {
    /**
     * This value never changes after construction; DebugActionButtons only uses ids 0 to 5.
     */
    public final int actionId;
    public final Function1 callback;

    public DebugActionDispatcher(Function1 callback, int actionId) {
        this.actionId = actionId;
        this.callback = callback;
    }

    @Override
    public final Object invoke() {
        // Each case invokes the callback exactly once and returns Unit; whatever the callback
        // returns is dropped.
        switch (this.actionId) {
            case 0:
                callback.invoke(CircleIconButton.RemoveAllDevices);
                return Unit.INSTANCE;

            case 1:
                callback.invoke(CircleIconButton.SwitchMainDevice);
                return Unit.INSTANCE;

            case 2:
                callback.invoke(CircleIconButton.TestPairingNotification);
                return Unit.INSTANCE;

            case 3:
                callback.invoke(CircleIconButton.ConnectMockValrevik2);
                return Unit.INSTANCE;

            case 4:
                callback.invoke(CircleIconButton.ConnectMockOdyssey);
                return Unit.INSTANCE;

            case 5:
                callback.invoke(CircleIconButton.ConnectMockEnvision);
                return Unit.INSTANCE;

            case 6:
                callback.invoke(false);
                return Unit.INSTANCE;

            case 7:
                callback.invoke(true);
                return Unit.INSTANCE;

            case 8:
                callback.invoke(LocationMode.Automatic);
                return Unit.INSTANCE;

            case 9:
                callback.invoke(LocationMode.Custom);
                return Unit.INSTANCE;

            // Ids 10 to 13 send the FilterState values in this order: RECOMMENDED, VISIBILITY,
            // ALPHABETICAL, DISTANCE.
            case 10:
                callback.invoke(FilterState.RECOMMENDED);
                return Unit.INSTANCE;

            case 11:
                callback.invoke(FilterState.VISIBILITY);
                return Unit.INSTANCE;

            case 12:
                callback.invoke(FilterState.ALPHABETICAL);
                return Unit.INSTANCE;

            case 13:
                callback.invoke(FilterState.DISTANCE);
                return Unit.INSTANCE;

            // Ids 14, 16 and 17 send MainScreen values, but 15 sends CatalogScreen.CATALOG, so
            // this run of ids mixes two enum types.
            case 14:
                callback.invoke(MainScreen.HOME);
                return Unit.INSTANCE;

            case 15:
                callback.invoke(CatalogScreen.CATALOG);
                return Unit.INSTANCE;

            case 16:
                callback.invoke(MainScreen.SCIENCE);
                return Unit.INSTANCE;

            case 17:
                callback.invoke(MainScreen.USER);
                return Unit.INSTANCE;

            case 18:
                callback.invoke(PipShape.Circle);
                return Unit.INSTANCE;

            case 19:
                callback.invoke(PipShape.Square);
                return Unit.INSTANCE;

            case 20:
                callback.invoke(PipShape.Widescreen);
                return Unit.INSTANCE;

            case 21:
                callback.invoke(Action.SignUp);
                return Unit.INSTANCE;

            case 22:
                callback.invoke(Action.SignIn);
                return Unit.INSTANCE;

            case 23:
                callback.invoke(Action.ForgotPassword);
                return Unit.INSTANCE;

            case 24:
                callback.invoke(false);
                return Unit.INSTANCE;

            case 25:
                callback.invoke(false);
                return Unit.INSTANCE;

            // Any unlisted id, including a negative one, ends here and sends false, the same value
            // as ids 6, 24 and 25.
            default:
                callback.invoke(false);
                return Unit.INSTANCE;
        }
    }
}

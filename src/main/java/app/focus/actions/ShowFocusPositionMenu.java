package app.focus.actions;

import com.fentavel.valrevik.ui.settings.specialmenu.focuscontrol.FocusHelperActivity;

import app.compose.lambda2.TwoArgFunction;
import app.coroutine2.Continuation2;
import app.discovery.TelescopeCommands;
import app.observation.EnumLabels;
import app2.UnitValue;
import app.intrinsics.CoroutineSingletons;
import app.extensions.ModifierExtensions;
import app.messages.Builder;
import app.suspend.SuspendLambda2;

import kotlinx.coroutines.CoroutineScope;

/**
 * Sends a message carrying the activity's processing flag and status code as they stand when the
 * body runs.
 */
public final class ShowFocusPositionMenu extends SuspendLambda2 implements TwoArgFunction {
    public final FocusHelperActivity activity;

    public ShowFocusPositionMenu(FocusHelperActivity focusHelperActivity, Continuation2 continuation2) {
        super(2, continuation2);
        this.activity = focusHelperActivity;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation2) {
        return new ShowFocusPositionMenu(this.activity, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ShowFocusPositionMenu create = (ShowFocusPositionMenu) create((CoroutineScope) obj, (Continuation2) obj2);
        UnitValue unit = UnitValue.INSTANCE;
        create.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        TelescopeCommands commands = ModifierExtensions.telescopeOf(obj);
        FocusHelperActivity activity = this.activity;
        // These casts throw if the state holds null or another type. Both values are read before
        // the builder is created.
        boolean booleanValue = ((Boolean) activity.isProcessing.getValue()).booleanValue();
        // byteValue keeps only the low 8 bits, so a status of 300 goes out as 44.
        byte byteValue = ((Number) activity.statusCode.getValue()).byteValue();
        Builder builder = EnumLabels.buildMessage(66, 59, booleanValue, false);
        builder.putByte(byteValue, 60);
        builder.putBoolean(65, true, false);
        // Keep payload() after the puts above; it is the last builder call before sending.
        TelescopeCommands.sendWithDefaults(commands, builder, 94, builder.payload(), null, 16);
        return UnitValue.INSTANCE;
    }
}

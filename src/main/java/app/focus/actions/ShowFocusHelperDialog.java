package app.focus.actions;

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
 * Sends a message built only from constants and reads no activity state, so every run passes the
 * same arguments. ShowFocusHelpSheet differs only in passing 84 instead of 69.
 */
public final class ShowFocusHelperDialog extends SuspendLambda2 implements TwoArgFunction {
    public ShowFocusHelperDialog(int i, Continuation2 continuation2) {
        super(i, continuation2);
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation2) {
        // The constructor accepts any arity, but create always rebuilds with 2: scope and
        // continuation.
        return new ShowFocusHelperDialog(2, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ShowFocusHelperDialog create = (ShowFocusHelperDialog) create((CoroutineScope) obj, (Continuation2) obj2);
        UnitValue unit = UnitValue.INSTANCE;
        create.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        app.discovery.TelescopeCommands commands = ModifierExtensions.telescopeOf(obj);
        Builder builder = EnumLabels.buildMessage(66, 65, true, false);
        TelescopeCommands.sendWithDefaults(commands, builder, 69, builder.payload(), null, 16);
        return UnitValue.INSTANCE;
    }
}

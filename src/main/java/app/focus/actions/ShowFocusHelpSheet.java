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
 * Same as ShowFocusHelperDialog except for the id 84 passed to sendWithDefaults. The message is
 * built from constants and no activity state is read.
 */
public final class ShowFocusHelpSheet extends SuspendLambda2 implements TwoArgFunction {
    public ShowFocusHelpSheet(int i, Continuation2 continuation2) {
        super(i, continuation2);
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation2) {
        // create always rebuilds with arity 2, whatever arity this instance was built with.
        return new ShowFocusHelpSheet(2, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ShowFocusHelpSheet create = (ShowFocusHelpSheet) create((CoroutineScope) obj, (Continuation2) obj2);
        UnitValue unit = UnitValue.INSTANCE;
        create.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        app.discovery.TelescopeCommands commands = ModifierExtensions.telescopeOf(obj);
        Builder builder = EnumLabels.buildMessage(66, 65, true, false);
        TelescopeCommands.sendWithDefaults(commands, builder, 84, builder.payload(), null, 16);
        return UnitValue.INSTANCE;
    }
}

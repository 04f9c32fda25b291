/*
 * Builds a table through BuilderFactory from fixed values and sends it with command number 84 to
 * the telescope commands derived from the coroutine argument. It carries no state of its own.
 * create always passes arity 2, and invoke runs the new copy once with Unit.
 */
package app.focus.actions;

import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import app.discovery.TelescopeCommands;
import app.observation.EnumLabels;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import app.extensions.ModifierExtensions;
import app.json.binding.Builder;
import app.helpers.BuilderFactory;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlinx.coroutines.CoroutineScope;

public final class ShowFocusHelpSheet extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * The arity is taken from the caller here, but copies made by create always use 2.
     */
    public ShowFocusHelpSheet(int i, Continuation continuation2) {
        super(i, continuation2);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        return new ShowFocusHelpSheet(2, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ShowFocusHelpSheet create = (ShowFocusHelpSheet) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        create.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        app.discovery.TelescopeCommands commands = ModifierExtensions.telescopeOf(obj);
        // 66, 65, true and false go to the factory unchanged. ShowFocusHelperDialog builds the
        // same table and differs only in the command number it sends.
        Builder builder = BuilderFactory.startTableWithFlag(66, 65, true, false);
        // The payload is taken from the same builder just started, and null and 16 are passed
        // through as they stand.
        TelescopeCommands.sendWithDefaults(commands, builder, 84, builder.payload(), null, 16);
        return Unit.INSTANCE;
    }
}

/*
 * Builds a table through BuilderFactory from fixed values and sends it with command number 69 to
 * the telescope commands derived from the coroutine argument. It carries no state. create always
 * passes arity 2, and invoke runs the new copy once with Unit.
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

public final class ShowFocusHelperDialog extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * The arity is taken from the caller here, but copies made by create always use 2.
     */
    public ShowFocusHelperDialog(int i, Continuation continuation2) {
        super(i, continuation2);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        return new ShowFocusHelperDialog(2, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ShowFocusHelperDialog create = (ShowFocusHelperDialog) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        create.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        app.discovery.TelescopeCommands commands = ModifierExtensions.telescopeOf(obj);
        // The table matches the one built in ShowFocusHelpSheet; only the command number passed
        // below differs, 69 here and 84 there.
        Builder builder = BuilderFactory.startTableWithFlag(66, 65, true, false);
        // The payload comes from the builder just started; null and 16 are passed through
        // unchanged.
        TelescopeCommands.sendWithDefaults(commands, builder, 69, builder.payload(), null, 16);
        return Unit.INSTANCE;
    }
}

/*
 * Reads the activity's isProcessing and statusCode states, packs them with a fixed true value into
 * a table and sends it with command number 94. The commands object is derived from the coroutine
 * argument. invoke creates a fresh copy bound to the same activity and runs it once with Unit.
 */
package app.focus.actions;

import com.fentavel.valrevik.ui.settings.specialmenu.focuscontrol.FocusHelperActivity;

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

public final class ShowFocusPositionMenu extends SuspendLambda implements Function2<Object, Object, Object> {
    public final FocusHelperActivity activity;

    public ShowFocusPositionMenu(FocusHelperActivity focusHelperActivity, Continuation continuation2) {
        super(2, continuation2);
        this.activity = focusHelperActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        return new ShowFocusPositionMenu(this.activity, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ShowFocusPositionMenu create = (ShowFocusPositionMenu) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        create.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        TelescopeCommands commands = ModifierExtensions.telescopeOf(obj);
        FocusHelperActivity activity = this.activity;
        // Both states are read when the body runs, not when the lambda is built. The cast or
        // unboxing throws if a state holds another type or null.
        boolean booleanValue = ((Boolean) activity.isProcessing.getValue()).booleanValue();
        // Any Number is narrowed with byteValue, which keeps its low 8 bits: 5 stays 5 and 200
        // becomes -56.
        byte byteValue = ((Number) activity.statusCode.getValue()).byteValue();
        // The table is started with 66, 59 and isProcessing, then receives the status byte with 60
        // and true with 65. The other two sheet commands also start from 66 but pass 65 and true
        // at the start instead.
        Builder builder = BuilderFactory.startTableWithFlag(66, 59, booleanValue, false);
        builder.putByte(byteValue, 60);
        builder.putBoolean(65, true, false);
        TelescopeCommands.sendWithDefaults(commands, builder, 94, builder.payload(), null, 16);
        return Unit.INSTANCE;
    }
}

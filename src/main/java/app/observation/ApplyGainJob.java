/*
 * Coroutine body that encodes the view model's gain into a Builder table and sends it to the
 * telescope with a null callback. The gain is read when the job runs, so a change made before then
 * is the one sent.
 */
package app.observation;

import app.ui.modifiers.ModifierExtensions;
import app.discovery.TelescopeCommands;
import app.json.binding.Builder;
import app.helpers.BuilderFactory;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class ApplyGainJob extends SuspendLambda implements Function2<Object, Object, Object> {

    public final VisionViewModel viewModel;

    public ApplyGainJob(VisionViewModel viewModel, Continuation continuation) {
        super(2, continuation);

        this.viewModel = viewModel;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ApplyGainJob(viewModel, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((ApplyGainJob) create((CoroutineScope)scope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;

        TelescopeCommands commands = ModifierExtensions.commandsOf(result);

        int gain = this.viewModel.gain;
        Builder builder = new Builder();
        builder.begin(66);
        // The int gain is narrowed to short, so only its low 16 bits are encoded; a gain of 70000
        // would go out as 4464.
        builder.addShort(4, (short) gain);
        builder.addFlag(65, true, false);
        // Size is taken after the last field is added, so the length passed includes every field.
        TelescopeCommands.sendWithDefaults(commands, builder, 8, builder.size(), null, 24);

        return Unit.INSTANCE;
    }
}

/*
 * Coroutine body that sends the view model's exposure time to the telescope and, in planet mode
 * with a long exposure, follows it with a time request. It reads the exposure once, encodes it
 * into a Builder table and sends it with a null callback. It then asks the app controller's link
 * manager for the current pipeline mode.
 */
package app.observation;

import app.ui.modifiers.ModifierExtensions;
import app.discovery.AppController;
import app.discovery.TelescopeCommands;
import app.discovery.ViewMode;
import app.json.binding.Builder;
import app.helpers.BuilderFactory;

import com.fentavel.unicore.core.ObsaLin;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class ApplyExposureJob extends SuspendLambda implements Function2<Object, Object, Object> {

    public final VisionViewModel viewModel;

    public ApplyExposureJob(VisionViewModel viewModel, Continuation continuation) {
        super(2, continuation);

        this.viewModel = viewModel;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ApplyExposureJob(viewModel, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((ApplyExposureJob)create((CoroutineScope)scope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ViewMode viewMode;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;

        TelescopeCommands commands = ModifierExtensions.commandsOf(result);

        long exposure = this.viewModel.exposureTime;
        Builder builder = new Builder();
        builder.begin(66);
        // The long exposure is cast to int, so only its low 32 bits are encoded.
        builder.addField(6, (int)exposure, 0);
        builder.addFlag(65, true, false);
        // builder.size() is read after every field is added, so the length passed covers all of
        // them.
        TelescopeCommands.sendWithDefaults(commands, builder, 9, builder.size(), null, 24);

        AppController appController = (AppController) AppController.INSTANCE_HOLDER.get();
        ObsaLin state = appController.getLinkManager().getCurrentState();
        viewMode = state.getPipelineMode();
        // The outer test admits three modes, but only PLANET acts. An exposure of 40000 sends the
        // time request in PLANET; the same value in SUN or LIVE_VIEW, or 34000 in PLANET, sends
        // nothing more.
        if (viewMode == ViewMode.PLANET || viewMode == ViewMode.LIVE_VIEW || viewMode == ViewMode.SUN) {
            if (exposure > 34000L && viewMode == ViewMode.PLANET) {
                TelescopeCommands.sendTimeRequest(commands, (byte) 1, 0L, 0L, 6);
            }
        }

        return Unit.INSTANCE;
    }
}

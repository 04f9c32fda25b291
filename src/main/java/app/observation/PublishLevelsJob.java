/*
 * Coroutine body that sends the view model's current settings to the telescope and logs them to
 * analytics, choosing the path by enhancedVision. The enhanced path sends black point and white
 * point through two command calls. The other path sends one Builder-encoded command and logs gain
 * and exposure time. Every send gets the same isAuto flag and RequestCounter, and every value is
 * read when the job runs.
 */
package app.observation;

import android.os.Bundle;

import app.ui.modifiers.ModifierExtensions;
import app.discovery.AnalyticsTracker;
import app.discovery.TelescopeCommands;
import app.json.binding.Builder;
import app.helpers.BuilderFactory;
import app.requests.RequestCounter;
import util.LazyHolder;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class PublishLevelsJob extends SuspendLambda implements Function2<Object, Object, Object> {

    public final VisionViewModel viewModel;

    public final boolean isAuto;

    /**
     * Handed to every command this job sends, so in the enhanced branch one counter sees both
     * sends.
     */
    public final RequestCounter callback;

    public PublishLevelsJob(VisionViewModel viewModel, boolean auto, RequestCounter callback, Continuation continuation) {
        super(2, continuation);

        this.viewModel = viewModel;
        this.isAuto = auto;
        this.callback = callback;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // Copies all three captured values into the new job; the value argument is ignored.
        return new PublishLevelsJob(viewModel, isAuto, callback, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((PublishLevelsJob)create((CoroutineScope)scope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;

        TelescopeCommands commands = ModifierExtensions.commandsOf(result);
        VisionViewModel observationViewModel = this.viewModel;
        boolean auto = this.isAuto;
        RequestCounter callback = this.callback;
        if (observationViewModel.enhancedVision) {

            // Black point goes through setExposure and white point through setGain, in that order,
            // with the same auto flag and callback.
            commands.setExposure(auto, observationViewModel.blackPoint, callback);
            commands.setGain(auto, observationViewModel.whitePoint, callback);

            // Each event gets its own Bundle holding value and is_auto, and the tracker is fetched
            // from its lazy holder before each one.
            LazyHolder<AnalyticsTracker> singletonHolder = AnalyticsTracker.instanceProvider;
            AnalyticsTracker analyticsTracker = (AnalyticsTracker) singletonHolder.get();

            Bundle data = new Bundle();
            data.putFloat("value", observationViewModel.blackPoint);
            data.putBoolean("is_auto", auto);
            analyticsTracker.addDeviceInfo(data, "blackpoint_update");

            AnalyticsTracker analyticsTracker2 = (AnalyticsTracker) singletonHolder.get();

            Bundle data2 = new Bundle();
            data2.putFloat("value", observationViewModel.whitePoint);
            data2.putBoolean("is_auto", auto);
            analyticsTracker2.addDeviceInfo(data2, "whitepoint_update");
        } else {

            // The only view-model input to this command is auto. Gain and exposure time appear
            // only in the analytics events below.
            Builder builder = BuilderFactory.startTableWithFlag(66, 25, auto, false);
            builder.addFlag(65, true, false);
            TelescopeCommands.sendWithDefaults(commands, builder, 44, builder.size(), callback, 8);

            LazyHolder<AnalyticsTracker> singletonHolder = AnalyticsTracker.instanceProvider;
            AnalyticsTracker analyticsTracker3 = (AnalyticsTracker) singletonHolder.get();

            Bundle data = new Bundle();
            data.putInt("value", observationViewModel.gain);
            data.putBoolean("is_auto", auto);
            analyticsTracker3.addDeviceInfo(data, "gain_update");

            AnalyticsTracker analyticsTracker4 = (AnalyticsTracker) singletonHolder.get();

            Bundle data2 = new Bundle();
            // Exposure time is logged as a long, gain above as an int, and the enhanced-branch
            // points as floats.
            data2.putLong("value", observationViewModel.exposureTime);
            data2.putBoolean("is_auto", auto);
            analyticsTracker4.addDeviceInfo(data2, "expo_time_update");
        }

        return Unit.INSTANCE;
    }
}

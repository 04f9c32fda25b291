/*
 * A suspend lambda that submits the scene's label candidates again and logs how many objects had
 * labels regenerated. create copies the scene and list references into a new instance. invoke
 * casts the scope and continuation, creates that instance and runs its body right away, without
 * suspending. Only the list's size is read.
 */
package app.navigation;

import app.filelog.AppLogger;
import app.filelog.LogCategory;
import app.logging.MapHelpers;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import java.util.ArrayList;
import kotlin.ResultKt;

public final class LogRegeneratedLabels extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SceneCoordinator scene;
    public final ArrayList objects;

    public LogRegeneratedLabels(SceneCoordinator renderBridge, ArrayList arrayList, Continuation continuation) {
        super(2, continuation);
        this.scene = renderBridge;
        this.objects = arrayList;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new LogRegeneratedLabels(this.scene, this.objects, continuation);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((LogRegeneratedLabels) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure result is rethrown here, so neither the submission nor the log happens.
        ResultKt.throwOnFailure(result);
        // The log follows the submission, so it is not reached if the submit call throws.
        MapHelpers.submitLabelCandidates(this.scene);
        AppLogger appLogger = AppLogger.instance;
        // The list's size is taken at logging time, not when the lambda was created.
        MapHelpers.logDebug(androidx.collection.a_2.o(this.objects.size(), "Labels regenerated for ", " objects"), LogCategory.AppQuaratorLabels);
        return Unit.INSTANCE;
    }
}

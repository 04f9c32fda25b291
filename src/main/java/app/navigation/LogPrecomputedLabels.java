/*
 * A suspend lambda that submits the scene's label candidates and then logs how many objects had
 * labels precomputed. create passes the same scene and list to a new instance. invoke casts its
 * arguments, creates that instance and runs it at once without suspending. Only the list's size is
 * read.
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

public final class LogPrecomputedLabels extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SceneCoordinator scene;
    public final ArrayList objects;

    public LogPrecomputedLabels(SceneCoordinator renderBridge, ArrayList arrayList, Continuation continuation) {
        super(2, continuation);
        this.scene = renderBridge;
        this.objects = arrayList;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new LogPrecomputedLabels(this.scene, this.objects, continuation);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((LogPrecomputedLabels) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume is rethrown before anything is submitted or logged.
        ResultKt.throwOnFailure(result);
        // Submission comes before the log, so the message is written only after the submit call
        // has returned.
        MapHelpers.submitLabelCandidates(this.scene);
        AppLogger appLogger = AppLogger.instance;
        // The size is read when the message is built, so it reflects any change to the shared list
        // made after this lambda was created.
        MapHelpers.logDebug(androidx.collection.a_2.o(this.objects.size(), "Labels precomputed for ", " objects (pending BGFX)"), LogCategory.AppQuaratorLabels);
        return Unit.INSTANCE;
    }
}

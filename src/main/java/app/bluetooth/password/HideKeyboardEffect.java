/*
 * Hides the software keyboard from a coroutine. The controller is captured at construction and
 * copied into every new instance that create builds. invokeSuspend calls hide once and returns
 * Unit without suspending.
 */
package app.bluetooth.password;

import androidx.compose.ui.platform.SoftwareKeyboardController;

import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.Unit;

import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class HideKeyboardEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SoftwareKeyboardController controller;

    public HideKeyboardEffect(SoftwareKeyboardController softwareKeyboardController, Continuation continuation) {
        super(2, continuation);
        this.controller = softwareKeyboardController;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // The same controller passes to each new run, so repeated launches act on one keyboard
        // controller.
        return new HideKeyboardEffect(this.controller, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((HideKeyboardEffect) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspendState = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure result is rethrown before the keyboard is touched.
        ResultKt.throwOnFailure(obj);
        SoftwareKeyboardController softwareKeyboardController = this.controller;
        // A null controller is allowed; the run then does nothing and still returns Unit.
        if (softwareKeyboardController != null) {
            softwareKeyboardController.hide();
        }
        return Unit.INSTANCE;
    }
}

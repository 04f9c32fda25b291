/*
 * Runs as a Kotlin coroutine body that writes one captured bitmap into a Compose MutableState. The
 * coroutine machinery calls invoke, which uses create to build a fresh copy bound to the given
 * continuation and then runs invokeSuspend on it once. The write therefore happens on whichever
 * dispatcher launched the coroutine.
 */
package app.gallery2;

import android.graphics.Bitmap;

import androidx.compose.runtime.MutableState;


import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class BitmapStateSetter extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final Bitmap bitmap;
    public final MutableState<Bitmap> state;

    /**
     * Arity 2 matches the two arguments invoke receives: the coroutine scope and the continuation.
     */
    public BitmapStateSetter(MutableState<Bitmap> mutableState, Bitmap bitmap, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.state = mutableState;
        this.bitmap = bitmap;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((BitmapStateSetter) create((CoroutineScope) p1, (kotlin.coroutines.Continuation) p2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new BitmapStateSetter(this.state, this.bitmap, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // throwOnFailure rethrows if the resumed result carries an exception, so a failed start
        // never reaches the state write.
        ResultKt.throwOnFailure(obj);
        // This write is the only effect, and any reader of the state sees this exact bitmap
        // instance.
        this.state.setValue(this.bitmap);
        return kotlin.Unit.INSTANCE;
    }
}

package app.gallery2;

import android.graphics.Bitmap;

import androidx.compose.runtime.MutableState;

import app.ui.scaffold.EvUtils;

import kotlinx.coroutines.CoroutineScope;

/**
 * Writes the bitmap captured at construction into the state. Create carries the same bitmap, so
 * every run writes the same reference.
 */
public final class BitmapStateSetter extends la.i implements ta.m {
    public final Bitmap bitmap;
    public final MutableState<Bitmap> state;

    public BitmapStateSetter(MutableState<Bitmap> mutableState, Bitmap bitmap, ja.d_2 continuation) {
        super(2, continuation);
        this.state = mutableState;
        this.bitmap = bitmap;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((BitmapStateSetter) create((CoroutineScope) p1, (ja.d_2) p2)).invokeSuspend(app2.G_2.a);
    }

    @Override
    public final ja.d_2 create(Object obj, ja.d_2 continuation) {
        return new BitmapStateSetter(this.state, this.bitmap, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ka.a_2 coroutineSingletons = ka.a_2.COROUTINE_SUSPENDED;
        EvUtils.throwIfFailure(obj);
        // A null bitmap is stored as is, since no check is made.
        this.state.setValue(this.bitmap);
        return app2.G_2.a;
    }
}

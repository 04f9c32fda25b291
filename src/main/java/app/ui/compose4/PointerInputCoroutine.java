package app.ui.compose4;

import androidx.compose.ui.input.pointer.PointerInputScope;

import app2.G_2;

public final class PointerInputCoroutine extends la.i implements ta.m {
    @Override
    public final ja.d_2 create(Object obj, ja.d_2 continuation) {
        return new PointerInputCoroutine(2, continuation);
    }

    /**
     * Runs the body at once and always returns G_2.a, whatever invokeSuspend produced.
     */
    @Override // ta.m
    public final Object invoke(Object obj, Object obj2) {
        PointerInputCoroutine pointerInputCoroutine = (PointerInputCoroutine) create((PointerInputScope) obj, (ja.d_2) obj2);
        G_2 unitValue = G_2.a;
        pointerInputCoroutine.invokeSuspend(unitValue);
        return unitValue;
    }

    /**
     * The body never suspends. It passes the incoming result to O1.b.X and returns G_2.a.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        ka.a_2 coroutineSingletons = ka.a_2.COROUTINE_SUSPENDED;
        O1.b.X(obj);
        return G_2.a;
    }

    public PointerInputCoroutine(int i, ja.d_2 continuation) {
        super(i, continuation);
    }
}

package app.onboarding2;

import java.util.ArrayList;

public final class OneShot<T> {

    public final T value;
    public final ArrayList items;
    public boolean consumed;

    public OneShot(T value) {
        this.value = value;
        this.items = new ArrayList<>();
    }

    /**
     * Returns value only on the first call and null on every later call. A null value looks the
     * same as a spent one.
     */
    public static Object consume(OneShot state) {
        Object res = state.value;
        if(!state.consumed){
            state.consumed = true;
            return res;
        }
        return null;
    }

    /** The value on the first call, null afterwards, as the static consume. */
    public T consume() {
        return (T) consume(this);
    }

}

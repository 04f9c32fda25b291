/*
 * Typed wrapper over SingletonHolder that casts each stored value to T, so callers skip the cast.
 * Several accessors are aliases: getConfigured for requireValue, getInstance for getCurrent, and
 * getState for getWithContext. The receiver-callback pair reads and writes the raw stored value
 * without casting.
 */
package app.location2;

import android.content.Context;
import kotlin.jvm.functions.Function1;
import app.util.SingletonHolder;

public final class LocationProviderBase<T> extends SingletonHolder {
    /**
     * The factory is passed on as a raw Function1; the unchecked casts below hold only while it
     * produces a T.
     */
    public LocationProviderBase(Function1<? super Context, ? extends T> function) {
        super((Function1) function);
    }

    @SuppressWarnings("unchecked")
    @Override
    public T get() { return (T) super.get(); }

    @SuppressWarnings("unchecked")
    @Override
    public T getWithContext(Context context) { return (T) super.getWithContext(context); }

    @SuppressWarnings("unchecked")
    @Override
    public T requireValue() { return (T) super.requireValue(); }

    public T getConfigured() { return requireValue(); }

    /** The instance if it was created, else null. */
    @SuppressWarnings("unchecked")
    public T getCurrent() { return (T) getValue(); }

    /** The instance if it was created, else null. */
    public T getInstance() { return getCurrent(); }

    public T getState(Context context) { return getWithContext(context); }

    public Object getReceiverCallback() { return getValue(); }

    public void setReceiverCallback(Object value) { setValue(value); }
}

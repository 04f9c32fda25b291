/*
 * Immutable holder of a named session's settings and its handler, filled once by the constructor.
 */
package app.result;

import app.maps.util.ActivityBusyChecker;

public final class SessionSpec {
    public final String name;
    public final ActivityBusyChecker deviceKey;
    /**
     * Boxed Longs, so either may be null; the constructor stores them as given.
     */
    public final Long currentSessionVersion;
    public final Long largestRespHeaderLen;
    public final boolean shouldClear;
    /**
     * Declared as SuspendLambda although the constructor takes a Function1, so the narrower type
     * is enforced at construction.
     */
    public final kotlin.coroutines.jvm.internal.SuspendLambda handler;

    public SessionSpec(String name, ActivityBusyChecker deviceKey, Long currentSessionVersion, Long largestRespHeaderLen, boolean shouldClear, kotlin.jvm.functions.Function1 handler) {
        this.name = name;
        this.deviceKey = deviceKey;
        this.currentSessionVersion = currentSessionVersion;
        this.largestRespHeaderLen = largestRespHeaderLen;
        this.shouldClear = shouldClear;
        // A handler that is not an kotlin.coroutines.jvm.internal.SuspendLambda throws ClassCastException here; a null handler passes the
        // cast.
        this.handler = (kotlin.coroutines.jvm.internal.SuspendLambda) handler;
    }
}

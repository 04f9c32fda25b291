/*
 * Exposes CoroutineState.COROUTINE_SUSPENDED as a shared static constant.
 */
package app2;

import app.intrinsics.CoroutineState;

public abstract class CoroutineMarkers {
    public static final CoroutineState suspendedMarker = CoroutineState.COROUTINE_SUSPENDED;
}

/*
 * Factory that chooses a transition per request: a timed DurationTransition for drawable requests
 * whose mode is not 1, and a DefaultTransition otherwise. The duration is checked once here and
 * reused for every transition it builds.
 */
package drawable.transition;

import app.flow.transform.Dimens;

import request.Request;
import request.DrawableRequest;

/**
 * A [TransitionFactory] that creates [DurationTransition]s.
 *
 * @param durationMillis The duration of the transition in milliseconds.
 */
public final class DurationTransitionFactory implements TransitionFactory {

    public final int durationMillis;

    public DurationTransitionFactory(int durationMillis) {
        this.durationMillis = durationMillis;
        if (durationMillis <= 0) {
            throw new IllegalArgumentException("durationMillis must be > 0.");
        }
    }

    @Override
    public Transition create(Dimens host, Request request) {
        // For example, with a duration of 300, a drawable request in mode 1 gets a
        // DefaultTransition, while one in mode 0 gets a DurationTransition of 300.
        if (!(request instanceof DrawableRequest)) {
            return new DefaultTransition(host, request);
        } else if (((DrawableRequest) request).mode == 1) {
            return new DefaultTransition(host, request);
        } else {
            return new DurationTransition(host, request, durationMillis);
        }
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof DurationTransitionFactory)) return false;
        return durationMillis == ((DurationTransitionFactory) other).durationMillis;
    }

    @Override
    public int hashCode() {
        // The hash mixes the duration with a constant false, which stays consistent with equals
        // comparing the duration only.
        return durationMillis * 31 + Boolean.hashCode(false);
    }

}

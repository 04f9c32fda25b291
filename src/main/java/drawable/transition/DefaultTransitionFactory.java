/*
 * Stateless factory that wraps each host and request in a new DefaultTransition.
 */
package drawable.transition;

import app.flow.transform.Dimens;

import request.Request;

/**
 * The [TransitionFactory] that creates [DefaultTransition]s.
 */
public final class DefaultTransitionFactory implements TransitionFactory {

    @Override
    public Transition create(Dimens host, Request request) {
        return new DefaultTransition(host, request);
    }

    @Override
    public boolean equals(Object other) {
        // All instances are equal and share one class-based hash, since the factory holds no
        // state.
        return other instanceof DefaultTransitionFactory;
    }

    @Override
    public int hashCode() {
        return DefaultTransitionFactory.class.hashCode();
    }

}

/*
 * Contract for building a Transition from a host and a request, with a shared stateless default
 * factory.
 */
package drawable.transition;

import app.flow.transform.Dimens;

import request.Request;

public interface TransitionFactory {

    Transition create(Dimens host, Request animation);

    /**
     * A [TransitionFactory] that creates [DefaultTransition]s.
     */
    DefaultTransitionFactory DEFAULT = new DefaultTransitionFactory();
}

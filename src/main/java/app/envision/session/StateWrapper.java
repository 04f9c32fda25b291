package app.envision.session;

/**
 * Two-argument suspend lambda that wraps an Outcome in an Answer.
 */
public final class StateWrapper extends la.i implements ta.m {
    public Object outcome;

    public StateWrapper(int arity, ja.d_2 continuation) {
        super(arity, continuation);
    }

    @Override
    public final ja.d_2 create(Object value, ja.d_2 continuation) {
        StateWrapper state = new StateWrapper(2, continuation);
        state.outcome = value;
        return state;
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        // The cast throws ClassCastException when value is not an Outcome.
        return ((StateWrapper)create((Outcome)value, (ja.d_2)continuation)).invokeSuspend(app2.G_2.a);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        Outcome at = (Outcome)this.outcome;
        ka.a_2 suspended = ka.a_2.COROUTINE_SUSPENDED;
        O1.b.X(value);
        // Never suspends; always returns a new Answer.
        return new Answer(at);
    }
}

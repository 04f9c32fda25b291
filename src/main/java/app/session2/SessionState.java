/*
 * Process-wide authentication state: one AuthListener, which both getters return, plus a state
 * flow and a current status that both start as NotAuthenticated.
 */
package app.session2;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public abstract class SessionState {
    public static final AuthListener holder = new AuthListener();
    public static final MutableStateFlow<UserAuthInfo> stateFlow;

    public static AuthStatus currentState;

    public static AuthListener getHolder() {
        return holder;
    }

    public static AuthListener getInstance() {
        return holder;
    }

    static {
        AuthStatus authStatus = AuthStatus.NotAuthenticated;
        currentState = authStatus;
        // The starting UserAuthInfo carries no details beyond its status: three null fields and -1
        // in the last position.
        stateFlow = StateFlowKt.MutableStateFlow(new UserAuthInfo(authStatus, null, null, null, -1));
    }
}

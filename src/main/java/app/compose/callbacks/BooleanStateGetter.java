package app.compose.callbacks;

import app.bindings.ApiClient;

import kotlin.jvm.functions.Function0;

/**
 * Both classIds read the same boolean state. A null value in that state fails when it is unboxed.
 */
public final class BooleanStateGetter implements Function0 {
    public final int classId;
    public final ApiClient state;

    public BooleanStateGetter(ApiClient apiClient, int classId) {
        this.classId = classId;
        this.state = apiClient;
    }

    @Override
    public final Object invoke() {
        switch (this.classId) {
            case 0:
                boolean booleanValue = ((Boolean) this.state.booleanState.getValue()).booleanValue();
                return Boolean.valueOf(booleanValue);
            default:
                boolean booleanValue2 = ((Boolean) this.state.booleanState.getValue()).booleanValue();
                return Boolean.valueOf(booleanValue2);
        }
    }
}

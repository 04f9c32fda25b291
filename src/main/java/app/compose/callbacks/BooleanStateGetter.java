/*
 * Adapts a CameraPositionState into a no-argument function that returns, boxed as a Boolean,
 * whether the camera reports movement at the moment of each call.
 */
package app.compose.callbacks;

import com.google.maps.android.compose.CameraPositionState;

import kotlin.jvm.functions.Function0;

/**
 * Both classIds read whether the map camera is moving.
 */
public final class BooleanStateGetter implements Function0 {
    public final int classId;
    public final CameraPositionState state;

    public BooleanStateGetter(CameraPositionState apiClient, int classId) {
        this.classId = classId;
        this.state = apiClient;
    }

    @Override
    public final Object invoke() {
        // Nothing is cached, so two calls can return different values as the camera starts or
        // stops.
        switch (this.classId) {
            case 0:
                return Boolean.valueOf(this.state.isMoving());
            default:
                return Boolean.valueOf(this.state.isMoving());
        }
    }
}

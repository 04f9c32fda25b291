/*
 * Callback that sets visibleFlag to false and clears the store's pendingDevice. Both branches of
 * the classId switch make the same two writes, so the id given to the constructor does not change
 * the result.
 */
package addDevice;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;

import app.devices.DevicesStateStore;

import kotlin.jvm.functions.Function0;

public final class ResetStateAction implements Function0 {
    public final int $r8$classId;
    public final DevicesStateStore viewModelState;
    public final MutableState visibleFlag;

    /**
     * classId is stored exactly as passed in. Every value, 0 or otherwise, leads to the same two
     * writes.
     */
    public ResetStateAction(DevicesStateStore viewModelState, MutableState visibleFlag, int classId) {
        this.$r8$classId = classId;
        this.viewModelState = viewModelState;
        this.visibleFlag = visibleFlag;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.$r8$classId) {
            case 0:
                this.visibleFlag.setValue(Boolean.FALSE);
                this.viewModelState.pendingDevice.setValue(null);
                return Unit.INSTANCE;
            default:
                this.visibleFlag.setValue(Boolean.FALSE);
                this.viewModelState.pendingDevice.setValue(null);
                return Unit.INSTANCE;
        }
    }
}

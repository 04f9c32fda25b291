/*
 * Sets the view model's flag through a no-argument callback. $r8$classId picks the value, and
 * invoke posts it to flagLiveData and returns Unit.
 */
package app.bluetooth.password;

import app.bluetooth.BluetoothScanViewModel;
import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class SetFlagAction implements Function0 {
    public final int $r8$classId;
    public final BluetoothScanViewModel viewModel;

    public SetFlagAction(BluetoothScanViewModel bluetoothScanViewModel, int i) {
        this.$r8$classId = i;
        this.viewModel = bluetoothScanViewModel;
    }

    @Override
    public final Object invoke() {
        switch (this.$r8$classId) {
            // Only 0 posts false; every other $r8$classId, such as 1 or 7, posts true.
            case 0:
                this.viewModel.flagLiveData.postValue(Boolean.FALSE);
                return Unit.INSTANCE;
            default:
                this.viewModel.flagLiveData.postValue(Boolean.TRUE);
                return Unit.INSTANCE;
        }
    }
}

/*
 * Click action that closes a firmware dialog. It resets the FirmwareUpdateStore and hides the
 * dialog by setting visibleState to false. In mode 0 it first calls cancel on the store.
 */
package app.settings3;

import androidx.compose.runtime.MutableState;

import app.firmware.FirmwareUpdateStore;
import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class DismissAction implements Function0 {
    public final int mode;

    public final FirmwareUpdateStore controller;
    public final MutableState visibleState;

    public DismissAction(final FirmwareUpdateStore firmwarecontroller, final MutableState mutablestate, final int b) {
        mode = b;
        this.controller = firmwarecontroller;
        this.visibleState = mutablestate;
    }

    @Override
    public final Object invoke() {
        switch (mode) {
            case 0: {
                // Cancel runs before reset, and the dialog is hidden only after both. Mode 1 and
                // every other value share the reset-and-hide path.
                controller.cancel();
                  controller.reset();
                  DeviceSettingsComposables.setVisible(visibleState, false);
                  return Unit.INSTANCE;
            }
            case 1: {
                controller.reset();
                DeviceSettingsComposables.setVisible(visibleState, false);
                return Unit.INSTANCE;
            }
            default: {
                controller.reset();
                DeviceSettingsComposables.setVisible(visibleState, false);
                return Unit.INSTANCE;
            }
        }
    }
}

/*
 * Applies one fixed set of debug overrides to the shared controller when invoked, then passes a
 * description to the log callback. The index chosen at construction picks the set: 0 clears
 * everything, 1 turns on mock mode with four equal durations, 2 forces the USB-connected flag, 3
 * turns on mock mode with the Stm32 component selected, 4 enables version overriding with two
 * version strings, and any other value only resets.
 */
package app.branelix;

import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.EnvisionUpdateComponent;

import kotlin.jvm.functions.Function1;
import app.envision.stream.BraneLixOverrides;
import kotlin.Unit;

import kotlin.jvm.functions.Function0;

/**
 * Applies a debug override preset and logs it; {@code index} selects the preset.
 */
public final class DebugPresetAction implements Function0 {
    public final int index;
    public final BraneLixOverrides controller;
    public final Function1 log;

    public DebugPresetAction(BraneLixOverrides braneLixOverrides, Function1 oneArgFunction, int i) {
        this.index = i;
        this.controller = braneLixOverrides;
        this.log = oneArgFunction;
    }

    @Override
    public final Object invoke() {
        // Every branch calls reset() first, so presets replace each other instead of stacking; a
        // setter moved above the reset would be wiped by it.
        switch (this.index) {
            case 0:
                this.controller.reset();
                // The log callback runs only after the controller calls return, so a setter that
                // throws leaves no message behind.
                this.log.invoke("Preset: happy path (all overrides off)");
                return Unit.INSTANCE;
            case 1:
                this.controller.reset();
                this.controller.setMockMode(true);
                this.controller.setBleDuration(10.0d);
                this.controller.setStmDuration(10.0d);
                this.controller.setFsDuration(10.0d);
                this.controller.setRebootDuration(10.0d);
                this.log.invoke("Preset: slow demo (mock mode + 10s durations)");
                return Unit.INSTANCE;
            case 2:
                this.controller.reset();
                this.controller.setForceUsbConnected(true);
                this.log.invoke("Preset: USB blocked");
                return Unit.INSTANCE;
            case 3:
                this.controller.reset();
                this.controller.setMockMode(true);
                this.controller.setComponent(EnvisionUpdateComponent.Stm32);
                this.log.invoke("Preset: fail STM (one-shot)");
                return Unit.INSTANCE;
            case 4:
                this.controller.reset();
                this.controller.setFwVersionEnabled(true);
                this.controller.setStm32Version("0.5.0");
                this.controller.setNrfVersion("2.4.0");
                this.log.invoke("Preset: mock fw STM=0.5.0 / nRF=2.4.0 \u2014 run Check Envision Update");
                return Unit.INSTANCE;
            default:
                // Indices outside 0 to 4, negative ones included, land here and only clear the
                // overrides.
                this.controller.reset();
                this.log.invoke("Overrides reset");
                return Unit.INSTANCE;
        }
    }
}

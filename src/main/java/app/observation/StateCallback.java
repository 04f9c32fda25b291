/*
 * Frame sink that clears alignment flags on a view model when a request starts and when a message
 * comes back. Mode 0 works on alignQueued and alignStarted; any other mode works on alignQueued
 * and alignAcknowledged.
 */
package app.observation;

import app.discovery.CaptureResult;
import app.discovery.FrameSink;

public final class StateCallback implements FrameSink {

    public final int mode;

    public final ObservationViewModel owner;

    public StateCallback(ObservationViewModel owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    private final void noOpPrimary() {
    }

    private final void noOpSecondary() {
    }

    @Override
    public final void onStart() {
        switch (this.mode) {
            case 0: {
                // Starting clears both flags for the chosen mode, so each request begins from a
                // not-queued state.
                this.owner.alignQueued = false;
                this.owner.alignStarted = false;
                break;
            }
            default: {
                this.owner.alignQueued = false;
                this.owner.alignAcknowledged = false;
                break;
            }
        }
    }

    @Override
    public final void onMessage(CaptureResult result, String message) {
        switch (mode) {
            case 0: {
                CaptureResult notOk = CaptureResult.NOk;
                // Reference comparison with NOk: only a not-ok result clears alignQueued, while
                // alignStarted is cleared for every result.
                if (result == notOk) {
                    owner.alignQueued = false;
                }
                owner.alignStarted = false;
                break;
            }
            default: {
                // A null result throws NullPointerException here, before either flag is cleared.
                result.toString();

                owner.alignQueued = false;
                owner.alignAcknowledged = false;
            }
        }
    }

    @Override
    public final void onStop() {
        // Stopping reads the mode but changes no state.
        int currentMode = this.mode;
    }
}

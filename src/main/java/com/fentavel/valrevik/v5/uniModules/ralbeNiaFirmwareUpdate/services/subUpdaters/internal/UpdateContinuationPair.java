/*
 * Keeps a BearingResult together with a CancellableContinuationImpl in two final fields, both set
 * once by the constructor.
 */
package com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.services.subUpdaters.internal;

import kotlinx.coroutines.CancellableContinuationImpl;

public final class UpdateContinuationPair {
    public final BearingResult update;
    public final CancellableContinuationImpl continuation;

    public UpdateContinuationPair(BearingResult update, CancellableContinuationImpl continuation) {
        this.update = update;
        this.continuation = continuation;
    }
}

/*
 * Callback for an SMP request: success with a response, or an McuMgrException.
 */
package mcumgr.core;

import io.runtime.mcumgr.exception.McuMgrException;

import smp.SmpResponse;

public interface McuResponseCallback {

    void onSuccess2(SmpResponse response);

    void onError(McuMgrException error);
}

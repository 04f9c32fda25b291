/*
 * Keeps the state of StmFirmwareUpdater.receiveResponse across pauses, including a boxed option
 * value. On resumption, invokeSuspend saves the delivered value and calls receiveResponse again
 * with this object.
 */
package app.firmware3;

import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.services.subUpdaters.internal.StmFirmwareUpdater;
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.services.subUpdaters.internal.STMFirmwareUpdateError;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ReadOptionContinuation extends ContinuationImpl {
   /**
    * Boxed Integer, so it can also hold null.
    */
   public Integer option;
   public int label;
   public Object result;
   /**
    * Updater whose receiveResponse is resumed.
    */
   public final StmFirmwareUpdater device;

   public ReadOptionContinuation(StmFirmwareUpdater device, Continuation completion) {
      super(completion);
      this.device = device;
   }

   public final Object invokeSuspend(Object result) {
      this.result = result;
      // sign bit marks the call as a resumption of the suspended state machine
      this.label |= Integer.MIN_VALUE;
      return this.device.receiveResponse(null, 0L, this);
   }
}

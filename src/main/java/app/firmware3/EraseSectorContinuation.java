/*
 * Keeps the state of StmFirmwareUpdater.eraseMemory across pauses, including an address and a
 * sector number. On resumption, invokeSuspend stores the delivered value and calls eraseMemory
 * again with this object.
 */
package app.firmware3;

import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.services.subUpdaters.internal.StmFirmwareUpdater;
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.services.subUpdaters.internal.STMFirmwareUpdateError;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class EraseSectorContinuation extends ContinuationImpl {
   public long address;
   public int sector;
   public int label;
   public Object result;
   /**
    * Same updater the constructor received; eraseMemory is always called on it.
    */
   public final StmFirmwareUpdater eraser;

   public EraseSectorContinuation(StmFirmwareUpdater device, Continuation completion) {
      super(completion);
      this.eraser = device;
   }

   public final Object invokeSuspend(Object result) {
      this.result = result;
      // sign bit marks the call as a resumption of the suspended state machine
      this.label |= Integer.MIN_VALUE;
      return this.eraser.eraseMemory(0, this);
   }
}

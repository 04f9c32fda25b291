/*
 * Keeps the pause point of StmFirmwareUpdater.getBootloaderCommands. On resumption, invokeSuspend
 * records the delivered value and calls getBootloaderCommands again with this object, continuing
 * from label.
 */
package app.firmware3;

import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.services.subUpdaters.internal.StmFirmwareUpdater;
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.services.subUpdaters.internal.STMFirmwareUpdateError;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SyncContinuation extends ContinuationImpl {
   public int label;
   /**
    * Value handed in by the last resumption, read when getBootloaderCommands continues.
    */
   public Object result;
   /**
    * Updater the call is made on; set once.
    */
   public final StmFirmwareUpdater device;

   public SyncContinuation(StmFirmwareUpdater device, Continuation completion) {
      super(completion);
      this.device = device;
   }

   public final Object invokeSuspend(Object result) {
      this.result = result;
      // sign bit marks the call as a resumption of the suspended state machine
      this.label |= Integer.MIN_VALUE;
      return this.device.getBootloaderCommands(this);
   }
}

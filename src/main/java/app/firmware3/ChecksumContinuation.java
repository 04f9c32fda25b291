/*
 * Holds the suspended state of StmFirmwareUpdater.writeFirmware so the call can pause and later
 * continue where it stopped. The fields keep its working values across each pause, and label
 * records where it stopped. invokeSuspend stores the delivered value and calls writeFirmware again
 * with this object.
 */
package app.firmware3;

import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.services.subUpdaters.internal.StmFirmwareUpdater;
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.services.subUpdaters.internal.STMFirmwareUpdateError;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ChecksumContinuation extends ContinuationImpl {
   public long left;
   public long right;
   public long end;
   public int retries;
   public int count;
   public int index;
   public int limit;
   public int step;
   public int written;
   public int remaining;
   public int label;
   public Object result;
   /**
    * Updater whose writeFirmware is re-entered on each resumption; fixed at construction.
    */
   public final StmFirmwareUpdater device;
   public byte[] head;
   public byte[] tail;

   public ChecksumContinuation(StmFirmwareUpdater device, Continuation completion) {
      super(completion);
      this.device = device;
   }

   public final Object invokeSuspend(Object result) {
      this.result = result;
      // sign bit marks the call as a resumption of the suspended state machine
      this.label |= Integer.MIN_VALUE;
      return this.device.writeFirmware(0L, null, this);
   }
}

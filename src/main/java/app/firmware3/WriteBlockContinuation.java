/*
 * Carries the state of StmFirmwareUpdater.writeChunk across suspensions: an address, an offset and
 * a length, together with written, remaining, index and count counters, all survive each pause.
 * invokeSuspend stores the delivered value and calls writeChunk again with this object, so it
 * continues at label.
 */
package app.firmware3;

import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.services.subUpdaters.internal.StmFirmwareUpdater;
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.services.subUpdaters.internal.STMFirmwareUpdateError;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class WriteBlockContinuation extends ContinuationImpl {
   public long address;
   public long offset;
   public long length;
   public int written;
   public int remaining;
   public int index;
   public int label;
   public Object result;
   /**
    * Updater on which writeChunk is re-entered.
    */
   public final StmFirmwareUpdater device;
   public int count;

   public WriteBlockContinuation(StmFirmwareUpdater device, Continuation completion) {
      super(completion);
      this.device = device;
   }

   public final Object invokeSuspend(Object result) {
      this.result = result;
      // sign bit marks the call as a resumption of the suspended state machine
      this.label |= Integer.MIN_VALUE;
      return this.device.writeChunk(0L, null, 0, 0, this);
   }
}

/*
 * Carries the state of StmFirmwareUpdater.flashBanks across suspensions: two byte arrays with
 * their names, a count, an index and a timeout survive each pause. invokeSuspend stores the
 * delivered value and calls flashBanks again with this object, so the call continues at label.
 */
package app.firmware3;

import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.services.subUpdaters.internal.StmFirmwareUpdater;
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.services.subUpdaters.internal.STMFirmwareUpdateError;
import com.fentavel.uniModulesAndroid.uniBluetoothModule.core.BluetoothClientError;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ProgramContinuation extends ContinuationImpl {
   public byte[] first;
   public byte[] second;
   public String firstName;
   public String secondName;
   public int count;
   public int index;
   public Object result;
   public final StmFirmwareUpdater device;
   /**
    * Timeout value kept here because it must outlast a pause in flashBanks.
    */
   public long timeout;
   public int label;

   public ProgramContinuation(StmFirmwareUpdater device, Continuation completion) {
      super(completion);
      this.device = device;
   }

   public final Object invokeSuspend(Object result) {
      this.result = result;
      // sign bit marks the call as a resumption of the suspended state machine
      this.label |= Integer.MIN_VALUE;
      return this.device.flashBanks(null, null, null, null, 0L, this);
   }
}

/*
 * Keeps the pause point of StmFirmwareUpdater.resetChip. When resumed, invokeSuspend stores the
 * delivered value in result and calls resetChip again with this object, so it picks up at label.
 */
package app.firmware3;

import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.services.subUpdaters.internal.StmFirmwareUpdater;
import com.fentavel.uniModulesAndroid.uniBluetoothModule.core.BluetoothClientError;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ReadyContinuation extends ContinuationImpl {
   public int label;
   /**
    * Value handed in by the last resumption, read when resetChip continues.
    */
   public Object result;
   public final StmFirmwareUpdater device;

   public ReadyContinuation(StmFirmwareUpdater device, Continuation completion) {
      super(completion);
      this.device = device;
   }

   public final Object invokeSuspend(Object result) {
      this.result = result;
      // sign bit marks the call as a resumption of the suspended state machine
      this.label |= Integer.MIN_VALUE;
      return this.device.resetChip(this);
   }
}

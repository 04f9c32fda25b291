/*
 * Carries the state of StmFirmwareUpdater.flashFirmware across suspensions: image and backup
 * files, payload and header bytes, an address, a count and an index all outlive a pause.
 * invokeSuspend saves the delivered value and calls flashFirmware again with this object, which
 * continues from label.
 */
package app.firmware3;

import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.services.subUpdaters.internal.StmFirmwareUpdater;
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.services.subUpdaters.internal.STMFirmwareUpdateError;
import com.fentavel.uniModulesAndroid.uniBluetoothModule.core.BluetoothClientError;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import java.io.File;

public final class FlashImageContinuation extends ContinuationImpl {
   public byte[] payload;
   public byte[] header;
   public long address;
   public int count;
   public int index;
   public int label;
   public Object result;
   /**
    * Updater on which flashFirmware is re-entered; assigned once in the constructor.
    */
   public final StmFirmwareUpdater device;
   public File imageFile;
   public File backupFile;

   public FlashImageContinuation(StmFirmwareUpdater device, Continuation completion) {
      super(completion);
      this.device = device;
   }

   public final Object invokeSuspend(Object result) {
      this.result = result;
      // sign bit marks the call as a resumption of the suspended state machine
      this.label |= Integer.MIN_VALUE;
      return this.device.flashFirmware(null, null, this);
   }
}

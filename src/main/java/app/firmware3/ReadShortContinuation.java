/*
 * Holds the suspended state of FileSystemUpdateClient.sendCommand, keeping a buffer, a count, an
 * offset and a short value across pauses. invokeSuspend stores the delivered value and calls
 * sendCommand again with this object.
 */
package app.firmware3;

import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.services.subUpdaters.internal.FileSystemUpdateClient;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ReadShortContinuation extends ContinuationImpl {
   public byte[] buffer;
   public int count;
   public long offset;
   public short value;
   public int label;
   public Object result;
   /**
    * Client whose sendCommand is re-entered.
    */
   public final FileSystemUpdateClient updater;

   public ReadShortContinuation(FileSystemUpdateClient client, Continuation completion) {
      super(completion);
      this.updater = client;
   }

   public final Object invokeSuspend(Object result) {
      this.result = result;
      // sign bit marks the call as a resumption of the suspended state machine
      this.label |= Integer.MIN_VALUE;
      return this.updater.sendCommand(null, (short)0, 0L, this);
   }
}

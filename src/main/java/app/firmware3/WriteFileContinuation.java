/*
 * Saves the progress of FileSystemUpdateClient.uploadFile across pauses, keeping a path and its
 * bytes in fields. When resumed, invokeSuspend records the delivered value and calls uploadFile
 * again with this object, continuing at the step stored in label.
 */
package app.firmware3;

import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.services.subUpdaters.internal.FileSystemUpdateClient;
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.services.subUpdaters.internal.FileSystemUpdateError;
import com.fentavel.uniModulesAndroid.uniFenneRexBT.core.PFDecodingException;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class WriteFileContinuation extends ContinuationImpl {
   public String path;
   public int label;
   public Object result;
   /**
    * Client whose uploadFile is resumed; fixed at construction.
    */
   public final FileSystemUpdateClient updater;
   public byte[] bytes;

   public WriteFileContinuation(FileSystemUpdateClient client, Continuation completion) {
      super(completion);
      this.updater = client;
   }

   public final Object invokeSuspend(Object result) {
      this.result = result;
      // sign bit marks the call as a resumption of the suspended state machine
      this.label |= Integer.MIN_VALUE;
      return this.updater.uploadFile(null, null, this);
   }
}

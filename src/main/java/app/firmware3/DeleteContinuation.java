/*
 * Saves the progress of FileSystemUpdateClient.deleteFile across a pause, with the path held in a
 * field. When resumed, invokeSuspend stores the delivered value and calls deleteFile again with
 * this object, so the work continues at the step recorded in label.
 */
package app.firmware3;

import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.services.subUpdaters.internal.FileSystemUpdateClient;
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.services.subUpdaters.internal.FileSystemUpdateError;
import com.fentavel.uniModulesAndroid.uniFenneRexBT.core.PFDecodingException;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class DeleteContinuation extends ContinuationImpl {
   public String path;
   public int label;
   public Object result;
   /**
    * Client whose deleteFile is re-entered; final and set once.
    */
   public final FileSystemUpdateClient updater;

   public DeleteContinuation(FileSystemUpdateClient client, Continuation completion) {
      super(completion);
      this.updater = client;
   }

   public final Object invokeSuspend(Object result) {
      this.result = result;
      // sign bit marks the call as a resumption of the suspended state machine
      this.label |= Integer.MIN_VALUE;
      return this.updater.deleteFile(null, this);
   }
}

/*
 * Holds the suspended state of FileSystemUpdateClient.writeFile: the data, a chunk, a name, and
 * the offset, length, index and remaining counters persist across each pause. invokeSuspend
 * records the delivered value and calls writeFile again with this object, which continues from
 * label.
 */
package app.firmware3;

import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.services.subUpdaters.internal.FileSystemUpdateClient;
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.services.subUpdaters.internal.FileSystemUpdateError;
import com.fentavel.uniModulesAndroid.uniFenneRexBT.core.PFDecodingException;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ReadBytesContinuation extends ContinuationImpl {
   public byte[] data;
   public byte[] chunk;
   public String name;
   public int offset;
   public int length;
   public int index;
   public int remaining;
   public int label;
   public Object result;
   /**
    * Client on which writeFile is re-entered after every resumption.
    */
   public final FileSystemUpdateClient updater;

   public ReadBytesContinuation(FileSystemUpdateClient client, Continuation completion) {
      super(completion);
      this.updater = client;
   }

   public final Object invokeSuspend(Object result) {
      this.result = result;
      // sign bit marks the call as a resumption of the suspended state machine
      this.label |= Integer.MIN_VALUE;
      return this.updater.writeFile(null, null, this);
   }
}

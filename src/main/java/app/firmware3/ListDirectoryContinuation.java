/*
 * Keeps the state of FileSystemUpdateClient.listDirectory across pauses: a path, an entry list,
 * and an index with a count survive each suspension. invokeSuspend saves the delivered value and
 * calls listDirectory again with this object, so it continues at the step in label.
 */
package app.firmware3;

import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.services.subUpdaters.internal.FileSystemUpdateClient;
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.services.subUpdaters.internal.FileSystemUpdateError;
import com.fentavel.uniModulesAndroid.uniFenneRexBT.core.PFDecodingException;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import java.util.List;

public final class ListDirectoryContinuation extends ContinuationImpl {
   public List entries;
   public String path;
   public int index;
   public int count;
   public int label;
   public Object result;
   /**
    * Client whose listDirectory is called on every resumption.
    */
   public final FileSystemUpdateClient updater;

   public ListDirectoryContinuation(FileSystemUpdateClient client, Continuation completion) {
      super(completion);
      this.updater = client;
   }

   public final Object invokeSuspend(Object result) {
      this.result = result;
      // sign bit marks the call as a resumption of the suspended state machine
      this.label |= Integer.MIN_VALUE;
      return this.updater.listDirectory(null, this);
   }
}

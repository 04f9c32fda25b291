/*
 * Carries the state of FileSystemUpdateClient.pushFiles between pauses: a file list, its iterator,
 * the current item, a position and a size survive each suspension. invokeSuspend records the
 * resumed value and calls pushFiles again with this object, which then continues from the point
 * stored in label.
 */
package app.firmware3;

import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.services.subUpdaters.internal.FileSystemUpdateClient;
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.services.subUpdaters.internal.FileSystemUpdateError;
import com.fentavel.uniModulesAndroid.uniFenneRexBT.core.PFDecodingException;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import java.io.File;
import java.util.Iterator;
import java.util.List;

public final class CopyTreeContinuation extends ContinuationImpl {
   public Object current;
   public int position;
   public long size;
   public int label;
   public Object result;
   public final FileSystemUpdateClient updater;
   public File file;
   public List files;
   /**
    * Kept as a field so the iteration position outlives a pause.
    */
   public Iterator iterator;
   public File dir;

   public CopyTreeContinuation(FileSystemUpdateClient client, Continuation completion) {
      super(completion);
      this.updater = client;
   }

   public final Object invokeSuspend(Object result) {
      this.result = result;
      // sign bit marks the call as a resumption of the suspended state machine
      this.label |= Integer.MIN_VALUE;
      return this.updater.pushFiles(null, null, this);
   }
}

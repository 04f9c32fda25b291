/*
 * Holds the suspended state of SubUpdater.updateFile, keeping a session, a file and a file-system
 * client across pauses. invokeSuspend saves the delivered value and calls updateFile again with
 * this object, so it resumes at the recorded step.
 */
package app.firmware3;

import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.services.subUpdaters.internal.FileSystemUpdateClient;
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.services.subUpdaters.internal.SubUpdater;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import session.UpdateSession;

import java.io.File;

public final class FileUpdateContinuation extends ContinuationImpl {
   public UpdateSession updater;
   public File file;
   public FileSystemUpdateClient client;
   public int label;
   public Object result;
   /**
    * SubUpdater whose updateFile this object resumes.
    */
   public final SubUpdater owner;

   public FileUpdateContinuation(SubUpdater owner, Continuation completion) {
      super(completion);
      this.owner = owner;
   }

   public final Object invokeSuspend(Object result) {
      this.result = result;
      // sign bit marks the call as a resumption of the suspended state machine
      this.label |= Integer.MIN_VALUE;
      return this.owner.updateFile(null, null, this);
   }
}

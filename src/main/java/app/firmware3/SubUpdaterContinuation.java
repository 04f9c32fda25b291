/*
 * Holds the suspended state of SubUpdater.dispatch, with an UpdateSession kept across pauses.
 * invokeSuspend saves the delivered value and calls dispatch again with this object, so it
 * continues at label.
 */
package app.firmware3;

import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.services.subUpdaters.internal.SubUpdater;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import session.UpdateSession;

public final class SubUpdaterContinuation extends ContinuationImpl {
   /**
    * Session kept in a field so it survives a pause.
    */
   public UpdateSession updater;
   public int label;
   public Object result;
   public final SubUpdater owner;

   public SubUpdaterContinuation(SubUpdater owner, Continuation completion) {
      super(completion);
      this.owner = owner;
   }

   public final Object invokeSuspend(Object result) {
      this.result = result;
      // sign bit marks the call as a resumption of the suspended state machine
      this.label |= Integer.MIN_VALUE;
      return this.owner.dispatch(this);
   }
}

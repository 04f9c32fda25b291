/*
 * isBusy is true for Downloading, CheckingState, Transferring, Rebooting,
 * FirmwareUpdateStateUnknown and DoneState, and false for any other subclass.
 */
package app.firmware.state;

public abstract class ProgressState {
   public final boolean isBusy() {
      boolean busy;
      if (!(this instanceof Downloading) && !(this instanceof CheckingState) && !(this instanceof Transferring) && !(this instanceof Rebooting) && !(this instanceof FirmwareUpdateStateUnknown) && !(this instanceof DoneState)) {
         busy = false;
      } else {
         busy = true;
      }

      return busy;
   }
}

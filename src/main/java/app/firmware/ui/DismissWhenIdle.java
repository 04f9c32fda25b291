/*
 * Dismiss handler that calls onDismiss only while the surface is open and no install, reboot or
 * lock is in effect; otherwise the call is ignored.
 */
package app.firmware.ui;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class DismissWhenIdle implements Function0 {
   public final boolean isInstalling;
   public final boolean isLocked;
   public final boolean isOpen;
   public final boolean isRebooting;
   public final Function0 onDismiss;

   /**
    * Arguments come in the order open, installing, rebooting, locked. Swapping two booleans still
    * compiles but changes which condition blocks dismissal.
    */
   public DismissWhenIdle(boolean isOpen, boolean isInstalling, boolean isRebooting, boolean isLocked, Function0 onDismiss) {
      this.isOpen = isOpen;
      this.isInstalling = isInstalling;
      this.isRebooting = isRebooting;
      this.isLocked = isLocked;
      this.onDismiss = onDismiss;
   }

   public final Object invoke() {
      // For example, open with isRebooting true does nothing, while open with the other three
      // false runs onDismiss once.
      if (this.isOpen && !this.isInstalling && !this.isRebooting && !this.isLocked) {
         this.onDismiss.invoke();
      }

      return Unit.INSTANCE;
   }
}

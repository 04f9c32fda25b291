/*
 * Runs one fixed write on a single MutableState per click, chosen by kind, and always returns
 * Unit. Most kinds write a fixed Boolean. Kinds 0, 1, 12, 14 to 19, 21 and 23, plus any unlisted
 * value, write true. Kinds 2, 4, 7, 8, 10, 20, 22, 24 and 26 to 28 write false. Kinds 5 and 6 hand
 * false to AddDeviceScreenKt.setFlagValue, 13 and 25 hand true to
 * DeviceSettingsComposables.setStateValue, 9 stores Outcome.INSTANCE, 3 clears only a set flag and
 * 11 flips it.
 */
package app.debug2;

import androidx.compose.runtime.MutableState;

import app.outcome.Outcome;
import app.settings3.DeviceSettingsComposables;
import kotlin.Unit;

import addDevice.AddDeviceScreenKt;

import kotlin.jvm.functions.Function0;

/**
 * Click handlers that set, clear or toggle a single state value.
 */
public final class StateFlagAction implements Function0 {
   /**
    * Any value outside 0 to 28, negatives included, takes the default branch and writes true.
    */
   public final int kind;
   /**
    * Kinds 3 and 11 cast its value to Boolean, so for them it must hold a non-null Boolean or the
    * cast or unboxing throws; kind 9 writes a non-Boolean value into it.
    */
   public final MutableState flagState;

   public StateFlagAction(final int kind, final MutableState flagState) {
      this.kind = kind;
      this.flagState = flagState;
   }

   @Override
   public final Object invoke() {
      Unit result;
      MutableState state;
      Object value;
      switch(this.kind) {
      case 0:
         state = this.flagState;
         // The literal is autoboxed to a Boolean before it reaches setValue.
         value = true;
         state.setValue(value);
         result = Unit.INSTANCE;
         return result;
      case 1:
         state = this.flagState;
         value = true;
         state.setValue(value);
         result = Unit.INSTANCE;
         return result;
      case 2:
         state = this.flagState;
         value = false;
         state.setValue(value);
         result = Unit.INSTANCE;
         return result;
      case 3:
         MutableState current;
         boolean isSet;
         state = current = this.flagState;
         isSet = ((Boolean)current.getValue()).booleanValue();
         // Writes only when the flag is true; a false flag is left as it is, so no state write
         // happens in that case.
         if (isSet) {
            value = false;
            state.setValue(value);
         }

         result = Unit.INSTANCE;
         return result;
      case 4:
         state = this.flagState;
         value = false;
         state.setValue(value);

         result = Unit.INSTANCE;
         return result;
      case 5:
         // Delegates the write instead of calling setValue directly; kind 6 does the same.
         AddDeviceScreenKt.setFlagValue(this.flagState, false);
         result = Unit.INSTANCE;
         return result;
      case 6:

         AddDeviceScreenKt.setFlagValue(this.flagState, false);
         result = Unit.INSTANCE;
         return result;
      case 7:

         state = this.flagState;
         value = false;
         state.setValue(value);
         result = Unit.INSTANCE;
         return result;
      case 8:

         state = this.flagState;
         value = false;
         state.setValue(value);

         result = Unit.INSTANCE;
         return result;
      case 9:
         state = this.flagState;
         // Stores the Outcome singleton rather than a Boolean, so readers of this state get an
         // Outcome value.
         value = Outcome.INSTANCE;
         state.setValue(value);
         result = Unit.INSTANCE;
         return result;
      case 10:

         state = this.flagState;
         value = false;
         state.setValue(value);
         result = Unit.INSTANCE;
         return result;
      case 11:
         MutableState toggled;
         boolean wasSet;
         state = toggled = this.flagState;
         wasSet = ((Boolean)toggled.getValue()).booleanValue();
         // Example: true becomes false and false becomes true on each call.
         value = !wasSet;
         state.setValue(value);
         result = Unit.INSTANCE;
         return result;
      case 12:
         state = this.flagState;
         value = true;
         state.setValue(value);
         result = Unit.INSTANCE;
         return result;
      case 13:
         // Delegates the write with true instead of calling setValue directly; kind 25 does the
         // same.
         DeviceSettingsComposables.setStateValue(this.flagState, true);
         result = Unit.INSTANCE;
         return result;
      case 14:
         state = this.flagState;
         value = true;
         state.setValue(value);
         result = Unit.INSTANCE;
         return result;
      case 15:
         state = this.flagState;
         value = true;
         state.setValue(value);
         result = Unit.INSTANCE;
         return result;
      case 16:
         state = this.flagState;
         value = true;
         state.setValue(value);
         result = Unit.INSTANCE;
         return result;
      case 17:
         state = this.flagState;
         value = true;
         state.setValue(value);
         result = Unit.INSTANCE;
         return result;
      case 18:
         state = this.flagState;
         value = true;
         state.setValue(value);
         result = Unit.INSTANCE;
         return result;
      case 19:
         state = this.flagState;
         value = true;
         state.setValue(value);
         result = Unit.INSTANCE;
         return result;
      case 20:
         state = this.flagState;
         value = false;
         state.setValue(value);
         result = Unit.INSTANCE;
         return result;
      case 21:
         state = this.flagState;
         value = true;
         state.setValue(value);
         result = Unit.INSTANCE;
         return result;
      case 22:
         state = this.flagState;
         value = false;
         state.setValue(value);
         result = Unit.INSTANCE;
         return result;
      case 23:
         state = this.flagState;
         value = true;
         state.setValue(value);
         result = Unit.INSTANCE;
         return result;
      case 24:
         state = this.flagState;
         value = false;
         state.setValue(value);
         result = Unit.INSTANCE;
         return result;
      case 25:
         DeviceSettingsComposables.setStateValue(this.flagState, true);
         result = Unit.INSTANCE;
         return result;
      case 26:
         state = this.flagState;
         value = false;
         state.setValue(value);

         result = Unit.INSTANCE;
         return result;
      case 27:

         state = this.flagState;
         value = false;
         state.setValue(value);
         result = Unit.INSTANCE;
         return result;
      case 28:

         state = this.flagState;
         value = false;
         state.setValue(value);

         result = Unit.INSTANCE;
         return result;
      // Reached by kind 29 and above, and by any negative kind.
      default:

         state = this.flagState;
         value = true;
         state.setValue(value);
         result = Unit.INSTANCE;
         return result;
      }
   }
}

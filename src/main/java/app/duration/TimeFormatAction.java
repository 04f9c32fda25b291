/*
 * No-argument callback with three behaviours chosen by kind. Kind 0 formats hours, minutes and
 * seconds into text and hands it to a callback, kind 1 forwards to a parser operation, and any
 * other kind reports whether a sheet is close to hidden. The target, state, minutes and seconds
 * fields hold different types for each kind.
 */
package app.duration;

import androidx.compose.material3.SheetState;
import androidx.compose.material3.SheetValue;
import androidx.compose.runtime.MutableIntState;

import java.util.Arrays;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlinx.datetime.internal.format.parser.PlainStringParserOperation;

public final class TimeFormatAction implements Function0 {
   public final int kind;
   public final Object target;
   public final Object state;
   public final int minutes;
   public final int seconds;

   public TimeFormatAction(int minutes, int seconds, int kind, Object target, Object state) {
      this.kind = kind;
      this.target = target;
      this.state = state;
      this.minutes = minutes;
      this.seconds = seconds;
   }

   /**
    * Shortcut constructor for the formatting case that fixes kind at 0.
    */
   public TimeFormatAction(int minutes, int seconds, Function1 target, MutableIntState state) {
      this.kind = 0;
      this.minutes = minutes;
      this.seconds = seconds;
      this.target = target;
      this.state = state;
   }

   @Override
   public final Object invoke() {
      int kind = this.kind;
      if (kind != 0) {
         if (kind != 1) {
            // True while the sheet is animating towards Hidden and has nearly reached the bottom.
            SheetState sheetState = (SheetState)this.state;

            Object offset;
            try {
               // A thrown exception is turned into a failure value, which the next step treats
               // like a missing offset, so the result is false.
               offset = sheetState.requireOffset();
            } catch (Throwable throwable) {
               offset = ResultKt.createFailure(throwable);
            }

            Float offsetValue = (Float)(offset instanceof Result.Failure ? null : offset);
            boolean nearlyHidden = false;
            if (offsetValue != null) {
               float floatValue = offsetValue;
               SheetValue currentValue = sheetState.getCurrentValue();
               SheetValue hidden = SheetValue.Hidden;
               // Here minutes and seconds serve as plain ints. With minutes 1000 and seconds 200
               // the limit is 798, so an offset of 800 passes.
               if (currentValue != hidden && sheetState.getTargetValue() == hidden && floatValue >= this.minutes - this.seconds - 2) {
                  nearlyHidden = true;
               }
            }

            return nearlyHidden;
         } else {
            return PlainStringParserOperation.b((PlainStringParserOperation)this.target, (CharSequence)this.state, this.minutes, this.seconds);
         }
      } else {
         // Each part is zero-padded to two digits, so hours 1, minutes 5 and seconds 9 give "01h
         // 05m 09s". Values of 100 or more print all their digits.
         String format = "%02dh %02dm %02ds";
         Object hours = ((MutableIntState)this.state).getIntValue();
         Object[] args = new Object[]{hours, this.minutes, this.seconds};
         String formatted = String.format(format, Arrays.copyOf(args, 3));
         ((Function1)this.target).invoke(formatted);
         return Unit.INSTANCE;
      }
   }
}

/*
 * Restart callback for a picker sheet composable. When invoked with a Composer, it calls one of
 * three sheet functions with the text, content, action and modifier captured at construction. The
 * kind field picks the sheet, and the saved changed bits are adjusted before each call.
 */
package app.duration;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import observation.ui.components.DecPickerSheetKt;
import observation.ui.components.ValuePickerSheetKt;

public final class ComposableInvoker implements Function2 {
   /**
    * 0 selects DurationPickerSheet, 1 selects DecPickerSheet, and every other value falls through
    * to ValuePickerSheet.
    */
   public final int kind;
   public final String text;
   public final Function1 content;
   public final Function0 action;
   public final Modifier.Companion modifier;
   public final int changedBits;

   public ComposableInvoker(String text, Function1 content, Function0 action, Modifier.Companion modifier, int changedBits, int kind) {
      this.kind = kind;
      this.text = text;
      this.content = content;
      this.action = action;
      this.modifier = modifier;
      this.changedBits = changedBits;
   }

   /**
    * The second argument is ignored and only the Composer is used. The lowest bit is ORed into the
    * saved flags and the result goes through updateChangedFlags, so every branch hands its sheet a
    * flag value built the same way.
    */
   @Override
   public final Object invoke(Object composerArg, Object changed) {
      Unit unit;
      switch(this.kind) {
      case 0: {
         Composer composer = (Composer)composerArg;
         int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
         DurationPickerSheetKt.DurationPickerSheet(this.text, this.content, this.action, this.modifier, composer, updatedFlags);
         unit = Unit.INSTANCE;
         return unit;
      }
      case 1: {
         Composer composer = (Composer)composerArg;
         int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
         DecPickerSheetKt.DecPickerSheet(this.text, this.content, this.action, this.modifier, composer, updatedFlags);
         unit = Unit.INSTANCE;
         return unit;
      }
      default: {
         Composer composer = (Composer)composerArg;
         int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
         ValuePickerSheetKt.ValuePickerSheet(this.text, this.content, this.action, this.modifier, composer, updatedFlags);
         unit = Unit.INSTANCE;
         return unit;
      }
      }
   }
}
